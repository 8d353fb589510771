/*
 * Wraps one ProductUninstallItem as an event payload, fixed when the event is constructed.
 */
package com.cyreza.items;

import com.cyreza.install.items.ProductUninstallItem;

public class OpenProductUninstallerEvent {
    public final ProductUninstallItem item;

    public OpenProductUninstallerEvent(ProductUninstallItem item) {
        this.item = item;
    }
}
