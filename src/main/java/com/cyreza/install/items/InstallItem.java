package com.cyreza.install.items;

import com.cyreza.install.viewholders.InstallViewHolder;

/**
 * Base row of the install list. Items sort by name, which defaults to "" so an item built without
 * one can still be compared.
 */
public abstract class InstallItem implements Comparable<InstallItem> {

    protected String name = "";

    /**
     * Default InstallItem constructor
     */
    InstallItem() {
    }

    /**
     * Install item constructor fills name variable
     * @param name which is going to be displayed
     */
    public InstallItem(String name) {
        this.name = name;
    }


    /**
     * binding methode
     * @param holder the view used to represent the ViewHolder
     */
    public void onBindViewHolder(InstallViewHolder holder) {
        holder.title.setText(name);
    }

    /**
     * @return returns the name of the product
     */
    public String getName() {
        return name;
    }

    /**
     * implement Comparable to the install item
     * @param o the item to compare with
     * @return make sure it compares on the name
     */
    @Override
    public int compareTo(InstallItem o) {
        // Case-sensitive String order: "Zeta" sorts before "alpha".
        return name.compareTo(o.name);
    }

    /**
     * get the view type for the item
     * @return an integer describing the type
     */
    public int getViewType() {
        // Default view type. ProductInstallItem overrides it with 0 to tell product rows apart.
        return 1;
    }
}
