/*
 * Gives fragments two shared checks: hiding the menu group while the HomeActivity drawer is open,
 * and deciding from stored preferences whether a tutorial should show.
 */
package com.cyreza.fragments

import android.view.Menu
import androidx.fragment.app.Fragment
import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.general.TutorialType
import com.cyreza.lib.LOG
import com.cyreza.lib.core.PREFERENCES

abstract class BaseFragment : Fragment() {
    protected var isDrawerOpen = false
    var fragmentTag: String? = null

    override fun onPrepareOptionsMenu(menu: Menu) {
        LOG.D("animate::onPrepareOptionsMenu")
        val activity = activity
        if (activity != null && activity is HomeActivity) {
            // A missing drawer fragment counts as closed, so the menu stays visible.
            isDrawerOpen = activity.mNavigationDrawerFragment?.isDrawerOpen ?: false
            menu.setGroupVisible(R.id.menu_group, !isDrawerOpen)
        }
    }

    /**
     * The global skip flag wins; otherwise a type never marked defaults to true and shows.
     */
    fun showTutorial(type: TutorialType): Boolean {
        return !PREFERENCES.getBoolean(
            context,
            "SKIP_ALL_TUTORIALS",
            false
        ) && PREFERENCES.getBoolean(context, type.name, true)
    }
}
