// Stand-in for Google Play services' Tasks (com.google.android.gms.tasks), part of the Google-hosted
// services with no registry copy here: makes finished tasks.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }
}
