/*
 * Stores energy asset categories, each identified by its energyAssetCategory number, in the
 * "EnergyAssetCategories" table. Instances come from server JSON or parcels, and get() finds one
 * by that number. getAvailableCategories finds which categories a user has data for by grouping
 * the user's EnergyAssetModel rows, which reference a category row.
 */
package com.cyreza.lib.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

@Table(name = "EnergyAssetCategories")
public class EnergyAssetCategoryModel extends BaseModel {

    @Column(name = "Name")
    public String name;
    /**
     * External category number; get() matches on it, while EnergyAssetModel references the
     * category by its row id.
     */
    @Column(name = "EnergyAssetCategory")
    public int energyAssetCategory;

    public EnergyAssetCategoryModel(){
        super();
    }

    public EnergyAssetCategoryModel(String name, int energyAssetCategory) {
        super();

        this.name = name;
        this.energyAssetCategory = energyAssetCategory;
    }

    /**
     * Reads only "name" and the lowercase key "energyassetcategory".
     */
    public EnergyAssetCategoryModel(JsonObject asset) {
        this.update(asset);
    }

    /**
     * Reads name then the number, matching writeToParcel.
     */
    public EnergyAssetCategoryModel(Parcel in) {
        name = in.readString();
        energyAssetCategory = in.readInt();
    }

    public static final Parcelable.Creator<EnergyAssetCategoryModel> CREATOR = new Parcelable.Creator<EnergyAssetCategoryModel>() {
        @Override
        public EnergyAssetCategoryModel createFromParcel(Parcel in) {
            return new EnergyAssetCategoryModel(in);
        }

        @Override
        public EnergyAssetCategoryModel[] newArray(int size) {
            return new EnergyAssetCategoryModel[size];
        }
    };


    // instance methods

    public void update(JsonObject asset) {
        name = JSON.INSTANCE.getAsString(asset.get("name"));
        energyAssetCategory = JSON.INSTANCE.getAsInt(asset.get("energyassetcategory"));
    }

    /**
     * The switch has no cases, so the stored name is always returned unchanged.
     */
    public String getLocaleName(Context context){
        switch (name) {

        }

        return name;
    }

    // static extraction methods

    public static EnergyAssetCategoryModel get(int energyAssetCategory) {
        return (new Select()).from(EnergyAssetCategoryModel.class).where("EnergyAssetCategory = ?", energyAssetCategory).executeSingle();
    }

    public static List<EnergyAssetCategoryModel> getAll() {
        List<EnergyAssetCategoryModel> energyCategories = (new Select()).from(EnergyAssetCategoryModel.class).execute();
        if (energyCategories == null) energyCategories = new ArrayList<>();
        return energyCategories;
    }

    public static List<EnergyAssetCategoryModel> getAvailableCategories(String user_id) {
        // Grouping by AssetCategory keeps one asset per category; each asset's category reference
        // is then collected, giving the categories this user has values for, or an empty list.
        List<EnergyAssetModel> energyAssets = (new Select()).from(EnergyAssetModel.class).groupBy("AssetCategory").where("UserId = ?", user_id).execute();
        if(energyAssets != null) {
            List<EnergyAssetCategoryModel> energyCategories = new ArrayList<>();
            for (EnergyAssetModel energyAsset : energyAssets)
                energyCategories.add(energyAsset.energyAssetCategory);
            return energyCategories;
        }

        return new ArrayList<>();
    }

    public static boolean hasCategories() {
        // True as soon as the table holds any row.
        return (new Select()).from(EnergyAssetCategoryModel.class).exists();
    }

    @Override
    public BaseModel copy() {
        // The copy is a new, unsaved instance with no row id of its own.
        EnergyAssetCategoryModel energyAssetCategoryModel = new EnergyAssetCategoryModel();
        energyAssetCategoryModel.name = name;
        energyAssetCategoryModel.energyAssetCategory = energyAssetCategory;

        return energyAssetCategoryModel;
    }

    @Override
    public String toString() {
        return "EnergyAssetCategoryModel{" +
                "name='" + name + '\'' +
                ", energyAssetCategory=" + energyAssetCategory +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(energyAssetCategory);
    }
}
