/*
 * Creates the tab pages for one device: each icon maps to a properties, graph or meter fragment.
 * Every matched page receives the constructor's deviceId under the "DeviceID" key, and tab titles
 * come from the same icon checks in getTabTitleResource.
 */
package com.cyreza.general.adapters

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cyreza.fragments.product.GraphFragment
import com.cyreza.fragments.product.MeterFragment
import com.cyreza.fragments.product.PropertiesFragment
import com.cyreza.lib.core.R

class ProductPagerAdapter(context: Context?, fm: FragmentManager, private val deviceId: Int) : TabPagerAdapter(context, fm) {
    override fun getTabTitleResource(position: Int): Int? {
        val icon = icons[position]
        if (icon == R.string.material_view_list) {
            return com.cyreza.dashboard.R.string.properties
        } else if (icon == R.string.bnx_electricity) {
            return com.cyreza.dashboard.R.string.energy
        } else if (icon == R.string.material_settings) {
            return com.cyreza.dashboard.R.string.other
        }
        return null
    }


    /**
     * An icon with no branch returns a bare PropertiesFragment without the DeviceID bundle.
     * Matched icons fall through to the shared bundle step below, so each of them gets the same
     * argument.
     */
    override fun getItem(position: Int): Fragment {
        val icon = icons[position]
        val fragment: Fragment
        if (icon == R.string.material_view_list) {
            fragment = PropertiesFragment()
        } else if (icon == R.string.material_settings) {
            fragment = MeterFragment()
        } else if (icon == R.string.bnx_electricity) {
            fragment = GraphFragment()
        } else {
            return PropertiesFragment()
        }
        val bundle = Bundle()
        bundle.putInt("DeviceID", deviceId)
        fragment.setArguments(bundle)
        return fragment
    }

}
