/*
 * Builds the climate screen as a tabbed pager whose tabs depend on counts of the current user's
 * devices in the local ActiveAndroid database. Each time the view state is restored, setup() runs
 * if there is internet; otherwise the state becomes NO_INTERNET. A later RefreshFinishedEvent
 * retries setup once the connection is back. fillAdapter adds a fire-icon tab when cooling or
 * heating-tool devices exist and a radiator-icon tab when other heating devices exist. The EMPTY
 * state fills the empty view with climate texts. Reading the title also sets the action-bar
 * subtitle according to local mode.
 */
package com.cyreza.fragments.home

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.activeandroid.query.Select
import com.cyreza.dashboard.DashApplication
import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.fragments.TabbedResponsiveFragment
import com.cyreza.general.TutorialType
import com.cyreza.general.adapters.TabPagerAdapter
import com.cyreza.general.adapters.climate.ClimateStatePagerAdapter
import com.cyreza.general.objects.TitleHolder
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.CONNECTIONS
import com.cyreza.lib.LOCAL
import com.cyreza.lib.LOG
import com.cyreza.lib.core.STATE
import com.cyreza.lib.core.events.RefreshFinishedEvent
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel
import com.squareup.otto.Subscribe

import io.github.inflationx.calligraphy3.CalligraphyUtils

import kotlin.jvm.JvmStatic

/**
 * Fragment to show climate (cool and heat) stages.
 *
 */
class ClimateFragment : TabbedResponsiveFragment(), TitleHolder, SwipeRefreshLayout.OnRefreshListener {

    override fun getTutorialType(): TutorialType = TutorialType.CLIMATE

    init {
        // The tag is the class's simple name, "ClimateFragment".
        fragmentTag = javaClass.simpleName
    }

    @Subscribe
    fun onEvent(event: RefreshFinishedEvent) {
        // Setup is retried only from the NO_INTERNET state, so normal refreshes do not rebuild the
        // tabs.
        if (state === STATE.NO_INTERNET && CONNECTIONS.hasInternet(context)) {
            setup()
        }
    }

    override fun onResume() {
        super.onResume()
        DashApplication.postTracker(activity, javaClass)
    }

    private fun setTitle() {
        // Any exception is swallowed, so a missing activity or action bar never breaks getTitle.
        try {
            val activity = activity
            if (LOCAL.isRunning()) {
                if (activity is HomeActivity) {
                    activity.supportActionBar?.setSubtitle(com.cyreza.dashboard.R.string.local)
                }
            } else {
                if (activity is HomeActivity) {
                    activity.supportActionBar?.subtitle = null
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun getTitle(): String {
        setTitle()
        return getString(R.string.climate)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Going through getTitle also updates the subtitle as a side effect.
        activity?.title = getTitle()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (CONNECTIONS.hasInternet(context)) {
            setup()
        } else {
            setNewState(STATE.NO_INTERNET)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DashApplication.postTracker(view.context, javaClass)

        LOG.CLIMATE("init")
        mViewPager = view.findViewById(R.id.pager)
        // Keeps up to five pages on each side alive, which covers every tab this fragment can add.
        mViewPager.offscreenPageLimit = 5

        mTabLayout = view.findViewById(R.id.tablayout)
    }

    override fun stateChangeAction(state: STATE) {
        super.stateChangeAction(state)

        if (state === STATE.EMPTY) {
            empty?.findViewById<TextView?>(R.id.empty_title)?.setText(R.string.no_climate_found)
            val emptyImage = empty?.findViewById<TextView>(R.id.empty_image)
            // The empty image is a TextView given this font, so the string set next is drawn in
            // it.
            CalligraphyUtils.applyFontToTextView(context, emptyImage, "fonts/bnx_font.ttf")
            emptyImage?.setText(com.cyreza.lib.core.R.string.bnx_temperature)
            empty?.findViewById<TextView?>(R.id.empty_info)?.setText(R.string.no_climate_info)
        }
    }

    override fun fillAdapter(): TabPagerAdapter {
        val adapter = ClimateStatePagerAdapter(activity, childFragmentManager)
        adapter.useTitles(true)

        val instance = AccountGeneral.getInstance(activity)
        // This id filters the three counts below, and each count skips devices whose Card is set.
        // The cooling and heating-device counts join properties, so one device with two matching
        // properties counts twice. Only whether a count is above zero matters.
        val currentUser = instance.currentUserId

        // Cooling
        val countCooling = Select().from(DeviceModel::class.java)
            .where("Devices.User_id = ?", currentUser)
            .and("Card IS NULL")
            .join(PropertyModel::class.java)
            .on("Properties.Device = Devices.id")
            .and("DisplayType = 83")
            .count()

        // Heating Tool
        val countHeatingTool = Select().from(DeviceModel::class.java)
            .where("User_id = ?", currentUser)
            .and("Card IS NULL")
            .and("Type IN (126, 238, 253)")
            .count()

        // Heating Device
        val countHeatingDevice = Select().from(DeviceModel::class.java)
            .where("Devices.User_id = ?", currentUser)
            .and("Card IS NULL")
            .and("Type NOT IN (126, 238, 253)")
                .join(PropertyModel::class.java)
                .on("Properties.Device = Devices.id")
                .and("DisplayType in (3, 67)")
                .count()

        // add tabs
        if (countCooling > 0 || countHeatingTool > 0) {
            // Example: 0 cooling, 1 heating tool and 0 heating devices gives a single fire tab.
            // With no matching devices the adapter is returned with no tabs.
            adapter.addItem(com.cyreza.lib.core.R.string.bnx_fire, "fonts/bnx_font.ttf")
        }

        // add tabs
        if (countHeatingDevice > 0) {
            // Only devices outside types 126, 238 and 253 that have a display type 3 or 67
            // property count here, so they never overlap the heating-tool count.
            adapter.addItem(com.cyreza.lib.core.R.string.mdi_radiator, "fonts/mdi-font.ttf")
        }
        return adapter
    }

    override fun onRefresh() {
    }

    override fun getIdleID(): Int {
        return R.id.pager
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_with_tabs
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment ClimateFragment.
     */
    companion object {
        @JvmStatic
        fun newInstance(): ClimateFragment {
            return ClimateFragment()
        }
    }
}
