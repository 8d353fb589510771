/*
 * Stores a user's energy value per month and per category, with the category held as a reference
 * to an EnergyAssetCategoryModel row. Static helpers read single months, sum a category over all
 * months, or prorate values by the day of the month using Calendar. Parceling writes the
 * category's row id and loads the category again when reading.
 */
package com.cyreza.lib.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Cache;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Table(name = "EnergyAssets")
public class EnergyAssetModel extends BaseModel {

    @Column(name = "UserId")
    public String userId;
    /**
     * Deleting the referenced category row deletes its asset rows as well.
     */
    @Column(name = "AssetCategory", onDelete = Column.ForeignKeyAction.CASCADE)
    public EnergyAssetCategoryModel energyAssetCategory;
    @Column(name = "Month")
    public int month;
    @Column(name = "Value")
    public double value;
    @Column(name = "EnergyAsset")
    public int energyAsset;

    public EnergyAssetModel(){
        super();
    }

    public EnergyAssetModel(String user_id, EnergyAssetCategoryModel energyAssetCategory, int month, double value, int energyAsset) {
        super();

        this.userId = user_id;
        this.energyAssetCategory = energyAssetCategory;
        this.month = month;
        this.value = value;
        this.energyAsset = energyAsset;
    }

    public EnergyAssetModel(Parcel in) {
        userId = in.readString();
        // Loads the category by the row id writeToParcel wrote, which is -1 when there was no
        // saved category.
        energyAssetCategory = EnergyAssetCategoryModel.load(EnergyAssetCategoryModel.class, in.readLong());
        month = in.readInt();
        value = in.readDouble();
        energyAsset = in.readInt();
    }

    public static final Parcelable.Creator<EnergyAssetModel> CREATOR = new Parcelable.Creator<EnergyAssetModel>() {
        @Override
        public EnergyAssetModel createFromParcel(Parcel in) {
            return new EnergyAssetModel(in);
        }

        @Override
        public EnergyAssetModel[] newArray(int size) {
            return new EnergyAssetModel[size];
        }
    };

    // instance methods

    public void update(double value){
        this.value = value;
    }

    // static extraction methods

    public static float getYearSum(String user_id, EnergyAssetCategoryModel energyAssetCategory) {
        // Sums every month of the user's category; grouping by AssetCategory yields at most one
        // row, so the loop adds that single sum, and no rows gives 0.
        From query = (new Select("SUM(value) as sum")).from(EnergyAssetModel.class)
                .where("UserId = ?", user_id)
                .and("AssetCategory = ?", energyAssetCategory.getId())
                .groupBy("AssetCategory");
        Cursor cursor = Cache.openDatabase().rawQuery(query.toSql(), query.getArguments());
        float sum = 0;
        if (cursor.moveToFirst()) {
            do {
                sum += cursor.getFloat(cursor.getColumnIndex("sum"));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return sum;
    }

    public static float getAccumulatedForYear(String user_id, EnergyAssetCategoryModel category) {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 makes March 3; days is the length of the
        // current month and day is today's date.
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Fetches months strictly before currentMonth in ascending order, at most currentMonth
        // rows.
        List<EnergyAssetModel> assets = (new Select()).from(EnergyAssetModel.class)
                .where("UserId = ?", user_id)
                .and("AssetCategory = ?", category.getId())
                .and("Month < ?", currentMonth)
                .orderBy("Month ASC")
                .limit(currentMonth)
                .execute();

        if(assets == null) assets = new ArrayList<>();

        float sum = 0;
        // Every row except the last is added in full; the last one is prorated below.
        for(int i = 0; i < assets.size() - 1; i ++) {
            EnergyAssetModel asset = assets.get(i);
            sum += asset.value;
        }

        // the current month only counts up to today
        double lastValue = assets.get(assets.size() - 1).value;
        // For example, 300 on day 15 of a 30-day month adds 300 / 30 * 15 = 150.
        sum += (float)(lastValue/days) * day;


        return sum;
    }

    public static float getAccumulatedForMonth(String user_id, EnergyAssetCategoryModel category, Calendar calendar) {
        // Uses the raw zero-based Calendar.MONTH as the stored Month, so January is matched as 0
        // here.
        int month = calendar.get(Calendar.MONTH);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        EnergyAssetModel asset = (new Select()).from(EnergyAssetModel.class)
                .where("UserId = ?", user_id)
                .and("AssetCategory = ?", category.getId())
                .and("Month = ?", month)
                .executeSingle();


        // Prorates the month's value by the calendar's day, for example 310 in a 31-day month on
        // day 10 gives 100; a missing row gives 0.
        return (asset != null) ? (float)asset.value/days * day : 0;
    }

    public static List<EnergyAssetModel> getAssetModels(String userId, EnergyAssetCategoryModel category) {
        // Returns all months of the category for the user, or an empty list instead of null.
        List<EnergyAssetModel> l = (new Select()).from(EnergyAssetModel.class).where("UserId = ?", userId).and("AssetCategory = ?", category.getId()).execute();
        return l == null ? new ArrayList<>() : l;
    }

    public static EnergyAssetModel get(String userId, EnergyAssetCategoryModel category, int month) {
        return (new Select()).from(EnergyAssetModel.class)
                .where("UserId = ?", userId)
                .and("AssetCategory = ?", category.getId())
                .and("Month = ?", month)
                .executeSingle();
    }

    public static float getMonthValue(String userId, EnergyAssetCategoryModel category, int month) {
        // A missing month reads as 0 rather than null.
        EnergyAssetModel entry = (new Select()).from(EnergyAssetModel.class).where("UserId = ?", userId).and("AssetCategory = ?", category.getId()).and("Month = ?", month).executeSingle();
        return (entry != null) ? (float)entry.value : 0f;
    }

    public static Integer getEnergyAsset(String userId) {
        // Returns energyAsset from one of the user's rows, or null when the user has none.
        EnergyAssetModel entry = (new Select()).from(EnergyAssetModel.class).where("UserId = ?", userId).executeSingle();
        return (entry != null) ? entry.energyAsset : null;
    }

    @Override
    public BaseModel copy() {
        // Shares the same category instance rather than copying it, and is not saved.
        EnergyAssetModel energyAssetModel = new EnergyAssetModel();
        energyAssetModel.userId = userId;
        energyAssetModel.energyAssetCategory = energyAssetCategory;
        energyAssetModel.month = month;
        energyAssetModel.value = value;
        energyAssetModel.energyAsset = energyAsset;

        return energyAssetModel;
    }

    @Override
    public String toString() {
        return "EnergyAssetModel{" +
                "userId='" + userId + '\'' +
                ", energyAssetCategory=" + energyAssetCategory +
                ", month=" + month +
                ", value=" + value +
                ", energyAsset=" + energyAsset +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        // Writes -1 when the category is missing or has no row id yet.
        dest.writeLong(energyAssetCategory != null && energyAssetCategory.getId() != null ? energyAssetCategory.getId() : -1L);
        dest.writeInt(month);
        dest.writeDouble(value);
        dest.writeInt(energyAsset);
    }
}
