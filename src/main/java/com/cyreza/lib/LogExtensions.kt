package com.cyreza.lib

import android.util.Log

class LogExtensions {
    /**
     * Helper to append the log tag before log message.
     */
    fun Log.home(message: String) {
        // Debug level, tag HOME. It is a member extension, so it needs a LogExtensions receiver in
        // scope.
        Log.d("HOME", message)
    }
}
