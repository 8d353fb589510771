/*
 * Base for wizard steps that show a review screen as a vertical RecyclerView of ReviewItem rows.
 * When the view is created, it sets up the recycler and its layout manager. It then calls the
 * subclass's setupList to fill arrayList, and only afterwards builds the adapter over that list,
 * so setupList must populate arrayList rather than work through the adapter. The step is the
 * adapter's listener, choosing a view holder from the row's layout ID given as view type. It is
 * also the click listener of the root view.
 */
package com.cyreza.wizard.steps.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyreza.dashboard.R
import com.cyreza.general.recycler.BaseRecyclerAdapter
import com.cyreza.general.recycler.BaseRecyclerListener
import com.cyreza.lib.LOG
import com.cyreza.wizard.review.items.ReviewItem
import com.cyreza.wizard.review.viewholders.ReviewCheckboxItemViewHolder
import com.cyreza.wizard.review.viewholders.ReviewEditTextItemViewHolder
import com.cyreza.wizard.review.viewholders.ReviewImageItemViewHolder
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder
import com.cyreza.wizard.review.viewholders.ReviewListItemViewHolder
import com.cyreza.wizard.review.viewholders.ReviewSpinnerItemViewHolder
import com.cyreza.wizard.review.viewholders.ReviewTextItemViewHolder
import com.cyreza.wizard.review.viewholders.ReviewTitleViewHolder
import com.cyreza.wizard.review.viewholders.ReviewVoiceItemViewHolder

abstract class ReviewWizardStep : BaseWizardStep(), BaseRecyclerListener<ReviewItemViewHolder>,
    View.OnClickListener {
    @JvmField
    protected var arrayList = ArrayList<ReviewItem>()
    protected var linearLayoutManager: LinearLayoutManager? = null
    protected var recyclerView: RecyclerView? = null
    @JvmField
    protected var reviewRecyclerAdapter: BaseRecyclerAdapter<ReviewItem, ReviewItemViewHolder>? =
        null


    abstract fun setupList(savedInstanceState: Bundle?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LOG.WIZARD("init")
        LOG.WIZARD("SAVED INSTANCE STATE: " + (savedInstanceState != null))

        // Clicks on the bare root view go to the subclass's onClick(View); ClimateReviewStep uses
        // this to hide the keyboard.
        view.setOnClickListener(this)

        recyclerView = view.findViewById(R.id.recyclerview)
        recyclerView?.setHasFixedSize(false)
        linearLayoutManager = LinearLayoutManager(view.context)
        linearLayoutManager?.scrollToPosition(0)

        // The divider follows the manager's orientation, which is vertical for a
        // LinearLayoutManager built with only a context.
        recyclerView?.addItemDecoration(
            DividerItemDecoration(
                view.context, linearLayoutManager?.orientation ?: LinearLayoutManager.VERTICAL
            )
        )

        recyclerView?.layoutManager = linearLayoutManager

        // Must run before the adapter is built, because the adapter is created over arrayList as
        // it stands after this call; savedInstanceState lets the subclass restore values such as a
        // card name.
        setupList(savedInstanceState)

        reviewRecyclerAdapter = BaseRecyclerAdapter(arrayList, this)
        reviewRecyclerAdapter?.setHasStableIds(true)
        recyclerView?.adapter = reviewRecyclerAdapter
    }

    /**
     * The view type is a row layout resource ID; the plain row, the selection row and any unlisted
     * ID all fall to ReviewTextItemViewHolder, so a new row layout needs its own branch here to
     * get a different holder.
     */
    override fun getViewHolder(view: View, viewType: Int): ReviewItemViewHolder = when (viewType) {
        R.layout.wizard_review_row -> ReviewTextItemViewHolder(view)
        R.layout.wizard_review_row_check -> ReviewCheckboxItemViewHolder(view)
        R.layout.wizard_review_row_edit -> ReviewEditTextItemViewHolder(view)
        R.layout.wizard_review_row_image -> ReviewImageItemViewHolder(view)
        R.layout.wizard_review_row_list -> ReviewListItemViewHolder(view)
        R.layout.wizard_review_row_selection -> ReviewTextItemViewHolder(view)
        R.layout.wizard_review_row_title -> ReviewTitleViewHolder(view)
        R.layout.wizard_review_row_voice -> ReviewVoiceItemViewHolder(view)
        R.layout.wizard_review_spinner_row_selection -> ReviewSpinnerItemViewHolder(view)
        else -> ReviewTextItemViewHolder(view)
    }

    override fun getIdleID(): Int = R.id.recyclerview
    override fun getLayoutID(): Int = R.layout.wizard_step_review
}
