package com.cyreza.install.items;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.install.viewholders.InstallProductViewHolder;
import com.cyreza.install.viewholders.InstallViewHolder;
import com.cyreza.install.wizards.InstallWizardActivity;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

/**
 * Parcelable so it can be passed as the "Item" extra that the install wizard fragment reads in
 * onSetup.
 */
public class ProductInstallItem extends InstallItem implements Parcelable, View.OnClickListener {
    protected String manufacturer;
    protected String image;
    protected int[] appearances;
    protected int productId = 0;
    protected int type = 0;


    /**
     * this parses a json object into a new ProductInstallItem object
     * @param jsonObject the json object to parse
     */
    public ProductInstallItem(JsonObject jsonObject) {
        // productId is not read from JSON and stays 0 for items built this way.
        super(JSON.INSTANCE.getAsString(jsonObject.get("name")));
        this.manufacturer = JSON.INSTANCE.getAsString(jsonObject.get("manufacturer"));
        this.image = JSON.INSTANCE.getAsString(jsonObject.get("image"));
        this.type = JSON.INSTANCE.getAsInt(jsonObject.get("producttype"));
        this.appearances = JSON.INSTANCE.getAsIntArray(jsonObject.get("appearance"));
    }

    /**
     * Constructor if all properties are filled in
     * @param name the name of the device/product
     * @param manufacturer the manufacture company's name
     * @param image the url to the image used as reference
     * @param type the device type
     * @param appearances the integer array holding information about all the possible appearances the product can take (if there are any)
     */
    public ProductInstallItem(int productId, String name, String manufacturer, String image, int type, int[] appearances) {
        super(name);
        this.productId = productId;
        this.manufacturer = manufacturer;
        this.image = image;
        this.type = type;
        this.appearances = appearances;
    }

    /**
     * Constructor if only the name is filled in
     * @param name the name of the device/product
     */
    public ProductInstallItem(String name) {
        super(name);
        this.manufacturer = "";
        this.image = "";
        this.appearances = new int[0];
    }

    /**
     * constructor build for the Parcelable service used to transfer this Object
     * @param source the Parcel reference source
     */
    public ProductInstallItem(Parcel source) {
        // Reads must follow writeToParcel exactly: productId, name, manufacturer, image, type,
        // array length, array. ProductUninstallItem reads its own field after these.
        this.productId = source.readInt();
        this.name = source.readString();
        this.manufacturer = source.readString();
        this.image = source.readString();
        this.type = source.readInt();
        // The length is read first because readIntArray fills an existing array and needs the
        // matching size.
        int[] temp = new int[source.readInt()];
        source.readIntArray(temp);
        this.appearances = temp;
    }

    /**
     * Empty production constructor
     */
    public ProductInstallItem() {
        this("");
    }

    @Override
    public String toString() {
        return String.format("Name: %s Manufacturer: %s Type: %d", name, manufacturer, type);
    }


    @Override
    public void onBindViewHolder(InstallViewHolder holder) {
        super.onBindViewHolder(holder);
        // The holder must be an InstallProductViewHolder here, or the cast throws
        // ClassCastException.
        onBindViewHolder((InstallProductViewHolder) holder);
    }

    /**
     * This element handles how it looks like in the recycler view
     * @param holder the holder being created
     */
    public void onBindViewHolder(InstallProductViewHolder holder) {
        CONNECTIONS.LoadImage(image, holder.image);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only an Activity context can start the wizard for a result. With any other context a tap
        // does nothing.
        if (v.getContext() instanceof Activity) {
            Activity activity = (Activity) v.getContext();
            Intent intent = new Intent(v.getContext(), InstallWizardActivity.class);
            intent.putExtra("Item", this);
            // Request code 444. The wizard fragments end with result 204 or 205.
            activity.startActivityForResult(intent, 444);
            General.hideSoftKeyboard(activity);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Get the manufacturer of this product
     * @return String
     */
    public String getManufacturer() {
        return this.manufacturer;
    }

    /**
     * Get URL to an image of the product
     * @return String
     */
    public String getImage() {
        return this.image;
    }

    /**
     * Product type
     * @return int
     */
    public int getProductType() {
        return this.type;
    }

    /**
     * get the raw appearance integer values concatenated as a string using a comma as separator
     * @return string
     */
    public String getAppearancesString() {
        // Example: {3, 7, 12} gives "3,7,12". An empty array gives "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < appearances.length; i++) {
            if (i > 0) builder.append(",");
            builder.append(appearances[i]);
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel format read by the Parcel constructor. Subclasses append
     * their fields after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.productId);
        dest.writeString(this.name);
        dest.writeString(manufacturer);
        dest.writeString(image);
        dest.writeInt(type);
        // The length goes before the array so the reader can size its array first.
        dest.writeInt(appearances.length);
        dest.writeIntArray(appearances);
    }

    /**
     * Creator method needed to save the parcel object
     */
    public static final Creator<ProductInstallItem> CREATOR = new Creator<ProductInstallItem>() {
        @Override
        public ProductInstallItem createFromParcel(Parcel source) {
            return new ProductInstallItem(source);
        }

        @Override
        public ProductInstallItem[] newArray(int size) {
            return new ProductInstallItem[size];
        }
    };

    @Override
    public int getViewType() {
        // 0 marks product rows, versus the default type 1.
        return 0;
    }

    public int getProductId() {return productId;}

    public void setImage(String str) {image = str;}

    public void setName(String str) {name = str;}

    public void setType(int id) {type = id;}

}
