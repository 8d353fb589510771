package com.cyreza.lib.conn;

import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.koushikdutta.ion.Response;

/**
 * Listener that also receives the full response for created/accepted results
 */
public interface FullConnectionListener<R> extends SimpleConnectionListener<R>{
    /**
     * Called only for 201 and 202; a 200 still goes to the inherited result method.
     */
    void onConnectionSuccess(Response<R> response);
}
