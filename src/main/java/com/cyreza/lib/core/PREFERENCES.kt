/*
 * Reads and writes single values in the app's default SharedPreferences, so every helper shares
 * one store keyed by the title string. A null context never touches storage: getters return their
 * fallback and setters return false. Setters use commit(), which writes synchronously and returns
 * whether the write succeeded. That makes them blocking calls, so avoid calling them on a thread
 * where stalls matter. ACCOUNT_KEY holds the name of the account that FCMMessagingService falls
 * back to when no current account is set.
 */
package com.cyreza.lib.core

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

/**
 * Utility class for preferences
 */
@SuppressWarnings("WeakerAccess")
object PREFERENCES {

    const val ACCOUNT_KEY = "account"
    const val REFRESH_TIMER = "refresh_timer"

    /**
     * The listener is registered only when context is non-null; otherwise the call does nothing.
     */
    fun registerOnSharedPreferenceChangeListener(context: Context?, listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        if (context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            preferences?.registerOnSharedPreferenceChangeListener(listener)
        }
    }

    fun getString(context: Context?, title: String, fallback: String): String {
        if (context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The elvis covers a stored null value, so the caller always gets a non-null string.
            return preferences.getString(title, fallback) ?: fallback
        }
        return fallback
    }

    fun setString(context: Context?, title: String, value: String): Boolean {
        if (context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = preferences.edit()
            editor.putString(title, value)
            return editor.commit()
        }
        return false
    }

    fun getBoolean(context: Context?, title: String, fallback: Boolean): Boolean {
        if (context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            return preferences.getBoolean(title, fallback)
        }
        return fallback
    }

    fun setBoolean(context: Context?, title: String, value: Boolean): Boolean {
        if (context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = preferences.edit()
            editor.putBoolean(title, value)
            return editor.commit()
        }
        return false
    }

    fun getInt(context: Context?, title: String, fallback: Int): Int {
        if (context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // The -1 applies only if the preferences object is null; a missing key still yields
            // fallback.
            return preferences?.getInt(title, fallback) ?: -1
        }
        return fallback
    }

    fun setInt(context: Context?, title: String, value: Int): Boolean {
        if (context != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = preferences?.edit()
            editor?.putInt(title, value)
            return editor?.commit() ?: false
        }
        return false
    }

}
