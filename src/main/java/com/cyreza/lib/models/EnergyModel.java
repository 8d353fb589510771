/*
 * Stores one energy record in the Energy table, identified by user id, type, range, orientation
 * and device id, with language, date and web-page text beside it. The shorter constructor and the
 * four-argument get both set the device id to 0, so code that ignores devices still uses one
 * consistent key. update rewrites range, language, date and web page, and leaves user, type,
 * orientation and device unchanged. Records can be passed between Android components as parcels.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Date;

@Table(name="Energy")
public class EnergyModel extends BaseModel {

    @Column(name = "User_id")
    public String user_id;

    @Column(name = "EnergyType")
    public int type;

    @Column(name = "Range")
    public int range;

    @Column(name = "Language")
    public String language;

    @Column(name = "date")
    public Date date;

    @Column(name = "Web_page")
    public String webPage;

    @Column(name = "Orientation")
    public int orientation;

    @Column(name = "DeviceId")
    public int device_id;

    public EnergyModel() {
        super();
    }

    public EnergyModel(String user_id, int type, int range, String language, Date date, String webPage, int orientation) {
        // The device id defaults to 0, which matches the default used by the four-argument get.
        this(user_id, type, range, language, date, webPage, orientation, 0);
    }

    public EnergyModel(String user_id, int type, int range, String language, Date date, String webPage, int orientation, int device_id) {
        super();
        this.user_id = user_id;
        this.type = type;
        this.range = range;
        this.language = language;
        this.date = date;
        this.webPage = webPage;
        this.orientation = orientation;
        this.device_id = device_id;
    }

    public void update(int range, String language, Date date, String webPage) {
        this.range = range;
        this.language = language;
        this.date = date;
        this.webPage = webPage;
    }

    public static EnergyModel get(String user_id, int type, int range, int orientation) {
        // A device id of 0 makes this lookup match records created with the seven-argument
        // constructor.
        return get(user_id, type, range, orientation, 0);
    }

    public static EnergyModel get(String user_id, int type, int range, int orientation, int device_id) {
        // All five columns must match. executeSingle returns the first matching row, or null when
        // none matches.
        return new Select().from(EnergyModel.class).where("User_id = ?", user_id).and("EnergyType = ?", type).and("DeviceId = ?", device_id).and("Range = ?", range).and("Orientation = ?", orientation).executeSingle();
    }

    /**
     * Fields are read in the order writeToParcel writes them: user id, type, range, language,
     * date, web page, orientation.
     */
    public EnergyModel(Parcel in){
        this.user_id = in.readString();
        this.type = in.readInt();
        this.range = in.readInt();
        this.language = in.readString();
        // The date is sent as a Serializable, so a null date is written as null and read back as
        // null.
        this.date = (Date) in.readSerializable();
        this.webPage = in.readString();
        this.orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeInt(type);
        dest.writeInt(range);
        dest.writeString(language);
        dest.writeSerializable(date);
        dest.writeString(webPage);
        dest.writeInt(orientation);
    }

    public static final Parcelable.Creator<EnergyModel> CREATOR = new Parcelable.Creator<EnergyModel>() {
        @Override
        public EnergyModel createFromParcel(Parcel source) {
            return new EnergyModel(source);
        }

        @Override
        public EnergyModel[] newArray(int size) {
            return new EnergyModel[size];
        }
    };

    @Override
    public EnergyModel copy() {
        EnergyModel newOne = new EnergyModel();
        newOne.user_id = user_id;
        newOne.type = type;
        newOne.range = range;
        newOne.language = language;
        // The copy shares this object's Date instance, so changing that Date through one object
        // also changes it in the other.
        newOne.date = date;
        newOne.webPage = webPage;
        newOne.orientation = orientation;
        newOne.device_id = device_id;
        return newOne;
    }

}
