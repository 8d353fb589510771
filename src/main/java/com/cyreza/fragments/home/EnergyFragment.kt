/*
 * Builds the tabbed Energy screen by creating an adapter with one tab per kind of energy found on
 * the current user's devices. fillAdapter loads those devices with a fixed list of property type
 * codes and hands them to parseDevices. parseDevices first records which energy kinds the device
 * properties show, then walks the user's main meters to decide on a live tab, and finally adds the
 * overview and per-kind tabs. The other overrides handle the title and subtitle, the empty-state
 * view, the menu visibility and tracking.
 */
package com.cyreza.fragments.home

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyreza.dashboard.DashApplication
import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.fragments.TabbedResponsiveFragment
import com.cyreza.general.PROPERTY
import com.cyreza.general.TutorialType
import com.cyreza.general.adapters.EnergyPagerAdapter
import com.cyreza.general.adapters.TabPagerAdapter
import com.cyreza.general.objects.TitleHolder
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOCAL
import com.cyreza.lib.LOG
import com.cyreza.lib.core.STATE
import com.cyreza.lib.models.DeviceModel
import io.github.inflationx.calligraphy3.CalligraphyUtils
import java.util.ArrayList

class EnergyFragment : TabbedResponsiveFragment(), TitleHolder,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {

        const val TAG = "ENERF"

        @JvmStatic
        fun newInstance(): EnergyFragment {
            return EnergyFragment()
        }

    }

    /**
     * The tag is set at construction, so it is in place before the fragment is attached;
     * retainInstance keeps this instance across configuration changes.
     */
    init {
        fragmentTag = TAG
        retainInstance = true
    }

    override fun getTutorialType(): TutorialType = TutorialType.ENERGY

    /**
     * Besides returning the title, this shows the local-mode subtitle while LOCAL is running and
     * clears it otherwise; any exception from the action bar is swallowed so the title is still
     * returned.
     */
    override fun getTitle(): String {
        try {
            if (LOCAL.isRunning()) {
                (activity as? HomeActivity)?.supportActionBar?.setSubtitle(R.string.local)
            } else {
                (activity as? HomeActivity)?.supportActionBar?.subtitle = null
            }
        } catch (ignore: Exception) {
        }

        return getString(R.string.energy)
    }

    override fun stateChangeAction(s: STATE) {
        super.stateChangeAction(s)
        // In the EMPTY state, the shared empty view gets an energy-specific title and an
        // electricity glyph drawn with the icon font.
        if (s == STATE.EMPTY) {
            empty?.findViewById<TextView>(R.id.empty_title)?.setText(R.string.no_energy_found_title)
            val text = empty?.findViewById<TextView>(R.id.empty_image)
            context?.apply {
                CalligraphyUtils.applyFontToTextView(this, text, "fonts/bnx_font.ttf")
                text?.setText(com.cyreza.lib.core.R.string.bnx_electricity)
            }
        }
    }

    override fun onRefresh() {

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setup()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LOG.ENERGY("init")
        DashApplication.postTracker(view.context, javaClass)

        mViewPager = view.findViewById(R.id.pager)
        // Keeping five pages on each side means that, with at most six tabs (live, overview and
        // four kinds), every tab stays loaded.
        mViewPager.offscreenPageLimit = 5

        mTabLayout = view.findViewById(R.id.tablayout)
    }

    override fun getIdleID(): Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // getTitle also updates the subtitle, so attaching refreshes both.
        activity?.apply { setTitle(this@EnergyFragment.getTitle()) }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_with_tabs
    }

    override fun onResume() {
        super.onResume()
        DashApplication.postTracker(activity, javaClass)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // When the activity is not a HomeActivity or has no drawer, the value falls back to false
        // and the menu group stays visible.
        val isDrawerOpen = (activity as? HomeActivity)?.mNavigationDrawerFragment?.isDrawerOpen ?: false
        menu.setGroupVisible(R.id.menu_group, !isDrawerOpen)
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Tab order comes from the order of the addItem calls below: live first, then overview, then
     * electricity, fire, heating and water.
     */
    private fun parseDevices(devices: ArrayList<DeviceModel>?, adapter: EnergyPagerAdapter) {
        LOG.ENERGY("Parse Devices")

        var hasElectricity = false
        var hasFire = false
        var hasWater = false
        var hasHeating = false

        devices?.forEach { device ->
            device.properties.forEach { property ->
                when (PROPERTY.getPropertyType(property.displayType)) {
                    // All five of these property types count as electricity, so a device with any
                    // one of them yields the electricity tab.
                    PROPERTY.TYPE.ENERGY, PROPERTY.TYPE.KWH, PROPERTY.TYPE.KWH_RETURNED, PROPERTY.TYPE.ENERGY_IN, PROPERTY.TYPE.KWH_IN -> hasElectricity = true
                    PROPERTY.TYPE.VOLUME_WATER -> hasWater = true
                    PROPERTY.TYPE.VOLUME_GAS -> hasFire = true
                    PROPERTY.TYPE.THERMAL -> hasHeating = true
                    else -> {
                    }
                }
            }
        }

        // Holds the device id of the last meter checked, not a count. For ids [3, 3, 5], meter 3
        // is checked, the repeat of 3 is skipped and meter 5 is checked. Because it starts at 0, a
        // meter with device_id 0 is never checked.
        var metersCount = 0

        val client = AccountGeneral.getInstance(activity).currentUser

        val meters = client?.mainMeters() ?: arrayListOf()
        LOG.ENERGY("Main Meters found: " + meters.size)
        for (meter in meters) {
            LOG.ENERGY("Main Meter: " + meter.device_id)
            if (metersCount != meter.device_id) {
                //skip a meter repeated directly after itself
                LOG.ENERGY("Checking Device\u2026")
                metersCount = meter.device_id
                val device = DeviceModel.get(metersCount)
                if (device != null) {
                    LOG.ENERGY("Device: " + device.name)

                    if (device.getPropertyByType("18") != null) {
                        LOG.ENERGY("Added Live Energy Tab!")

                        adapter.addItem(com.cyreza.lib.core.R.string.bnx_energy_live, "fonts/bnx_font.ttf")
                        // Stopping after the first match means at most one live tab is added, even
                        // when several main meters have property 18.
                        break
                    } else {
                        LOG.ENERGY("Device doesn't have prop 18.")
                    }
                } else {
                    LOG.ENERGY("Device not found.")
                }
            }
        }

        // overview tab only when more than one energy kind is present
        if (listOf(hasElectricity, hasFire, hasWater, hasHeating).count { it } > 1) {
            // For example, electricity plus water gives a count of 2 and adds the pie tab, while
            // water alone gives 1 and adds none.
            adapter.addItem(com.cyreza.lib.core.R.string.mdi_chart_pie, "fonts/mdi-font.ttf")
        }

        if (hasElectricity) {
            adapter.addItem(com.cyreza.lib.core.R.string.bnx_electricity, "fonts/bnx_font.ttf")
        }

        if (hasFire) {
            adapter.addItem(com.cyreza.lib.core.R.string.bnx_fire, "fonts/bnx_font.ttf")
        }

        if (hasHeating) {
            adapter.addItem(com.cyreza.lib.core.R.string.bnx_heating, "fonts/bnx_font.ttf")
        }

        if (hasWater) {
            adapter.addItem(com.cyreza.lib.core.R.string.bnx_water, "fonts/bnx_font.ttf")
        }
    }

    override fun fillAdapter(): TabPagerAdapter {
        // The adapter uses the child fragment manager, so the tab pages belong to this fragment.
        val adapter = EnergyPagerAdapter(activity, childFragmentManager)
        adapter.useTitles(true)

        val client = AccountGeneral.getInstance(activity).currentUser

        parseDevices(DeviceModel.getDevicesFromUserInArray(client?.id.toString(), "18,39,47,50,51,52,62,63"), adapter)
        return adapter
    }

}
