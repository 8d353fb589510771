/*
 * Supplies the pages of a climate tab pager, choosing each page by the icon stored at its position
 * in icons. The title, the title resource and the fragment all use the same test: the radiator
 * icon gives the radiators title and RadiatorFragment, and any other icon gives thermostats and
 * HeatingControllerFragment.
 */
package com.cyreza.general.adapters.climate

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cyreza.fragments.climate.HeatingControllerFragment
import com.cyreza.fragments.climate.RadiatorFragment
import com.cyreza.general.adapters.TabPagerAdapter
import com.cyreza.lib.core.R

class ClimateStatePagerAdapter(context: Context?, fm: FragmentManager) :
        TabPagerAdapter(context, fm) {

    /**
     * When mContext is null the title falls back to an empty string.
     */
    override fun getPageTitle(position: Int): CharSequence { return if (icons[position] != R.string.mdi_radiator) mContext?.getString(com.cyreza.dashboard.R.string.thermostats) ?: "" else mContext?.getString(com.cyreza.dashboard.R.string.radiators) ?: "" }

    override fun getTabTitleResource(position: Int): Int? { return if (icons[position] != R.string.mdi_radiator) com.cyreza.dashboard.R.string.thermostats else com.cyreza.dashboard.R.string.radiators }

    override fun getItem(i: Int): Fragment {
        return if(icons[i] == R.string.mdi_radiator)
            RadiatorFragment()
        else
            HeatingControllerFragment()
    }


}
