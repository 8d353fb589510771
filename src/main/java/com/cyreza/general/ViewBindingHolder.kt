/*
 * Describes fragment classes that hold an optional view binding, bind it to a fragment, and hand
 * it out on demand.
 */
package com.cyreza.general

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

interface ViewBindingHolder<T : ViewBinding> {
    val binding: T?

    fun initBinding(
        binding: T,
        fragment: Fragment,
        onBound: (T.() -> Unit)?
    ): View

    fun requireBinding(block: (T.() -> Unit)? = null): T
}
