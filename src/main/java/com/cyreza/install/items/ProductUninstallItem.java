/*
 * Carries an installed device into the removal flow: it reuses ProductInstallItem's fields, adds
 * one appearance value, and a row click starts RemoveWizardActivity for result with itself as the
 * "Item" extra, which parceling must preserve.
 */
package com.cyreza.install.items;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.install.viewholders.InstallProductViewHolder;
import com.cyreza.install.wizards.RemoveWizardActivity;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.core.JSON;
import com.cyreza.lib.models.DeviceModel;
import com.google.gson.JsonObject;

public class ProductUninstallItem extends ProductInstallItem {

    private int appearance = 0;


    /**
     * constructor build for the Parcelable service used to transfer this Object
     * @param source the Parcel reference source
     */
    public ProductUninstallItem(Parcel source) {
        // Must read the parent's fields first, in the order writeToParcel writes them, before the
        // trailing appearance int.
        super(source);
        this.appearance = source.readInt();
    }

    /**
     * super(name) leaves manufacturer and image empty and appearances as a zero-length array, so
     * parceling writes a length of 0.
     */
    public ProductUninstallItem(DeviceModel device) {
        super(device.name);
        productId = device.device_id;
        type = device.type;
        appearance = device.image;
    }

    public ProductUninstallItem(String name) {
        super(name);
    }

    public ProductUninstallItem(JsonObject jsonObject) {
        super(JSON.INSTANCE.getAsString(jsonObject.get("name")));
        this.type = JSON.INSTANCE.getAsInt(jsonObject.get("producttype"));
        // Here "appearance" is read as a single int, whereas the parent's JSON constructor reads
        // it as an int array.
        this.appearance = JSON.INSTANCE.getAsInt(jsonObject.get("appearance"));
    }

    @Override
    public void onBindViewHolder(InstallProductViewHolder holder) {
        CONNECTIONS.LoadImage(image, holder.image);
        // The inherited InstallViewHolder overload sets the title and then dispatches here; this
        // handler replaces the parent's, so the removal wizard opens instead of the install
        // wizard.
        holder.itemView.setOnClickListener(v -> {
            if (v.getContext() instanceof Activity) {
                Activity activity = (Activity) v.getContext();
                Intent intent = new Intent(v.getContext(), RemoveWizardActivity.class);
                intent.putExtra("Item", this);
                activity.startActivityForResult(intent, 444);
                General.hideSoftKeyboard(activity);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(appearance);
    }

    /**
     * Creator method needed to save the parcel object
     */
    public static final Parcelable.Creator<ProductUninstallItem> CREATOR = new Parcelable.Creator<ProductUninstallItem>() {
        @Override
        public ProductUninstallItem createFromParcel(Parcel source) {
            // Shadows the parent's CREATOR so unparceling yields a ProductUninstallItem with its
            // appearance.
            return new ProductUninstallItem(source);
        }

        @Override
        public ProductUninstallItem[] newArray(int size) {
            return new ProductUninstallItem[size];
        }
    };

    public int getAppearance() {return appearance;}

    public void setAppearance(int id) {appearance = id;}
}
