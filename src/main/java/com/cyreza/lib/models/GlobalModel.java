/*
 * Holds connection data in the Global table: local IP, external IP, serial and a sync flag, linked
 * to a user. update fills the fields from a Gson JsonObject with the keys localip, externalip,
 * serial and needs_sync. Rows are found either by local IP plus serial or by user id.
 * updateToDatabase writes the four fields back with an SQL UPDATE keyed on the user. That
 * statement never inserts, so the row must already exist.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

@Table(name="Global")
public class GlobalModel extends BaseModel {

    @Column(name = "Local_ip")
    public String local_ip;

    @Column(name = "External_ip")
    public String external_ip;

    @Column(name = "Serial")
    public String serial;

    @Column(name = "Needs_sync")
    public boolean needs_sync;

    @Column(name="User")
    public UserModel user;

    public GlobalModel() {
        super();
    }

    public GlobalModel(String local_ip, String external_ip, String serial, boolean needs_sync, UserModel user) {
        super();
        this.local_ip = local_ip;
        this.external_ip = external_ip;
        this.serial = serial;
        this.needs_sync = needs_sync;
        this.user = user;
    }

    public GlobalModel(UserModel user, JsonObject globalData) {
        super();
        // The JSON constructor shares the update path, so the key names are defined in one place
        // only.
        update(user, globalData);
    }

    public void update(UserModel user, JsonObject globalData) {
        // Modify or create new global model
        local_ip = JSON.INSTANCE.getAsString(globalData.get("localip"));
        external_ip = JSON.INSTANCE.getAsString(globalData.get("externalip"));
        serial = JSON.INSTANCE.getAsString(globalData.get("serial"));
        needs_sync = JSON.INSTANCE.getAsBoolean(globalData.get("needs_sync"));
        this.user = user;
    }

    public static GlobalModel getGlobalByIP(String ip, String logon) {
        try {
            // Both the local IP and the serial (passed as logon) must match; the first matching
            // row is returned.
            GlobalModel globalModel = new Select().from(GlobalModel.class).where("Local_ip = ?", ip).and("Serial = ?", logon).executeSingle();
            if(globalModel != null)
                return globalModel;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static GlobalModel getGlobalModel(Long userID) {
        try {
            // The User column holds the user's row id, so the id is compared directly.
            GlobalModel globalModel = new Select().from(GlobalModel.class).where("User = ?",userID).executeSingle();
            if(globalModel != null)
                return globalModel;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return null;

    }

    public void updateToDatabase() {
        updateToDatabase(this);
    }

    public static void updateToDatabase(GlobalModel globalModel) {
        // The boolean is written as 1 or 0. Every row whose User matches the user's id is updated,
        // so the user must be non-null and saved. If no row matches, nothing is written.
        new Update(GlobalModel.class).set("Local_ip = ?,External_ip = ?,Serial = ?,Needs_sync = ?", globalModel.local_ip, globalModel.external_ip, globalModel.serial,(globalModel.needs_sync ? 1 : 0)).where("User = ?", globalModel.user.getId()).execute();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(local_ip);
        dest.writeString(external_ip);
        dest.writeString(serial);
        // The flag is sent as an int; the reading constructor treats any non-zero value as true.
        dest.writeInt(needs_sync ? 1 : 0);
    }

    public static final Parcelable.Creator<GlobalModel> CREATOR = new Parcelable.Creator<GlobalModel>() {
        @Override
        public GlobalModel createFromParcel(Parcel source) {
            return new GlobalModel(source);
        }

        @Override
        public GlobalModel[] newArray(int size) {
            return new GlobalModel[size];
        }
    };

    /**
     * Fields are read in the order writeToParcel writes them: local IP, external IP, serial, flag.
     */
    public GlobalModel(Parcel in){
        this.local_ip = in.readString();
        this.external_ip = in.readString();
        this.serial = in.readString();
        this.needs_sync = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format("LocalIP: %s ExternalIP: %s Serial:%s", local_ip, external_ip, serial);
    }

    @Override
    public GlobalModel copy() {
        GlobalModel newOne = new GlobalModel();
        newOne.local_ip = local_ip;
        newOne.external_ip = external_ip;
        newOne.serial = serial;
        newOne.needs_sync = needs_sync;
        return newOne;
    }
}
