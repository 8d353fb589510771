/*
 * Builds the settings screen as a tabbed fragment. onViewCreated stores the pager and tab layout
 * in fields of the base class, fillAdapter supplies the tab pages, and the base class's setup runs
 * on every view-state restore. When attached, it pushes the title to the host activity and then
 * clears the action-bar subtitle. Otto subscriptions turn alert and confirm events into message
 * items in the container view. The instance is retained across configuration changes and tagged
 * with TAG.
 */
package com.cyreza.fragments.home

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyreza.dashboard.DashApplication
import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.fragments.TabbedResponsiveFragment
import com.cyreza.general.TutorialType
import com.cyreza.general.adapters.SettingsPagerAdapter
import com.cyreza.general.adapters.TabPagerAdapter
import com.cyreza.general.events.MessageAlertEvent
import com.cyreza.general.events.MessageConfirmEvent
import com.cyreza.general.objects.TitleHolder
import com.cyreza.items.MessageItem
import com.cyreza.lib.LOCAL
import com.cyreza.lib.LOG
import com.cyreza.lib.core.BRANDING
import com.cyreza.lib.core.STATE
import com.squareup.otto.Subscribe
import kotlin.jvm.JvmStatic

class SettingsFragment : TabbedResponsiveFragment(), TitleHolder, SwipeRefreshLayout.OnRefreshListener {

    /**
     * This runs at construction, so the tag and the retain flag are set before the fragment is
     * ever attached.
     */
    init {
        fragmentTag = TAG
        retainInstance = true
    }

    /**
     * Besides returning the settings title, this shows the local subtitle while LOCAL reports it
     * is running and clears it otherwise. Any exception from the activity or action bar is
     * swallowed, so the title string is still returned.
     */
    override fun getTitle(): String {
        try {
            if (LOCAL.isRunning()) {
                (activity as? HomeActivity)?.supportActionBar?.setSubtitle(R.string.local)
            } else {
                (activity as? HomeActivity)?.supportActionBar?.subtitle = null
            }
        } catch (ignored: Exception) {
        }

        return getString(R.string.settings)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        setup()
    }

    override fun getIdleID(): Int = 0

    override fun getTutorialType(): TutorialType = TutorialType.NOTIFICATIONS

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DashApplication.postTracker(view.context, this@SettingsFragment.javaClass)
        LOG.D("init")

        // The state is set to loading before the pager and tabs are looked up.
        setNewState(STATE.LOADING)
        mViewPager = view.findViewById(R.id.pager)
        // This keeps up to five pages on each side alive, so with at most three tabs every
        // settings page stays loaded while switching.
        mViewPager?.offscreenPageLimit = 5
        mTabLayout = view.findViewById(R.id.tablayout)

    }

    override fun fillAdapter(): TabPagerAdapter {
        val adapter =
            SettingsPagerAdapter(
                requireActivity(),
                this@SettingsFragment.childFragmentManager
            )
        // Each tab title is an icon string paired with the asset path of the material icon font.
        adapter.useTitles(true)
        adapter.apply {
            addItem(com.cyreza.lib.core.R.string.material_settings, "fonts/material_icons.ttf")
            addItem(com.cyreza.lib.core.R.string.material_notifications, "fonts/material_icons.ttf")
            // The third tab is added only when this branding flag is false, so the pager gets two
            // or three pages.
            if (!BRANDING.brabantwater) {
                addItem(com.cyreza.lib.core.R.string.material_mic, "fonts/material_icons.ttf")
            }
        }

        return adapter
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_with_tabs
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            (activity as? HomeActivity)?.apply {
                // getTitle may set the subtitle to the local text, and the next line clears it
                // again, so after attach the subtitle ends up empty unless an exception interrupts
                // this block.
                setTitle(this@SettingsFragment.getTitle())
                supportActionBar?.subtitle = null
            }
        } catch (ignored: Exception) {
        }

    }

    override fun onResume() {
        super.onResume()
        DashApplication.postTracker(activity, this@SettingsFragment.javaClass)
    }

    /**
     * The Otto bus calls this for each posted alert event; it builds a message item in the
     * container using the alert colour.
     */
    @Subscribe
    fun onEvent(event: MessageAlertEvent) {
        MessageItem(
            activity, event.text, event.iconID, event.imageURL, com.cyreza.lib.core.R.id.container,
            R.color.bnx_alert
        )
    }

    /**
     * This works the same as the alert handler, but uses the confirm colour.
     */
    @Subscribe
    fun onEvent(event: MessageConfirmEvent) {
        MessageItem(
            activity, event.text, event.iconID, event.imageURL, com.cyreza.lib.core.R.id.container,
            R.color.bnx_confirm
        )
    }

    override fun onRefresh() {}

    companion object {
        const val TAG = "SF"

        @JvmStatic
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }


}
