// Stand-in for Fabric (io.fabric.sdk.android), a Google-hosted crash reporting service with no
// registry copy here: with() starts the kits it is given for the app.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static volatile Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * The first call sets the kits up; later calls answer the same instance.
     */
    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null)
                    singleton = new Fabric(kits);
            }
        }
        return singleton;
    }

    /**
     * The started kit of this type, or null when Fabric.with was not given one.
     */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        if (fabric == null)
            return null;
        for (Kit kit : fabric.kits) {
            if (type.isInstance(kit))
                return type.cast(kit);
        }
        return null;
    }
}
