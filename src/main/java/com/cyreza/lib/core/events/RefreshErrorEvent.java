package com.cyreza.lib.core.events;

/**
 * errorCode is the connection error type (2 no internet, 5 retries exhausted, ...), responseCode
 * the HTTP status, or 0 when there is none.
 */
public class RefreshErrorEvent {
    public final int errorCode;
    public final int responseCode;

    public RefreshErrorEvent(int errorCode, int responseCode) {
        this.errorCode = errorCode;
        this.responseCode = responseCode;
    }
}
