package com.cyreza.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.ActionMenuView
import com.cyreza.dashboard.R
import com.cyreza.general.TutorialType
import com.cyreza.general.activities.TutorialActivity
import com.cyreza.general.listeners.ToolbarReferenceListener
import com.cyreza.lib.LOG
import com.cyreza.lib.core.BusProvider
import com.cyreza.lib.core.PREFERENCES
import com.cyreza.lib.core.STATE

/**
 * Fragment that switches between its loading, error, empty, maintenance,
 * no internet and idle views depending on its STATE.
 */
abstract class ResponsiveFragment : BaseFragment() {
    var state: STATE? = STATE.IDLE
        protected set
    private var imgAnim: Animation? = null
    private var menuInAnim: Animation? = null
    open var loading: View? = null
    protected var error: View? = null
    private var maintenance: View? = null
    protected var empty: View? = null
    protected var emptyImage: View? = null
    private var errorImage: View? = null
    private var internet: View? = null
    protected var idle: View? = null
    private var viewStateStale = false

    /**
     * Same-state calls do nothing unless the view was recreated since the state was applied. Off
     * the main thread the change is posted to the view. With no
     * view it is dropped, and state is not updated until the post runs.
     */
    open fun setNewState(newState: STATE) {
        if (state !== newState || viewStateStale) if (Looper.myLooper() == Looper.getMainLooper()) stateChangeAction(
            newState
        ) else {
            val view = view
            view?.post { stateChangeAction(newState) }
        }
    }

    /** Mark the tutorial of this type as not to be shown */
    fun setTutorialFalse(type: TutorialType) {
        PREFERENCES.setBoolean(activity, type.name, false)
    }

    /**
     * Releases the views of the destroyed hierarchy, because the fragment instance can outlive its
     * view.
     */
    override fun onDestroyView() {
        loading = null
        error = null
        maintenance = null
        empty = null
        emptyImage = null
        errorImage = null
        internet = null
        idle = null
        viewStateStale = true
        super.onDestroyView()
    }

    fun startTutorial(type: TutorialType?) {
        // Does nothing without an activity or when show_tutorials is false.
        if (activity == null || activity?.resources == null || !activity!!.resources
                .getBoolean(R.bool.show_tutorials)
        ) return
        val intent =
            Intent(activity, TutorialActivity::class.java).putExtra("tutorial_type", type)
        if (activity != null) activity!!.startActivity(intent)
        if (activity != null) activity!!.overridePendingTransition(
            R.anim.card_popup_slide_bottom_in,
            R.anim.card_popup_slide_bottom_out
        )
    }

    open fun onRetry() {}

    protected fun animateMenu() {
        try {
            // A context that is not a listener gives null, so the loop runs zero times.
            val toolbarReferenceListener: ToolbarReferenceListener? = if (context is ToolbarReferenceListener) context as ToolbarReferenceListener? else null
            val toolbar = toolbarReferenceListener?.activityToolbar
            val childCount = toolbar?.childCount ?: 0
            for (i in 0 until childCount) {
                val view = toolbar?.getChildAt(i)
                // Only ActionMenuView children animate. menuInAnim stays null until onViewCreated.
                if (view is ActionMenuView) view.startAnimation(menuInAnim)
            }
        } catch (e: ClassCastException) {
            LOG.D("PARENT MUST IMPLEMENT TOOLBAR REFERENCE LISTENER")
        }
    }

    /** The layout which is inflated in onCreateView. */
    abstract fun getLayoutID(): Int

    /** The ID of the main container view which holds the content, not the loading views. */
    abstract fun getIdleID(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        imgAnim = AnimationUtils.loadAnimation(view.context, R.anim.error_wobble)
        menuInAnim = AnimationUtils.loadAnimation(view.context, R.anim.menu_in_popup)
        loading = view.findViewById(R.id.loading)
        error = view.findViewById(R.id.error)
        maintenance = view.findViewById(R.id.maintenance)
        empty = view.findViewById(R.id.empty)
        internet = view.findViewById(R.id.no_internet)
        idle = view.findViewById(getIdleID())
        // The image is looked up inside its container, so it stays null when the layout has no
        // such container.
        errorImage = if (error != null) error?.findViewById(R.id.error_image) else null
        // Tapping the error view retries. The default onRetry does nothing.
        error?.setOnClickListener { onRetry() }
        emptyImage = if (empty != null) empty?.findViewById(R.id.empty_image) else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, not the view lifetime. Events can arrive while
        // the views are null.
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(getLayoutID(), container, false)
    }

    /** Start animations when a state is being set. */
    fun animateState(s: STATE?) {
        // Only EMPTY and ERROR animate, and both share the one imgAnim.
        if (s === STATE.EMPTY) {
            if (emptyImage != null) emptyImage?.startAnimation(imgAnim)
        } else if (s === STATE.ERROR) {
            if (errorImage != null) errorImage?.startAnimation(imgAnim)
        }
    }

    /** Call this to set the new state to the fragment. */
    open fun stateChangeAction(s: STATE) {
        // Exactly the container matching s is shown and the rest are hidden. For example, ERROR
        // shows only error. Absent containers are skipped, and state is assigned last.
        setSubVisibility(loading, s === STATE.LOADING)
        setSubVisibility(error, s === STATE.ERROR)
        setSubVisibility(empty, s === STATE.EMPTY)
        setSubVisibility(maintenance, s === STATE.MAINTENANCE)
        setSubVisibility(internet, s === STATE.NO_INTERNET)
        setSubVisibility(idle, s === STATE.IDLE)
        animateState(s)
        state = s
        // A call while the view is gone leaves the next view's containers to be set.
        if (view != null) viewStateStale = false
    }

    /** Set a single container to visible or gone, does not use INVISIBLE. */
    protected fun setSubVisibility(view: View?, visible: Boolean) {
        // Writes only when the visibility differs. An INVISIBLE view asked to hide is left
        // INVISIBLE.
        if (view?.visibility == View.VISIBLE != visible && view != null) view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
