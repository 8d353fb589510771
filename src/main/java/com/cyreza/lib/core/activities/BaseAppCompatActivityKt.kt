/*
 * Inflates an activity's view binding lazily with its layoutInflater on first access, not at
 * declaration; the lazy is unsynchronized, so use it from one thread.
 */
@file:JvmName("BaseAppCompatActivityKt")

package com.cyreza.lib.core.activities

import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import kotlin.LazyThreadSafetyMode

inline fun <reified T : ViewBinding> AppCompatActivity.viewBinding(crossinline bindingInflater: (LayoutInflater) -> T) =
    lazy(LazyThreadSafetyMode.NONE) {
        bindingInflater.invoke(layoutInflater)
    }
