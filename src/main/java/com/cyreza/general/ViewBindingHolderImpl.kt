/*
 * Keeps a fragment's view binding only while the fragment's view lifecycle lasts. initBinding
 * stores the binding and observes that lifecycle, and ON_DESTROY unregisters the observer and
 * drops the binding. requireBinding hands the binding out or throws once it is gone, so
 * initBinding must run first.
 */
package com.cyreza.general

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import com.cyreza.lib.LOG

class ViewBindingHolderImpl<T : ViewBinding> : ViewBindingHolder<T>, LifecycleObserver {

    override var binding: T? = null
    private lateinit var lifecycle: Lifecycle
    private lateinit var fragmentName: String

    /**
     * Observes the view lifecycle, not the fragment's own, so the binding is cleared every time
     * the view is torn down even if the fragment lives on.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        lifecycle.removeObserver(this)
        binding = null
    }

    override fun requireBinding(block: (T.() -> Unit)?): T {
        return binding?.also { safeBinding -> if (block != null) safeBinding.block() }
            ?: throw IllegalStateException("Accessing binding outside of Fragment lifecycle: $fragmentName")
    }

    override fun initBinding(binding: T, fragment: Fragment, onBound: (T.() -> Unit)?): View {
        this.binding = binding
        // Needs the fragment's view lifecycle owner to exist already, so this must be called while
        // the view is being created.
        lifecycle = fragment.viewLifecycleOwner.lifecycle
        lifecycle.addObserver(this)
        fragmentName = try {
            fragment::class.simpleName ?: "N/A"
        } catch (e: Exception) {
            LOG.EXCEPTION(e)
            "N/A"
        }
        onBound?.invoke(binding)
        return binding.root
    }
}
