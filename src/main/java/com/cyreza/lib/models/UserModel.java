/*
 * Holds one account per server user id in the Users table. A unique constraint replaces the
 * existing row on conflict, so inserting the same server id again overwrites it. Related data is
 * reached through queries on this row's database id. Cards come through the User column, sorted by
 * position then id, and rules, main meters and notifications come through getMany. The gateway is
 * the DeviceModel of type 1 whose User_id text equals this id. Users can be looked up by name and
 * server, by server id, or by both.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.cyreza.lib.LOG;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Users")
public class UserModel extends BaseModel {

    //Unique USER_ID not to be mistaken with BaseModel ID which is sequential in database terms
    @Column(name = "Server_User_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public int server_user_id;

    @Column(name = "Name")
    public String username;

    @Column(name = "FirstName")
    public String firstName;

    @Column(name = "LastName")
    public String lastname;

    @Column(name = "Server")
    public String server;

    @Column(name = "NotificationsName")
    public String notifications_name;

    public UserModel() {
        super();
    }

    public static List<UserModel> getAll() {
        List<UserModel> list = new Select()
                .from(UserModel.class)
                .execute();
        // Falls back to an empty list so callers can iterate without a null check.
        return list != null ? list : new ArrayList<UserModel>();
    }

    public List<CardModel> cards() {
        // Sorts by Position ASC then Id ASC, so cards sharing a position stay in row-id order.
        return safeListQuery(new Select().from(CardModel.class).where("User = ?", getId()).orderBy("Position ASC, Id ASC"));
    }

    /**
     * Joins whichever names are set: first "Ana" and last "Ray" give "Ana Ray", a missing last
     * name gives "Ana", and a missing first name gives " Ray" with a leading space.
     */
    public String getPersonalName() {
        String name = "";
        if (firstName != null)
            name += firstName;
        if (lastname != null)
            name += " " + lastname;
        return name;
    }

    public String getIdAsString() {
        // An unsaved user gives "null", since getId() is null.
        return String.valueOf(getId());
    }

    public ArrayList<VoiceRuleModel> rules() {
        return (ArrayList<VoiceRuleModel>) getMany(VoiceRuleModel.class, "User");
    }

    public ArrayList<MainMeterModel> mainMeters() {
        return (ArrayList<MainMeterModel>) getMany(MainMeterModel.class, "User");
    }

    public ArrayList<NotificationModel> notifications() {
        return (ArrayList<NotificationModel>) getMany(NotificationModel.class, "User");
    }

    /**
     * Returns the gateway's status, or -1 when this user has no gateway row; the logging has no
     * effect on the result.
     */
    public int getGatewayStatus() {
        DeviceModel gw = getGateway();
        if (gw != null) {
            LOG.D("GW Status: " + gw.status);
            LOG.D("GW Device_ID: " + gw.device_id);
            LOG.D("GW Server: " + server);
            return gw.status;
        } else {
            LOG.D("Gateway is null!");
            return -1;
        }
    }

    public DeviceModel getGateway() {
        // The device's User_id column is compared as text, hence String.valueOf on this row id;
        // Type = 1 selects the gateway.
        return safeQuery(new Select().from(DeviceModel.class).where("User_id = ?", String.valueOf(getId())).and("Type = 1"));
    }

    public static UserModel getUser(String username, String server) {
        return safeQuery(new Select().from(UserModel.class).where("Name = ?", username).and("Server = ?", server));
    }

    public static UserModel getUser(int user_id) {
        // Server_User_id is unique, so at most one row can match.
        return safeQuery(new Select().from(UserModel.class).where("Server_User_id = ?", user_id));
    }

    public static UserModel getUser(int user_id, String username) {
        return safeQuery(new Select().from(UserModel.class).where("Server_User_id = ?", user_id).and("Name = ?", username));
    }

    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them; the database row id is not carried
     * in the parcel.
     */
    public UserModel(Parcel p) {
        this.server_user_id = p.readInt();
        this.username = p.readString();
        this.firstName = p.readString();
        this.lastname = p.readString();
        this.server = p.readString();
        this.notifications_name = p.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(server_user_id);
        dest.writeString(username);
        dest.writeString(firstName);
        dest.writeString(lastname);
        dest.writeString(server);
        dest.writeString(notifications_name);
    }

    public boolean hasNotifications() {
        // Loads every linked notification row just to count them; true when at least one exists.
        return getMany(NotificationModel.class, "User").size() > 0;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "server_user_id=" + server_user_id +
                ", username='" + username + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastname='" + lastname + '\'' +
                ", server='" + server + '\'' +
                ", notifications_name='" + notifications_name + '\'' +
                '}';
    }

    @Override
    public UserModel copy() {
        return null;
    }
}
