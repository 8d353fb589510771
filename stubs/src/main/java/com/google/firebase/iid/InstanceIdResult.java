// Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid), a Google-hosted service with
// no registry copy here: what FirebaseInstanceId.getInstanceId's task completes with.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
