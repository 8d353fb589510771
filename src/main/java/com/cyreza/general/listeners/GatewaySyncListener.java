package com.cyreza.general.listeners;

import com.cyreza.general.GATEWAY;

/**
 * Receives each state of a gateway synchronize from GatewaySyncHandler.
 */
public interface GatewaySyncListener {
    void updateState(GATEWAY.SYNC status);
}
