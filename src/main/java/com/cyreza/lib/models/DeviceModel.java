/*
 * Persists one device per row in the ActiveAndroid "Devices" table and answers lookups for devices
 * and for the PropertyModel rows tied to them. Property queries match the property's "Device"
 * column against this row's database id from getId(), so a device must be saved before its
 * properties can point at it. Device fields come from server JSON through update(JsonObject), are
 * refreshed from the database by update(), and cross process boundaries through the Parcel
 * constructor and writeToParcel, which must read and write fields in the same order. getPrimary
 * picks a primary property through a chain of fallbacks and caches the result in primaryProperty
 * by saving the row.
 */
package com.cyreza.lib.models;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Table(name = "Devices")
public class DeviceModel extends BaseModel {

    /**
     * Scopes the per-user static lookups (getAllFromUser, getByType, getAllByType,
     * getDeviceByNodeId, cleanup) and the room lookup in getRoom.
     */
    @Column(name = "User_id")
    public String user_id;

    /**
     * External device id; the column is unique with REPLACE, so inserting another row with the
     * same Device_id replaces the existing row instead of failing.
     */
    @Column(name = "Device_id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public int device_id;

    /**
     * Deleting the referenced card row deletes this device row too; queries using "Card IS NULL"
     * select only devices not attached to a card.
     */
    @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE)
    public CardModel card;

    @Column(name = "Name")
    public String name;

    @Column(name = "Image")
    public int image;

    @Column(name = "Node_id")
    public int nodeID;

    @Column(name = "Type")
    public int type;

    /**
     * Compared by cleanup against a refresh stamp; update(JsonObject) never sets it.
     */
    @Column(name = "UpdateTime")
    public long updateTime;

    @Column(name = "Status")
    public int status;

    @Column(name = "Room")
    public int room;

    /**
     * Property_id of the cached primary property; 0 or below means nothing is cached yet and
     * getPrimary falls back to searching.
     */
    @Column(name = "PrimaryProperty_id")
    public int primaryProperty;

    /**
     * Defaults to 999 and is carried neither by the parcel methods nor by copy().
     */
    @Column(name = "Position")
    public int position = 999;

    public DeviceModel() {
        super();
    }

    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        @Override
        public DeviceModel createFromParcel(Parcel in) {
            return new DeviceModel(in);
        }

        @Override
        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };

    /**
     * Returns this row's properties, leaving out CommandClass 136 unless its DisplayType is 99, so
     * it never overlaps getDebugProperties. A null query result becomes an empty list.
     */
    public ArrayList<PropertyModel> getProperties() {
        From props = (new Select()).from(PropertyModel.class)
                .where("Device = ?", getId())
                .and("(CommandClass != 136 OR DisplayType == 99)");
        // Device type 0x28 also hides display types 27 and 43; the builder is reassigned because
        // and() returns the From to keep chaining.
        if(type == 0x28) {
            props = props.and("DisplayType NOT IN (27,43)");
        }

        List<PropertyModel> list = props.execute();
        if(list != null) return (ArrayList<PropertyModel>) list;
        return new ArrayList<>();
    }

    /**
     * Finds the user's devices whose UpdateTime differs from the given stamp. It returns null when
     * there are none or when a NullPointerException is caught, unlike the list getters that return
     * empty lists, so callers must null-check.
     */
    public static ArrayList<DeviceModel> cleanup(String userId, long updateTime) {
        try {
            List<DeviceModel> deviceList = safeListQuery((new Select()).from(DeviceModel.class)
                    .where("User_id = ?", userId)
                    .and("UpdateTime != ?", updateTime)
            );
            if(deviceList != null && deviceList.size() > 0) return (ArrayList<DeviceModel>) deviceList;
        }catch (NullPointerException e){
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Deletes every Devices row sharing this device_id, not only this instance's row, then the
     * CardModel rows of Type 6 whose Extra equals the device_id. An SQLiteException is only
     * printed, so if the second delete fails the device rows stay deleted while the cards remain.
     */
    public void removeAll() {
        LOG.REFRESH("RemoveAll: "+device_id);
        try {
            new Delete()
                    .from(DeviceModel.class)
                    .where("Device_id = ?", device_id)
                    .execute();

            new Delete()
                    .from(CardModel.class)
                    .where("Extra = ?", device_id)
                    .and("Type = 6")
                    .execute();
        }catch (SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * Exactly the CommandClass 136 rows that getProperties omits, that is those whose DisplayType
     * is not 99.
     */
    public ArrayList<PropertyModel> getDebugProperties() {
        List<PropertyModel> list = (new Select()).from(PropertyModel.class)
                .where("Device = ?", getId())
                .and("CommandClass = 136")
                .and("DisplayType != 99")
                .execute();
        if(list != null) return (ArrayList<PropertyModel>) list;
        return new ArrayList<>();
    }

    public ArrayList<PropertyModel> getAllProperties() {
        List<PropertyModel> list = (new Select()).from(PropertyModel.class)
                .where("Device = ?", getId())
                .execute();
        if(list != null) return (ArrayList<PropertyModel>) list;
        return new ArrayList<>();
    }

    /**
     * displayTypes is a comma-separated list pasted into the IN clause, for example "27,43";
     * executeSingle yields one matching row or null.
     */
    public PropertyModel getPropertyByType(String displayTypes) {
        PropertyModel prop = (new Select()).from(PropertyModel.class)
                .where("Device = ?", getId())
                .and("DisplayType IN (" + displayTypes + ")")
                .executeSingle();
        return prop;
    }

    /**
     * Same filter as getPropertyByType but returns every match, or an empty list.
     */
    public ArrayList<PropertyModel> getPropertiesByType(String displayTypes) {
        List<PropertyModel> list = (new Select()).from(PropertyModel.class)
                .where("Device = ?", getId())
                .and("DisplayType IN (" + displayTypes + ")")
                .execute();

        if(list != null) return (ArrayList<PropertyModel>) list;
        return new ArrayList<>();
    }

    /**
     * property_id is the property's own id column, matched only among properties of this device
     * row.
     */
    public PropertyModel getPropertyById(int property_id) {
        PropertyModel prop = (new Select()).from(PropertyModel.class)
                .where("Device = ?", getId())
                .and("Property_id = ?", property_id)
                .executeSingle();
        return prop;
    }

    /**
     * Matches Room_id against the room field and requires the same user, returning null when no
     * such room is stored.
     */
    public RoomModel getRoom() {
        RoomModel room = (new Select()).from(RoomModel.class)
                .where("Room_id = ?", this.room)
                .and("User_id = ?", user_id)
                .executeSingle();
        return room;
    }

    /**
     * Leaves user_id, updateTime, primaryProperty and card unset; callers such as copy() fill them
     * in afterwards.
     */
    public DeviceModel(int device_id, String name, int nodeID, int image, int type, int status, int room) {
        super();
        this.device_id = device_id;
        this.name = name;
        this.nodeID = nodeID;
        this.image = image;
        this.type = type;
        this.status = status;
        this.room = room;
    }

    /**
     * Populates only the fields that update(JsonObject) reads.
     */
    public DeviceModel(JsonObject source) {
        this.update(source);
    }

    /**
     * Reads device_id, name, image, nodeID, type, status, room, user_id, primaryProperty,
     * updateTime, the exact order writeToParcel writes; card and position are not carried.
     */
    public DeviceModel(Parcel in) {
        device_id = in.readInt();
        name = in.readString();
        image = in.readInt();
        nodeID = in.readInt();
        type = in.readInt();
        status = in.readInt();
        room = in.readInt();
        user_id = in.readString();
        primaryProperty = in.readInt();
        updateTime = in.readLong();
    }

    @Override
    public DeviceModel copy() {
        // The new row is saved before its properties so that it has a row id for their Device
        // reference to point at.
        DeviceModel dModel = new DeviceModel(device_id, name, nodeID, image, type, status, room);
        dModel.user_id = this.user_id;
        dModel.updateTime = this.updateTime;
        dModel.primaryProperty = this.primaryProperty;
        dModel.save();

        // Every property, debug ones included, is duplicated and re-pointed at the new device;
        // card and position are not copied.
        List<PropertyModel> properties = this.getAllProperties();
        for (PropertyModel prop : properties) {
            PropertyModel newProperty = prop.copy();
            newProperty.device = dModel;
            newProperty.save();
        }

        return dModel;
    }

    public String getImageUrl(Context context) {
        // Builds a relative path from the image number alone, for example image 12 gives
        // "app/product/types/image/12/"; the context is not read.
        return  "app/product/types/image/" + image +"/";
    }

    // static extraction methods
    public static DeviceModel getDeviceWithoutCard(int deviceId) {
        // Returns the row with this device_id that has no card, or null when none is found or a
        // NullPointerException is caught.
        LOG.PRODUCTS_VERBOSE("GET DEVICE WITHOUT CARD: " + deviceId);
        try {
            DeviceModel deviceModel = (new Select()).from(DeviceModel.class)
                    .where("Device_id = ?", deviceId)
                    .and("Card IS NULL")
                    .executeSingle();
            if (deviceModel != null) {
                LOG.PRODUCTS_VERBOSE("FOUND DEVICE " + deviceModel.name);
                return deviceModel;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        LOG.PRODUCTS_VERBOSE("COULD NOT FIND DEVICE");
        return null;
    }

    public static ArrayList<DeviceModel> getAllFromUser(String user_id) {
        // Defaults to extract = true, the BaseModel lookup sorted by name.
        return getAllFromUser(user_id, true);
    }

    /**
     * With extract true, delegates to the generic BaseModel lookup with a case-insensitive name
     * order. With false, it builds a filtered list of card-less devices, minus those with certain
     * property display types and those of certain device types.
     */
    public static ArrayList<DeviceModel> getAllFromUser(String user_id, boolean extract) {
        if(extract) {
            return getAllFromUser(DeviceModel.class, user_id, "Name COLLATE NOCASE ASC");
        } else {
            try {
                // devices having a property of one of these display types are excluded
                ArrayList<DeviceModel> cresExclusions = getDevicesFromUserInArray(user_id, 0x03, 0x29, 0x43, 0x53);
                // Collects external device_ids, since the NOT IN clause below compares against
                // Device_id.
                ArrayList<Integer> excludeIds = new ArrayList<>();
                for (DeviceModel cres : cresExclusions) {
                    excludeIds.add(cres.device_id);
                }

                // device types excluded from the list
                ArrayList<Integer> typeExclusions = new ArrayList<>();
                // Joined below into "78,118,126,147,148,238,242", the decimal form of these hex
                // values.
                typeExclusions.add(0x4e);
                typeExclusions.add(0x76);
                typeExclusions.add(0x7e);
                typeExclusions.add(0x93);
                typeExclusions.add(0x94);
                typeExclusions.add(0xee);
                typeExclusions.add(0xf2);

                // groupBy Device_id keeps one row per external id; ordering is case-insensitive by
                // name.
                List<DeviceModel> deviceList = safeListQuery((new Select()).from(DeviceModel.class)
                        .where("Devices.User_id = ?", user_id)
                        .and("Card IS NULL")
                        .and("Device_id NOT IN (" + TextUtils.join(",", excludeIds) + ")")
                        .and("Type NOT IN (" + TextUtils.join(",", typeExclusions) + ")")
                        .orderBy("Name COLLATE NOCASE ASC")
                        .groupBy("Device_id")
                );

                // Copies into a new ArrayList; no match or a caught NullPointerException gives an
                // empty list.
                if (deviceList != null && deviceList.size() > 0) {
                    return new ArrayList<DeviceModel>(deviceList);
                }
            } catch (NullPointerException e) {
                LOG.EXCEPTION(e);
            }

            return new ArrayList<>();
        }
    }

    public static ArrayList<DeviceModel> getDevicesFromUserInArray(String user_id, Integer... types) {
        // Joins the varargs in decimal, so 0x03, 0x29, 0x43, 0x53 becomes "3,41,67,83".
        return getDevicesFromUserInArray(user_id, TextUtils.join(",", Arrays.asList(types.clone())));
    }

    public static ArrayList<DeviceModel> getDevicesFromUserInArray(String user_id, String types) {
        try {
            // Inner-joins Properties on their Device reference, so a device qualifies if any one
            // of its properties has a listed DisplayType; groupBy Device_id removes the duplicates
            // the join produces.
            List<DeviceModel> list = new Select().from(DeviceModel.class)
                    .where("Devices.User_id = ?", user_id)
                    .and("Card IS NULL")
                    .join(PropertyModel.class).on("Properties.Device = Devices.id")
                    .and("DisplayType IN ("+types+")")
                    .groupBy("Device_id")
                    .execute();
            if (list != null && list.size() > 0) {
                return (ArrayList<DeviceModel>) list;
            }
        } catch (NullPointerException e) {
            // falls through to the empty result
        }

        return new ArrayList<>();
    }

    public static DeviceModel get(int id) {
        // Looks up by external device_id regardless of user or card.
        DeviceModel deviceModel = (new Select()).from(DeviceModel.class)
                .where("Device_id = ?", id)
                .executeSingle();
        return deviceModel;
    }

    public static DeviceModel getByType(String user_id, String type_ids) {
        // type_ids is a comma-separated list; returns one matching device of the user or null.
        DeviceModel deviceModel = (new Select()).from(DeviceModel.class)
                .where("User_id = ?", user_id)
                .and("Type IN ("+type_ids+")")
                .executeSingle();
        return deviceModel;
    }

    public static ArrayList<DeviceModel> getAllByType(String user_id, String type_ids) {
        try {
            // Same filter as getByType but returns all matches, or an empty list on none or a
            // caught NullPointerException.
            List<DeviceModel> deviceList = safeListQuery((new Select()).from(DeviceModel.class)
                    .where("User_id = ?", user_id)
                    .and("Type IN ("+type_ids+")"));
            if (deviceList != null && deviceList.size() > 0) {
                return (ArrayList<DeviceModel>) deviceList;
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public static DeviceModel getDeviceByNodeId(String user_id, int nodeId) {
        // A null user returns null without querying, so node ids are only matched within one
        // user's devices.
        if(user_id == null) {
            LOG.E("getDeviceByNodeId Error: userID cannot be null!");
            return null;
        }
        DeviceModel deviceModel = (new Select()).from(DeviceModel.class)
                .where("Node_id = ?", nodeId)
                .and("User_id = ?", user_id)
                .executeSingle();
        return deviceModel;
    }

    // instance methods

    public void update(JsonObject source) {
        // Overwrites the seven server fields; user_id, updateTime, primaryProperty, card and
        // position are left untouched.
        device_id = JSON.INSTANCE.getAsInt(source.get("id"));
        // HTML entities are unescaped first and the result is URL-decoded, so
        // "Hall%20%26amp%3B%20Stairs" becomes "Hall & Stairs".
        name = Uri.decode(Html.fromHtml(JSON.INSTANCE.getAsString(source.get("name"))).toString());
        nodeID = JSON.INSTANCE.getAsInt(source.get("nodeID"));
        image = JSON.INSTANCE.getAsInt(source.get("image"));
        type = JSON.INSTANCE.getAsInt(source.get("type"));
        status = JSON.INSTANCE.getAsInt(source.get("status"));
        room = JSON.INSTANCE.getAsInt(source.get("room"));
    }

    /**
     * Reloads this row by its database id and copies six fields back. It returns false when the
     * row no longer exists; device_id, user_id, updateTime and primaryProperty are not refreshed.
     */
    public boolean update() {
        DeviceModel device = this.getUpdate();
        if (device != null) {
            name = device.name;
            nodeID = device.nodeID;
            image = device.image;
            type = device.type;
            status = device.status;
            room = device.room;
            return true;
        }

        return false;
    }

    public DeviceModel getUpdate() {
        return load(DeviceModel.class, getId());
    }

    /**
     * Tries the cached primaryProperty id, then a property flagged BoolPrimary = 1, then any
     * property whose CommandClass is not 136. A found property's id is cached and the device
     * saved, so every successful call writes to the database.
     */
    public PropertyModel getPrimary() {
        PropertyModel prop;

        LOG.PRODUCTS_VERBOSE("GET PRIMARY FOR: "+name);

        if(primaryProperty > 0) {
            prop = this.getPropertyById(primaryProperty);
        } else {
            prop = null;
        }

        // Reached when nothing is cached or the cached id no longer matches a property of this
        // device.
        if(prop == null) prop = (new Select()).from(PropertyModel.class)
                .where("Device = ?", this.getId())
                .and("BoolPrimary = 1")
                .executeSingle();

        if(prop == null) prop = (new Select()).from(PropertyModel.class)
                .where("Device = ?", this.getId())
                .and("CommandClass != 136")
                .executeSingle();

        LOG.PRODUCTS_VERBOSE("PRIMARY PROPERTY: "+ (prop != null ? prop.name : "NULL"));

        // When nothing is found, primaryProperty keeps its old value and no save happens.
        if (prop != null) {
            primaryProperty = prop.property_id;
            save();
        }

        return prop;
    }

    /**
     * Needs all three of command class, channel and command unit to match; null otherwise.
     */
    public PropertyModel getProperty(int commandClass, int channel, int commandUnit) {
        return (new Select()).from(PropertyModel.class)
                .where("Device = ?", getId())
                .and("CommandClass = ?", commandClass)
                .and("Channel = ?", channel)
                .and("CommandUnit = ?", commandUnit)
                .executeSingle();
    }

    @Override
    public String toString() {
        return "DeviceModel{" +
                "id=" + getId() +
                ", card=" + card +
                ", device_id=" + device_id +
                ", user_id='" + user_id + '\'' +
                ", name='" + name + '\'' +
                ", image=" + image +
                ", nodeID=" + nodeID +
                ", type=" + type +
                ", updateTime=" + updateTime +
                ", status=" + status +
                ", room=" + room +
                ", primaryProperty=" + primaryProperty +
                ", position=" + position +
                '}';
    }

    public static void deleteAllProductsInTable() {
        // Empties the whole Devices table for every user, using the table name ActiveAndroid
        // registered for this class.
        ActiveAndroid.execSQL(String.format("DELETE FROM %s;", Cache.getTableInfo(DeviceModel.class).getTableName()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly, since parcels are read positionally.
        dest.writeInt(device_id);
        dest.writeString(name);
        dest.writeInt(image);
        dest.writeInt(nodeID);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(room);
        dest.writeString(user_id);
        dest.writeInt(primaryProperty);
        dest.writeLong(updateTime);
    }
}
