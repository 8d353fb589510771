/*
 * Shows one device as a tabbed pager. It loads the device by the id passed in the intent, titles
 * the toolbar with its name, and adds energy and settings tabs after the list tab only when the
 * device's properties call for them. Between onCreate and onDestroy it listens on the event bus:
 * it shows error and alert banners, renames the title on device updates and freezes paging during
 * tracking. A separate energy toolbar slides down only around the energy tab, with its offset
 * taken from the pager's scroll position.
 */
package com.cyreza.general.activities

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import com.activeandroid.Model
import com.cyreza.dashboard.DashApplication
import com.cyreza.dashboard.R
import com.cyreza.dashboard.databinding.ActivityProductBinding
import com.cyreza.general.General
import com.cyreza.general.PROPERTY
import com.cyreza.general.adapters.ProductPagerAdapter
import com.cyreza.general.events.ControlErrorEvent
import com.cyreza.general.events.DeviceUpdateEvent
import com.cyreza.general.events.MessageAlertEvent
import com.cyreza.general.events.PropertyHistoryUnsupportedEvent
import com.cyreza.general.events.TrackingStartedEvent
import com.cyreza.general.events.TrackingStoppedEvent
import com.cyreza.general.listeners.ToolbarReferenceListener
import com.cyreza.general.objects.BaseViewPager
import com.cyreza.items.MessageItem
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.core.BusProvider
import com.cyreza.lib.core.activities.BaseAppCompatActivity
import com.cyreza.lib.models.DeviceModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener
import com.google.android.material.tabs.TabLayout.ViewPagerOnTabSelectedListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.otto.Subscribe

class ProductActivity : BaseAppCompatActivity(), OnPageChangeListener, ToolbarReferenceListener {

    /**
     * Set in init; every later use null-checks it, so a missing model only leaves the title empty
     * and the pager with the list tab alone.
     */
    private var device: DeviceModel? = null
    private lateinit var mAdapter: ProductPagerAdapter
    private lateinit var mViewPager: BaseViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var binding: ActivityProductBinding

    // slides in and out while paging towards or away from the energy tab
    lateinit var energyToolbar: RelativeLayout
        private set
    private lateinit var toolbar: Toolbar
    /**
     * Written only inside the block posted by onPageSelected, once the energy toolbar has been
     * measured.
     */
    private var energyHeight: Int = 0

    /**
     * Required by ToolbarReferenceListener; reading it before initToolbar has run would throw,
     * since toolbar is lateinit.
     */
    override val activityToolbar: Toolbar
        get() = toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DashApplication.postTracker(this, javaClass)
        binding = ActivityProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered before init and removed in onDestroy, so the bus stops delivering to this
        // activity once it is destroyed.
        BusProvider.getInstance().register(this)
        init()
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)

        // mAdapter is lateinit and is assigned in initPager, which onCreate always reaches through
        // init.
        mAdapter.destroy()

        super.onDestroy()
    }

    @Subscribe
    fun onControlErrorEvent(event: ControlErrorEvent) {
        LOG.D("CONTROL ERROR EVENT")

        // The banner image URL is the account's server string joined directly with the device's
        // image path.
        MessageItem(this,
                event.device.name + " error.",
                AccountGeneral.getInstance(this).getServer() + event.device.getImageUrl(this),
                R.id.messageHolder,
                R.color.bnx_alert)
    }

    @Subscribe
    fun onEvent(event: MessageAlertEvent) {

        MessageItem(this,
                event.text,
                event.iconID,
                event.imageURL,
                R.id.messageHolder,
                R.color.bnx_alert)
    }

    @Subscribe
    fun onEvent(event: PropertyHistoryUnsupportedEvent) {
        LOG.D("CONTROL ERROR EVENT")

        // The message wraps the property name between two string resources, each part separated by
        // a space.
        val msg = getString(R.string.history_of_property) + " " + event.name + " " + getString(R.string.not_yet_supported)

        MessageItem(this,
                msg,
                R.drawable.ic_problem,
                R.id.messageHolder,
                R.color.bnx_info)
    }

    @Subscribe
    fun onDeviceUpdate(event: DeviceUpdateEvent) {
        val deviceId = event.id

        // Updates for other devices, or any update when the device failed to load, are ignored.
        if (device != null && deviceId == device!!.device_id) {
            LOG.D("DEVICE NAME: " + device!!.name)

            if (event.nameChanged) {
                device!!.name = event.name
                // The stored name changes even without an action bar; only the visible title
                // depends on it.
                if (supportActionBar != null) {
                    title = event.name
                }
            }

            if (event.statusChanged) {
                device!!.status = event.status
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    private fun init() {
        // A missing "Device" extra becomes id -1.
        device = Model.load(DeviceModel::class.java, intent.getLongExtra("Device", -1))

        initToolbar()
        initHeader()
        initPager()

        LOG.PRODUCTS("CurrentItem: " + mViewPager.currentItem)
        LOG.PRODUCTS("CurrentTabPos: " + mTabLayout.selectedTabPosition)
        LOG.PRODUCTS("Adapter count: " + mAdapter.count)
    }

    private fun initToolbar() {
        toolbar = binding.activityProductToolbarTabbed.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            val abl = binding.activityProductToolbarTabbed.appBarLayout
            // Giving the title TextView a transition name lets a shared-element transition match
            // it by that name.
            getTextViewTitle(toolbar)?.transitionName = getString(R.string.toolbar_title_transition)

            // Pads the app bar's top by the status bar height, pushing its content below the
            // status bar.
            abl.setPadding(0, General.getStatusBarHeight(this), 0, 0)
        }
    }

    private fun initHeader() {
        if (supportActionBar != null) {
            // With no device the title is an empty string.
            val name = device?.name ?: ""
            supportActionBar!!.title = name
        }

        General.setToolbarTitleScrollable(toolbar)
        General.setToolbarSubTitleScrollable(toolbar)
    }

    override fun finish() {
        super.finish()
        // Overriding finish gives every exit route, including the home button above, the same
        // push-right animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }

    private fun initPager() {
        mAdapter = ProductPagerAdapter(this, supportFragmentManager, if (device != null) device!!.device_id else -1)
        mViewPager = binding.pager
        energyToolbar = binding.activityProductEnergyToolbar.energyToolbar
        mTabLayout = binding.activityProductToolbarTabbed.tablayout

        // Keeps the tab indicator following swipes; it is added even when the tab strip is later
        // hidden.
        mViewPager.addOnPageChangeListener(TabLayoutOnPageChangeListener(mTabLayout))

        var hasEnergy = false
        var hasConfig = false

        val properties = if (device != null) device!!.allProperties ?: emptyList() else emptyList()

        // Scans properties only until both flags are found. For example, a KWH property followed
        // by a proprietary non-error property ends the loop after the second item.
        loop@ for (prop in properties) {
            if (!hasEnergy)
                when (PROPERTY.getPropertyType(prop.displayType)) {
                    PROPERTY.TYPE.ENERGY, PROPERTY.TYPE.KWH, PROPERTY.TYPE.KWH_RETURNED, PROPERTY.TYPE.ENERGY_IN, PROPERTY.TYPE.KWH_IN -> hasEnergy = true
                }

            if (!hasConfig)
                // Proprietary command-class properties count as configuration, except the
                // error-info display type.
                if (prop.cmdclass == PROPERTY.COMMAND_CLASS.PROPRIETARY && prop.displayType != PROPERTY.getDisplayType(PROPERTY.TYPE.ERROR_INFO))
                    hasConfig = true

            if (hasEnergy && hasConfig)
                break@loop
        }

        // Tab order follows insertion: the list tab is always index 0, the energy tab is index 1
        // when present, and settings comes last at index 1 or 2.
        mAdapter.addItem(com.cyreza.lib.core.R.string.material_view_list, "fonts/material_icons.ttf")

        if (hasEnergy) {
            mAdapter.addItem(com.cyreza.lib.core.R.string.bnx_electricity, "fonts/bnx_font.ttf")
            energyToolbar.visibility = View.VISIBLE
            // Parks the energy toolbar off-screen above before it has been measured; -600 is also
            // the fallback used when its height is still zero.
            energyToolbar.translationY = -600f
        } else {
            energyToolbar.visibility = View.GONE
        }

        if (hasConfig)
            mAdapter.addItem(com.cyreza.lib.core.R.string.material_settings, "fonts/material_icons.ttf")

        mViewPager.adapter = mAdapter

        // Since the energy tab makes the count at least two, the scroll listener that moves the
        // energy toolbar is always attached whenever that toolbar is visible.
        if (mAdapter.count > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    mTabLayout.elevation = 0f
                    supportActionBar?.elevation = 0f
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }

            }


            // One custom tab per adapter item, built from the adapter's own tab view.
            for (i in 0 until mAdapter.count) {
                val tab = mTabLayout.newTab()
                mTabLayout.addTab(tab.setCustomView(mAdapter.getTabView(i)))
            }

            mViewPager.addOnPageChangeListener(this)
            // Together with the TabLayoutOnPageChangeListener above, this syncs both ways: swipes
            // move the tabs and tab taps move the pager.
            mTabLayout.addOnTabSelectedListener(ViewPagerOnTabSelectedListener(mViewPager as ViewPager))

            // Force first tab selection...
            mViewPager.currentItem = 0

            val tab = mTabLayout.getTabAt(0)
            tab?.select()
        } else {
            mTabLayout.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // Repeats the elevation and visibility choices made in initPager each time the activity
        // resumes.
        if (mAdapter.count > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    mTabLayout.elevation = 0f
                    if (supportActionBar != null)
                        supportActionBar?.elevation = 0f
                } catch (ex: NullPointerException) {
                    ex.printStackTrace()
                }

            }
        } else {
            mTabLayout.visibility = View.GONE
        }
    }

    @Subscribe
    fun onTrackStart(event: TrackingStartedEvent) {
        LOG.PRODUCTS("ON DRAG STARTED")

        // Stops swiping while tracking runs, so the pager does not take over the drag; the stop
        // event turns it back on.
        mViewPager.setPagingEnabled(false)
    }

    @Subscribe
    fun onTrackStopped(event: TrackingStoppedEvent) {
        LOG.PRODUCTS("ON DRAG STOPPED")

        mViewPager.setPagingEnabled(true)
    }

    /**
     * Maps the fractional scroll position p to newPos, the visible share of the energy toolbar
     * from 0 to 1, and then to translationY equal to -height plus height times newPos. With the
     * energy tab at 1 and a height of 200, p=0.25 gives newPos 0.25 and -150, p=1.5 gives 0.5 and
     * -100, p=1 gives 0 (fully shown), and p of 2 or more gives -200 (hidden).
     */
    override fun onPageScrolled(pos: Int, positionOffset: Float, positionOffsetPixels: Int) {
        var newPos = 0f

        val p = pos + positionOffset

        val itemIndex = mAdapter.getItemPositionForIcon(com.cyreza.lib.core.R.string.bnx_electricity)

        if (p < itemIndex.toFloat() && p > (itemIndex - 1).toFloat()) {

            newPos = p - (itemIndex - 1).toFloat()
        } else if (p > itemIndex.toFloat()) {

            if (p < (itemIndex + 1).toFloat()) {

                newPos = (itemIndex + 1).toFloat() - p
            } else if (p == itemIndex.toFloat()) {

                newPos = 1f
            }
        } else if (p == itemIndex.toFloat()) {

            newPos = 1f
        }

        val eHeight = energyToolbar.height
        val height = -eHeight + eHeight * newPos

        // A height of zero means the toolbar has not been laid out yet, so it falls back to the
        // fixed off-screen offset.
        if (eHeight == 0) {

            energyToolbar.translationY = -600f
        } else {

            energyToolbar.translationY = height
        }
    }

    /**
     * Empty, but needed to satisfy OnPageChangeListener.
     */
    override fun onPageScrollStateChanged(i: Int) {

    }

    override fun onPageSelected(index: Int) {

        LOG.PRODUCTS("onPageSelected: $index")
        // Posting defers the work until the view has been laid out, so height reflects the
        // measured size.
        energyToolbar.post {
            energyHeight = energyToolbar.height
            val energyIndex = mAdapter.getItemPositionForIcon(com.cyreza.lib.core.R.string.bnx_electricity)
            // The energy tab shows the toolbar fully; any other tab hides it by its full height,
            // or by -600 if it is not yet measured.
            energyToolbar.translationY = if (index == energyIndex) 0f else if (energyHeight == 0) -600f else -energyHeight.toFloat()
            // Reports the selected page's fragment class simple name as the current screen to
            // Firebase Analytics.
            FirebaseAnalytics.getInstance(this@ProductActivity).setCurrentScreen(this@ProductActivity, mAdapter.getItem(index).javaClass.simpleName, null)
        }

    }

    companion object {

        /**
         * Returns the first direct TextView child in child order, taken as the title view, or null
         * when the toolbar has none.
         */
        fun getTextViewTitle(toolbar: Toolbar): TextView? {

            for (i in 0 until toolbar.childCount) {
                val childView = toolbar.getChildAt(i)

                if (childView is TextView)
                    return childView
            }

            return null
        }
    }
}
