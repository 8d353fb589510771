package com.cyreza.general.listeners;

/**
 * Outcome of StartupChecker; exactly one of the two is called.
 */
public interface StartupListener {
    void onStartupSuccess();
    void onStartupFailure();
}
