/*
 * Supplies the settings screen's tabs for general settings, notifications and voice control. Both
 * the fragment and the title are chosen from the icon stored at each position.
 */
package com.cyreza.general.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cyreza.fragments.settings.NotificationsFragment
import com.cyreza.fragments.settings.SubSettingsFragment
import com.cyreza.fragments.settings.VoiceFragment
import com.cyreza.lib.core.R

class SettingsPagerAdapter(context: Context, fm: FragmentManager) : TabPagerAdapter(context, fm) {
    override fun getTabTitleResource(position: Int): Int? {
        val icon = icons[position]
        if (icon == R.string.material_settings) {
            return com.cyreza.dashboard.R.string.settings
        } else if (icon == R.string.material_notifications) {
            return com.cyreza.dashboard.R.string.notifications
        } else if (icon == R.string.material_mic) {
            return com.cyreza.dashboard.R.string.voice_control
        }
        return null
    }

    /**
     * Icons outside the three known ones fall back to SubSettingsFragment, so every position
     * yields a page even when it has no title.
     */
    override fun getItem(position: Int): Fragment {
        val icon = icons[position]
        if (icon == R.string.material_settings) {
            return SubSettingsFragment()
        } else if (icon == R.string.material_notifications) {
            return NotificationsFragment()
        } else if (icon == R.string.material_mic) {
            return VoiceFragment()
        }
        return SubSettingsFragment()
    }

    /**
     * Uses the same icon-to-title mapping as getTabTitleResource but resolves the text right away.
     * It yields an empty string for an unknown icon, or once destroy has cleared the context.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (icons[position]) {
            R.string.material_settings -> mContext?.getString(com.cyreza.dashboard.R.string.settings) ?: ""
            R.string.material_notifications -> mContext?.getString(com.cyreza.dashboard.R.string.notifications) ?: ""
            R.string.material_mic -> mContext?.getString(com.cyreza.dashboard.R.string.voice_control) ?: ""
            else -> ""
        }
    }
}
