/*
 * Exposes the bottom-navigation item resource IDs as short constants, so code can compare a
 * selected item ID against names instead of R.id fields.
 */
package com.cyreza.general;

import com.cyreza.dashboard.R;

public class NAV {

    public static final int MAIN = R.id.navigation_main;
    public static final int LIFESTYLES = R.id.navigation_lifestyles;
    public static final int PRODUCTS = R.id.navigation_products;
    public static final int ENERGY = R.id.navigation_energy;
    public static final int CLIMATE = R.id.navigation_climate;
    public static final int NOTIFICATIONS = R.id.navigation_notifications;
    public static final int VOICE = R.id.navigation_voice;
    public static final int SETTINGS = R.id.navigation_settings;
}
