/*
 * Subclasses get a base context that LocaleHelper adjusts first, then ViewPump wraps, so view
 * inflation is intercepted on the already localized context.
 */
package com.cyreza.lib.core.activities

import android.annotation.SuppressLint
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.cyreza.lib.core.LocaleHelper

import io.github.inflationx.viewpump.ViewPumpContextWrapper

@SuppressLint("Registered")
open class BaseAppCompatActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)))
    }

}
