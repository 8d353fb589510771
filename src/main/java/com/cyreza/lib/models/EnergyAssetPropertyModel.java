/*
 * Maps one row of the EnergyAssetProperties table, linking a property and an asset category to an
 * integer asset number and an integer asset-property number. Static queries find a row by
 * asset-property number, or list rows by asset or by asset and category; the list queries return
 * an empty list instead of null. When sent as a parcel, the two linked models travel only as row
 * ids and are reloaded from the database when the parcel is read. An unsaved link is written as
 * -1.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "EnergyAssetProperties")
public class EnergyAssetPropertyModel extends BaseModel {

    /**
     * With CASCADE, deleting the referenced property row also deletes this row; the category link
     * below behaves the same way.
     */
    @Column(name = "Property",onDelete = Column.ForeignKeyAction.CASCADE)
    public PropertyModel property;

    @Column(name = "EnergyAssetProperty")
    public int energyAssetProperty;

    @Column(name = "AssetCategory",onDelete = Column.ForeignKeyAction.CASCADE)
    public EnergyAssetCategoryModel energyAssetCategory;

    @Column(name = "EnergyAsset")
    public int energyAsset;

    public EnergyAssetPropertyModel() {

    }

    public EnergyAssetPropertyModel(PropertyModel property, int energyAssetProperty, EnergyAssetCategoryModel energyAssetCategory, int energyAsset) {
        this.property = property;
        this.energyAssetProperty = energyAssetProperty;
        this.energyAssetCategory = energyAssetCategory;
        this.energyAsset = energyAsset;
    }

    public void update(PropertyModel property, int energyAssetProperty, EnergyAssetCategoryModel energyAssetCategory, int energyAsset) {
        this.property = property;
        this.energyAssetProperty = energyAssetProperty;
        this.energyAssetCategory = energyAssetCategory;
        this.energyAsset = energyAsset;
    }

    /**
     * executeSingle gives the first row whose EnergyAssetProperty column matches, or null when
     * none does.
     */
    public static EnergyAssetPropertyModel get(int energyAssetProperty) {
        return new Select().from(EnergyAssetPropertyModel.class).where("EnergyAssetProperty = ?", energyAssetProperty).executeSingle();
    }

    public static List<EnergyAssetPropertyModel> getAll(Integer energyAsset) {
        // A null asset returns a fresh empty list without querying, so callers can iterate the
        // result without a null check.
        if(energyAsset == null) {
            return new ArrayList<>();
        }
        List<EnergyAssetPropertyModel> energyAssetProperties = new Select().from(EnergyAssetPropertyModel.class).where("EnergyAsset = ?", energyAsset).execute();
        // The query result is swapped for an empty list when null, so the caller always gets a
        // list.
        return energyAssetProperties==null ? new ArrayList<>() : energyAssetProperties;
    }

    public static List<EnergyAssetPropertyModel> getForCategory(Integer energyAsset, EnergyAssetCategoryModel category) {
        // If either argument is null, the method returns an empty list without querying.
        if(energyAsset == null || category == null) {
            return new ArrayList<>();
        }
        // The AssetCategory column stores the category's row id, so the category is matched
        // through category.getId().
        List<EnergyAssetPropertyModel> energyAssetProperties = new Select().from(EnergyAssetPropertyModel.class).where("EnergyAsset = ?", energyAsset).and("AssetCategory = ?", category.getId()).execute();
        return energyAssetProperties==null ? new ArrayList<>() : energyAssetProperties;
    }

    @Override
    public BaseModel copy() {
        // The copy holds the same property and category instances as this object; it does not
        // duplicate them.
        EnergyAssetPropertyModel newOne = new EnergyAssetPropertyModel();
        newOne.property = property;
        newOne.energyAssetProperty = energyAssetProperty;
        newOne.energyAssetCategory = energyAssetCategory;
        newOne.energyAsset = energyAsset;
        return newOne;
    }

    @Override
    public String toString() {
        // property.toShortString() is called directly, so property must be non-null here; the
        // category is added through its own toString.
        return "EnergyAssetPropertyModel{ \n" +
                property.toShortString() +
                ",\nenergyAssetProperty=" + energyAssetProperty +
                ",\n" + energyAssetCategory+
                ",\nenergyAsset=" + energyAsset +
                "}";
    }

    /**
     * Fields are read in the order writeToParcel writes them: property id, asset-property number,
     * category id, asset number. Changing the order on one side misreads every field after it.
     */
    public EnergyAssetPropertyModel(Parcel in){
        this.property = EnergyAssetPropertyModel.load(PropertyModel.class, in.readLong());
        this.energyAssetProperty = in.readInt();
        this.energyAssetCategory = EnergyAssetPropertyModel.load(EnergyAssetCategoryModel.class, in.readLong());
        this.energyAsset = in.readInt();
    }

    public static final Parcelable.Creator<EnergyAssetPropertyModel> CREATOR = new Parcelable.Creator<EnergyAssetPropertyModel>() {
        @Override
        public EnergyAssetPropertyModel createFromParcel(Parcel source) {
            return new EnergyAssetPropertyModel(source);
        }

        @Override
        public EnergyAssetPropertyModel[] newArray(int size) {
            return new EnergyAssetPropertyModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null property, or one with a null id, is written as -1; the reading constructor passes
        // that value straight to load.
        dest.writeLong(property!=null && property.getId()!=null?property.getId():-1);
        dest.writeInt(energyAssetProperty);
        dest.writeLong(energyAssetCategory!=null && energyAssetCategory.getId()!=null?energyAssetCategory.getId():-1);
        dest.writeInt(energyAsset);
    }
}
