/*
 * Gives preference screens shared toolbar and tutorial behaviour. onCreate loads the menu-in
 * animation, and animateMenu plays it on every action menu view of the host toolbar, skipping it
 * if onCreate has not run yet. onPrepareOptionsMenu hides the menu group while the home activity's
 * navigation drawer is open. showTutorial reads two preference flags to decide whether a tutorial
 * should appear.
 */
package com.cyreza.fragments.preferences

import android.os.Bundle
import android.view.Menu
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.ActionMenuView
import androidx.core.view.children
import androidx.preference.PreferenceFragmentCompat
import com.cyreza.dashboard.HomeActivity
import com.cyreza.dashboard.R
import com.cyreza.general.TutorialType
import com.cyreza.general.listeners.ToolbarReferenceListener
import com.cyreza.lib.LOG
import com.cyreza.lib.core.PREFERENCES

abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    /**
     * This is refreshed in onPrepareOptionsMenu and stays false when the host is not a
     * HomeActivity.
     */
    protected var isDrawerOpen = false
    private lateinit var menuInAnim: Animation

    // Plays the menu-in animation on the host toolbar's action menu.
    protected fun animateMenu() {
        try {
            val toolbar = (activity as? ToolbarReferenceListener)?.activityToolbar
            toolbar?.children?.forEach {
                if (it is ActionMenuView) {
                    // Only the toolbar's action menu views are animated, and only once the
                    // animation has been loaded.
                    if(::menuInAnim.isInitialized) it.startAnimation(menuInAnim)
                }
            }
        } catch (e: ClassCastException) {
            LOG.D("PARENT MUST IMPLEMENT TOOLBAR REFERENCE LISTENER")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInAnim = AnimationUtils.loadAnimation(context, R.anim.menu_in_popup)
    }

    /**
     * The drawer state is read fresh on each menu preparation, so the group reappears once the
     * drawer closes.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (activity is HomeActivity) {
            isDrawerOpen = (activity as HomeActivity).mNavigationDrawerFragment.isDrawerOpen
            menu.setGroupVisible(R.id.menu_group, !isDrawerOpen)
        }
    }

    /**
     * This returns true only when the global skip flag is false and the per-type flag, keyed by
     * the enum name and defaulting to true, is still true. For example, NOTIFICATIONS reads the
     * key "NOTIFICATIONS".
     */
    fun showTutorial(type: TutorialType): Boolean {
        return (!PREFERENCES.getBoolean(activity, "SKIP_ALL_TUTORIALS", false) &&
            PREFERENCES.getBoolean(activity, type.name, true))
    }
}
