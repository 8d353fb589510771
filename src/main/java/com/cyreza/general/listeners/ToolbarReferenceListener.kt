package com.cyreza.general.listeners

import androidx.appcompat.widget.Toolbar

/**
 * Gives fragments the toolbar of their activity, e.g. to animate its menu.
 */
interface ToolbarReferenceListener {
    val activityToolbar: Toolbar?
}
