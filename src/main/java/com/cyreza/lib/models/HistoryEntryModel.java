/*
 * Stores one data point of a history in the HistoryEntries table: a date, an int x index and a
 * float value, linked to a HistoryModel row and deleted with it by cascade. get lists all entries
 * of a history, either by the history object or by its row id. When parcelled, the history is sent
 * as its row id, and only a positive id is reloaded.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

@Table(name = "HistoryEntries")
public class HistoryEntryModel extends BaseModel {

    @Column(name = "HistoryModel",onDelete = Column.ForeignKeyAction.CASCADE)
    public HistoryModel historyModel;

    @Column(name = "date")
    public Date date;

    @Column(name = "XValue")
    public int xindex;

    @Column(name = "FloatValue")
    public float value;

    public HistoryEntryModel() {
        super();
    }

    public HistoryEntryModel(HistoryModel historyModel, Date date, long xvalue, float value) {
        super();
        this.historyModel = historyModel;
        this.date = date;
        // The long is cast to int, so values outside the int range wrap; for example, 2^31 becomes
        // -2147483648.
        this.xindex = (int)xvalue;
        this.value = value;
    }

    public static List<HistoryEntryModel> get(HistoryModel history) {
        // A null history gives null rather than an empty list, so callers must check the result.
        return (history != null) ? get(history.getId()) : null;
    }

    public static List<HistoryEntryModel> get(long historyModelID) {
        return new Select().from(HistoryEntryModel.class).where("HistoryModel = ?", historyModelID).execute();
    }

    public HistoryEntryModel(Parcel in){
        long historyModel = in.readLong();
        // Only positive ids are loaded; the -1 that writeToParcel writes for a missing or unsaved
        // history becomes null.
        this.historyModel = historyModel > 0 ? HistoryEntryModel.load(HistoryModel.class, historyModel) : null;
        this.date = (Date) in.readSerializable();
        this.xindex = in.readInt();
        this.value = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(historyModel != null && historyModel.getId() != null ? historyModel.getId() : -1);
        dest.writeSerializable(date);
        dest.writeInt(xindex);
        dest.writeFloat(value);
    }

    public static final Parcelable.Creator<HistoryEntryModel> CREATOR = new Parcelable.Creator<HistoryEntryModel>() {
        @Override
        public HistoryEntryModel createFromParcel(Parcel source) {
            return new HistoryEntryModel(source);
        }

        @Override
        public HistoryEntryModel[] newArray(int size) {
            return new HistoryEntryModel[size];
        }
    };

    @Override
    public HistoryEntryModel copy() {
        // xindex is widened to long and then cast back to int, so the copy keeps the same value.
        // The history and date instances are shared.
        return new HistoryEntryModel(historyModel, date, xindex, value);
    }

    @Override
    public String toString() {
        // historyModel, date and historyModel.startdate must all be non-null. The "X:" part prints
        // the entry date and the history start date in epoch milliseconds, not xindex.
        return String.format("%s \nDATE: %s  X: %s :: %s  VAL: %s\n", historyModel.toString(), date.toString(), date.getTime(), historyModel.startdate.getTime(), value);
    }
}
