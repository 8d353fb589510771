/*
 * Declares a single release hook that BaseWizard uses for cleanup.
 */
package com.cyreza.wizard.base;

public interface Disposable {
    void dispose();
}
