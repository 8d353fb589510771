/*
 * Declares the app's Glide module through the annotation so that Glide generates its API for the
 * app.
 */
package com.cyreza.lib

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule() {
    // Leave this empty.
}
