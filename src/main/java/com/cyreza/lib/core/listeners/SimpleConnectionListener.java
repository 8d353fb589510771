package com.cyreza.lib.core.listeners;

/**
 * Result of a server request. errorType is 0 for an authentication failure, 2 without internet,
 * 3 for an HTTP error, 4 when cancelled and 5 when the retries ran out; responseCode is the HTTP
 * status, if any.
 */
public interface SimpleConnectionListener<T> {
    void onConnectionSuccess(T result);
    void onConnectionFailed(int errorType, int responseCode);
}
