/*
 * Holds one history header per device bridge in the Histories table: the date the data starts and
 * the date it was requested. The bridge link cascades on delete. HistoryEntryModel rows point to
 * this row by its id. clearEntries deletes those entries and keeps the header. update changes only
 * the two dates. When parcelled, the bridge travels as its row id.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name = "Histories")
public class HistoryModel extends BaseModel {

    @Column(name = "DeviceBridge",onDelete = Column.ForeignKeyAction.CASCADE)
    public DeviceBridgeModel bridge;

    // Start of the actual "history"
    @Column(name = "startdate")
    public Date startdate;

    // Date of the history request
    @Column(name = "requestdate")
    public Date requestdate;

    public HistoryModel() {
        super();
    }

    public HistoryModel(DeviceBridgeModel bridge, Date startdate, Date requestdate) {
        super();
        this.bridge = bridge;
        this.startdate = startdate;
        this.requestdate = requestdate;
    }

    public void update(Date startdate, Date requestdate) {
        this.startdate = startdate;
        this.requestdate = requestdate;
    }

    public static HistoryModel get(DeviceBridgeModel bridge) {
        // A null bridge returns null. A bridge with a null id throws an exception when the id is
        // unboxed to long, so the bridge must be saved first.
        return (bridge != null) ? get(bridge.getId()) : null;
    }

    public static HistoryModel get(long bridgeID) {
        // If several rows reference the bridge, executeSingle returns the first one.
        return new Select().from(HistoryModel.class).where("DeviceBridge = ?", bridgeID).executeSingle();
    }

    public HistoryModel(Parcel in){
        long bridge = in.readLong();
        // Only positive ids are loaded; -1, written for a missing or unsaved bridge, becomes null.
        this.bridge = bridge > 0 ? DeviceBridgeModel.load(DeviceBridgeModel.class, bridge) : null;
        this.startdate = (Date) in.readSerializable();
        this.requestdate = (Date) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bridge!=null && bridge.getId()!=null?bridge.getId():-1);
        dest.writeSerializable(startdate);
        dest.writeSerializable(requestdate);
    }

    public static final Parcelable.Creator<HistoryModel> CREATOR = new Parcelable.Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel source) {
            return new HistoryModel(source);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };

    @Override
    public HistoryModel copy() {
        return new HistoryModel(bridge,startdate,requestdate);
    }

    public void clearEntries() {
        // Deletes every entry that references this history's row id in one statement; this row
        // itself stays.
        new Delete().from(HistoryEntryModel.class).where("HistoryModel = ?", getId()).execute();
    }

    @Override
    public String toString() {
        // bridge, startdate and requestdate must all be non-null, or this method throws.
        return bridge.toString() + " ::start: " + startdate.toString() + " ::request: " + requestdate.toString();
    }
}
