/*
 * Holds one MainThreadBus created when the class loads, with ThreadEnforcer.ANY; every getInstance
 * call returns that same instance.
 */
package com.cyreza.lib.core;

import com.cyreza.lib.core.bus.MainThreadBus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {
    private static final MainThreadBus BUS = new MainThreadBus(ThreadEnforcer.ANY, "com.cyreza.bus.provider");

    private static final String BUS_IDENTIFIER = "com.cyreza.bus.provider";

    public static MainThreadBus getInstance() {
        return BUS;
    }
}
