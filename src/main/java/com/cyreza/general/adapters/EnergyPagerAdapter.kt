/*
 * Builds the energy screen's tab pages from the icon list held by the base adapter. Each position
 * is looked up in icons, and that icon decides both which fragment is created and which title is
 * shown. getItem, getTabTitleResource and getPageTitle each repeat the same icon checks, so a new
 * icon needs a branch in all three to get both a page and a title. Icons must be registered with
 * addItem before the pager asks for pages, since every method indexes icons by position.
 */
package com.cyreza.general.adapters

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cyreza.fragments.energy.EnergySubFragment
import com.cyreza.fragments.energy.LiveEnergyFragment
import com.cyreza.lib.core.R

class EnergyPagerAdapter(context: Context?, fm: FragmentManager) : TabPagerAdapter(context, fm) {
    /**
     * Live energy gets a LiveEnergyFragment with no arguments. Every other icon gets an
     * EnergySubFragment whose "Type" argument is picked from the icon; for example, an item added
     * with bnx_heating gets Type 12.
     */
    override fun getItem(position: Int): Fragment {
        val icon = icons[position]
        if (icon == R.string.bnx_energy_live) {
            return LiveEnergyFragment()
        } else if (icon == R.string.mdi_chart_pie) {
            val fragment = EnergySubFragment()
            val bundle = Bundle()
            bundle.putInt("Type", 7)
            fragment.setArguments(bundle)
            return fragment
        } else {
            // An unmatched icon keeps the default of 7, the same value the chart pie branch sets,
            // so an unknown icon gets the same Type as the overview tab.
            var type = 7
            if (icon == R.string.bnx_fire) {
                type = 4
            } else if (icon == R.string.bnx_heating) {
                type = 12
            } else if (icon == R.string.bnx_electricity) {
                type = 3
            } else if (icon == R.string.bnx_water) {
                type = 5
            }
            val fragment = EnergySubFragment()
            val bundle = Bundle()
            bundle.putInt("Type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getTabTitleResource(position: Int): Int? {
        val icon = icons[position]
        if (icon == R.string.mdi_chart_pie) {
            return com.cyreza.dashboard.R.string.overview
        } else if (icon == R.string.bnx_electricity) {
            return com.cyreza.dashboard.R.string.electricity
        } else if (icon == R.string.bnx_fire) {
            return com.cyreza.dashboard.R.string.gas
        } else if (icon == R.string.bnx_heating) {
            return com.cyreza.dashboard.R.string.heating
        } else if (icon == R.string.bnx_water) {
            return com.cyreza.dashboard.R.string.water
        } else if (icon == R.string.bnx_energy_live) {
            return com.cyreza.dashboard.R.string.live_energy
        }
        return null
    }

    /**
     * Returns an empty string when destroy has cleared the context or the icon has no branch, so
     * the pager never receives a null title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        val icon = icons[position]
        if (icon == R.string.mdi_chart_pie) {
            return mContext?.getString(com.cyreza.dashboard.R.string.overview) ?: ""
        } else if (icon == R.string.bnx_electricity) {
            return mContext?.getString(com.cyreza.dashboard.R.string.electricity) ?: ""
        } else if (icon == R.string.bnx_fire) {
            return mContext?.getString(com.cyreza.dashboard.R.string.gas) ?: ""
        } else if (icon == R.string.bnx_heating) {
            return mContext?.getString(com.cyreza.dashboard.R.string.heating) ?: ""
        } else if (icon == R.string.bnx_water) {
            return mContext?.getString(com.cyreza.dashboard.R.string.water) ?: ""
        } else if (icon == R.string.bnx_energy_live) {
            return mContext?.getString(com.cyreza.dashboard.R.string.live_energy) ?: ""
        }
        return ""
    }
}
