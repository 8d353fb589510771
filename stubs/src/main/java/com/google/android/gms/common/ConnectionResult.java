// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), part of the
// Google-hosted services with no registry copy here: the result code the availability check answers.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
