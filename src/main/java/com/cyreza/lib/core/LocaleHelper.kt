package com.cyreza.lib.core

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import androidx.preference.PreferenceManager

import java.util.Locale

/**
 * Keeps the app language chosen by the user and applies it to a context's configuration.
 * The language is stored under the key of the settings' language list, so both always agree.
 * A change shows only in contexts created afterwards, so callers recreate the activity.
 */
object LocaleHelper {

    private const val SELECTED_LANGUAGE = "language_preference"

    /**
     * Applies the stored language, or the device language when none was chosen.
     */
    fun onAttach(context: Context): Context {
        return onAttach(context, Locale.getDefault().language)
    }

    fun onAttach(context: Context, defaultLanguage: String): Context {
        val lang = getPersistedData(context, defaultLanguage)
        return updateResources(context, lang)
    }

    /**
     * Returns the language code in use, for example "en" or "nl".
     */
    fun getLanguage(context: Context): String {
        return getPersistedData(context, Locale.getDefault().language)
    }

    /**
     * Stores lang and returns the context with its configuration set to it.
     */
    fun setLocale(context: Context, lang: String): Context {
        persist(context, lang)
        return updateResources(context, lang)
    }

    private fun getPersistedData(context: Context, defaultLanguage: String): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage) ?: defaultLanguage
    }

    private fun persist(context: Context, lang: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().putString(SELECTED_LANGUAGE, lang).apply()
    }

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, lang: String): Context {
        val locale = Locale(lang)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration)
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
