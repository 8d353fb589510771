/*
 * Base for cards that show items in a LinearLayout list, with an optional empty view and progress
 * view. onBindViewHolder takes the list from the holder. updateProgressBar then switches between
 * the progress view and the list, and when the list is shown, updateEmptyStatus shows the empty
 * view if the list has no children. The card registers on the event bus when built and unregisters
 * in destroy.
 */
package com.cyreza.cards.cards.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.cyreza.cards.viewholders.CardListViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.objects.BaseObject;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.wizard.activities.ProductWizard;

public abstract class ListNativeCard extends NativeCard<CardListViewHolder> {

    protected LinearLayout listView;
    protected View emptyView, progressView;
    /**
     * setEmptyView and setProgressView reset these flags to whether a view was given.
     */
    protected boolean useEmptyView = true;
    protected boolean useProgressBar = true;
    /**
     * Tracks whether the list side is visible. It starts false, so the list counts as hidden until
     * updateProgressBar is called with shown set to true.
     */
    private boolean mListShown;
    public boolean isEmpty = false;

    public abstract void init();

    /**
     * layoutId is not passed on; the base constructor ignores it either way.
     */
    public ListNativeCard(Context context, int layoutId, CardModel cardModel) {
        super(context, cardModel);
        BusProvider.getInstance().register(this);
    }

    public ListNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onBindViewHolder(CardListViewHolder holder) {
        super.onBindViewHolder(holder);

        listView = holder.list;

        // The card id is written to the list's tag only when it has none, so a rebound list keeps
        // its first tag.
        if (listView.getTag() == null && cardModel != null)
            listView.setTag(cardModel.getId());

        if (getCardModel().shortcut && holder.overflow != null) {
            holder.overflow.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroy() {
        listView = null;
        emptyView = null;
        progressView = null;
        // View references are dropped and the bus registration removed before super clears the
        // context and model.
        BusProvider.getInstance().unregister(this);
        super.destroy();
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.list);
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_lifestyle_menu;
    }

    @Override
    public Class getEditClass() {
        return ProductWizard.class;
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.LIST;
    }

    public abstract View setupChildView(int position, BaseObject object, View convertView, ViewGroup parent);

    /**
     * A null view turns the empty view off. A non-null one turns it on and makes a click on it
     * open the edit screen.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (this.emptyView != null)
            this.emptyView.setOnClickListener(view -> edit());
        this.useEmptyView = (emptyView != null);
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
        useProgressBar = (progressView != null);
    }

    /**
     * Does nothing unless an empty view is set and enabled. True shows it; false removes it from
     * the layout with GONE.
     */
    public void updateEmptyStatus(boolean status) {

        if (!isUseEmptyView()) {
            return;
        }

        LOG.CARD_NATIVE_LIST("UPDATE EMPTY STATUS");

        if (status) {
            LOG.CARD_NATIVE_LIST("EMPTY STATUS: TRUE");
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
        } else {
            LOG.CARD_NATIVE_LIST("EMPTY STATUS: FALSE");
            if (emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * listView is used without a null check, so onBindViewHolder must have run before the state
     * changes. Calls with an unchanged shown value return early; for example, a first call with
     * false does nothing because mListShown starts false.
     */
    public void updateProgressBar(boolean shown, boolean animation) {
        LOG.CARD_NATIVE_LIST("UPDATE PROGRESS BAR");

        if (!isUseProgressBar())
            return;

        if (mListShown == shown)
            return;

        mListShown = shown;

        if (shown) {
            if (animation) {
                progressView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                listView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                if (useEmptyView && emptyView != null) {
                    emptyView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                }
            }
            progressView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Emptiness is recomputed from the list's child count each time the list is revealed.
            updateEmptyStatus(isEmpty());
        } else {
            if (animation) {
                progressView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                listView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                if (useEmptyView && emptyView != null) {
                    emptyView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                }
            }
            progressView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's space in the layout while the progress view shows.
            listView.setVisibility(View.INVISIBLE);
            if (useEmptyView && emptyView != null) {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean isEmpty() {
        // Also caches the result in the public isEmpty field; a list that is not yet bound counts
        // as empty.
        isEmpty = listView == null || listView.getChildCount() == 0;
        return isEmpty;
    }

    /**
     * True only when an empty view exists and useEmptyView is set; the progress view follows the
     * same rule below.
     */
    private boolean isUseEmptyView() {

        LOG.CARD_NATIVE_LIST("IS USE EMPTY VIEW?");

        if (emptyView != null) {
            LOG.CARD_NATIVE_LIST("USE EMPTY VIEW");
            return useEmptyView;
        } else
            LOG.CARD_NATIVE_LIST("DON'T USE EMPTY VIEW");

        return false;
    }

    private boolean isUseProgressBar() {
        return progressView != null && useProgressBar;
    }
}
