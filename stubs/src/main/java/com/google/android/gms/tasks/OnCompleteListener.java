// Stand-in for Google Play services' OnCompleteListener (com.google.android.gms.tasks), part of the
// Google-hosted services with no registry copy here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
