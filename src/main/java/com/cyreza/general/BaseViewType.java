package com.cyreza.general;

public enum BaseViewType {
    // Custom view types, with their own layouts
    HEATING_CONTROL,
    // General view types
    SWITCH, SEEKBAR, SPINNER, TEXT;

    /**
     * Maps by declaration order (HEATING_CONTROL 0 to TEXT 4); other ints give TEXT.
     */
    public static BaseViewType fromInt(int x)
    {
        for (BaseViewType b : BaseViewType.values()) {
            if (b.ordinal() == x) return b;
        }
        return TEXT;
    }
}
