/*
 * Contract for keeping wizard state in a Bundle: load it into a step fragment, persist a fragment
 * back into it, or replace or read the whole Bundle.
 */
package com.cyreza.wizard.persistence;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface ContextManager {
    public void loadStepContext(Fragment fragment);
    public void persistStepContext(Fragment fragment);
    public void setContext(Bundle bundle);
    public Bundle getContext();
}
