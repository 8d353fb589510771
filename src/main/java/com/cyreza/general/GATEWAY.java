/*
 * Gateway reachability codes as static ints, plus the stages a gateway synchronization can report.
 */
package com.cyreza.general;

public class GATEWAY {
    public static int NONE = -1;
    public static int AVAILABLE = 0;
    public static int RETRYING = 1;
    public static int UNREACHABLE = 2;

    public enum SYNC {
        ERROR,
        SUCCESS,
        UNINITIALIZED,
        ACCEPTED,
        SENDING,
        VERIFYING,
        PROGRAMMING
    }




}
