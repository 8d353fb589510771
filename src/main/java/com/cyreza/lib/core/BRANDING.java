/*
 * Static branding settings that any code can read or change: a flavor flag, a flavor string with
 * one named constant, a secure server URL string, and a list of icon string resource IDs filled
 * once when the class loads.
 */
package com.cyreza.lib.core;

import java.util.ArrayList;

public class BRANDING {


    public static boolean brabantwater = false;
    public final class FLAVOR {
        public static final String BRABANTWATER = "brabantwater";
    }

    public static String flavor;
    public static String server_url_secure = "https://cyreza.eu/login/";

    /**
     * Holds the nineteen IDs added by the static block, in that order; it is public and mutable,
     * so callers see any later additions.
     */
    public static ArrayList<Integer> BwIcons = new ArrayList<>();

    static {
        BwIcons.add(R.string.bw_user);
        BwIcons.add(R.string.bw_key);
        BwIcons.add(R.string.bw_availability);
        BwIcons.add(R.string.bw_arrow_up);
        BwIcons.add(R.string.bw_lock);
        BwIcons.add(R.string.bw_meter);
        BwIcons.add(R.string.bw_meter_electricity);
        BwIcons.add(R.string.bw_meter_gas);
        BwIcons.add(R.string.bw_meter_water);
        BwIcons.add(R.string.bw_social_faq);
        BwIcons.add(R.string.bw_social_facebook);
        BwIcons.add(R.string.bw_social_twitter);
        BwIcons.add(R.string.bw_temperature_water);
        BwIcons.add(R.string.bw_temperature_outdoor);
        BwIcons.add(R.string.bw_water);
        BwIcons.add(R.string.bw_leakage);
        BwIcons.add(R.string.bw_question_circle);
        BwIcons.add(R.string.bw_question);
        BwIcons.add(R.string.bw_peak_usage);
    }
}
