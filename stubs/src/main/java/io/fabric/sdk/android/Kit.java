// Stand-in for Fabric's Kit (io.fabric.sdk.android), a Google-hosted crash reporting service with no
// registry copy here: a kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
