/*
 * Event carrying a manufacturer title's name and whether its items should now be shown.
 */
package com.cyreza.install.events;

public class InstallTitleClickEvent {
    public final boolean showItems;
    public final String name;
    public InstallTitleClickEvent(String name, boolean show) {
        this.name = name;
        this.showItems = show;
    }
}
