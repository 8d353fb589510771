/*
 * Gives activities and views lazy view lookups: findViewById runs on first access and the result
 * is cached, with no synchronization, so access should stay on one thread.
 */
@file:JvmName("BindExtKt")

package com.cyreza.lib.core

import android.app.Activity
import android.view.View

import androidx.annotation.IdRes

import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

fun <T : View> Activity.bind(@IdRes idRes: Int): Lazy<T> = unsafeLazy { findViewById<T>(idRes) }
fun <T : View> View.bind(@IdRes idRes: Int): Lazy<T> = unsafeLazy { findViewById<T>(idRes) }
private fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
