/*
 * Stores one camera's connection settings per user in the Cameras table, optionally tied to a
 * card, and passes them between components as a Parcel. Fields are written and read in one fixed
 * order, so writeToParcel and the Parcel constructor must change together. The static queries find
 * a user's cameras not tied to a card sorted by name, one camera by its camera id, and every row
 * of a user whose UpdateTime differs from a given value.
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

@Table(name = "Cameras")
public class CameraModel extends BaseModel {
  @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE)
  public CardModel card;

  @Column(name = "User_id")
  public String user_id;

  @Column(name = "UpdateTime")
  public long updateTime;

  @Column(name = "Camera_id")
  public int camera_id;

  @Column(name = "NodeID")
  public int nodeID;

  @Column(name = "Status")
  public int status;

  @Column(name = "Name")
  public String name;

  @Column(name = "IP")
  public String ip;

  @Column(name = "Port")
  public int port;

  @Column(name = "Mac")
  public String mac;

  @Column(name = "Username")
  public String username;

  @Column(name = "Password")
  public String password;

  @Column(name = "Mirror")
  public int mirror;

  @Column(name = "Room")
  public int room;

  public CameraModel() { }

  /**
   * Field order must mirror writeToParcel exactly. user_id and updateTime are not parceled, so an
   * unparceled camera has a null owner and an updateTime of zero.
   */
  public CameraModel(Parcel source) {
    card = CardModel.load(CardModel.class, source.readLong());
    camera_id = source.readInt();
    nodeID = source.readInt();
    status = source.readInt();
    name = source.readString();
    ip = source.readString();
    port = source.readInt();
    mac = source.readString();
    username = source.readString();
    password = source.readString();
    mirror = source.readInt();
    room = source.readInt();
  }

  public void writeToParcel(Parcel source, int flags) {
    // An absent card is written as 0 here, not the -1 the bridge models use.
    source.writeLong(card != null ? card.getId() : 0);
    source.writeInt(camera_id);
    source.writeInt(nodeID);
    source.writeInt(status);
    source.writeString(name);
    source.writeString(ip);
    source.writeInt(port);
    source.writeString(mac);
    source.writeString(username);
    source.writeString(password);
    source.writeInt(mirror);
    source.writeInt(room);
  }

  @Override
  public CameraModel copy() {
    CameraModel newCopy = new CameraModel();
    newCopy.camera_id = this.camera_id;
    newCopy.nodeID = this.nodeID;
    newCopy.status = this.status;
    newCopy.name = this.name;
    newCopy.ip = this.ip;
    newCopy.port = this.port;
    newCopy.mac = this.mac;
    newCopy.username = this.username;
    newCopy.password = this.password;
    newCopy.mirror = this.mirror;
    newCopy.room = this.room;
    return newCopy;
  }

  /**
   * Only cameras not linked to a card are returned, sorted by Name; no match gives an empty list,
   * never null.
   */
  public static ArrayList<CameraModel> getAllFromUser(String userId) {
    try {
      List<CameraModel> result = new Select().from(CameraModel.class).where("User_id = ?", userId)
                                    .and("Card IS NULL").orderBy("Name").execute();
      if (result != null && result.size() > 0) {
        return (ArrayList<CameraModel>) result;
      } else {
        return new ArrayList<>();
      }
    } catch(NullPointerException e) {
      LOG.EXCEPTION(e);
    }
    return new ArrayList<>();
  }

  public static CameraModel get(String userId, int id) {
    // Yields null when no camera of this user has the given camera id.
    return new Select().from(CameraModel.class).where("User_id = ?", userId).and("Camera_id = ?", id).executeSingle();
  }

  /**
   * Unlike getAllFromUser, no match returns null. With updateTime 100, rows stamped 100 are left
   * out and every other row of the user, including card-linked ones, is returned.
   */
  public static ArrayList<CameraModel> cleanup(String userId, long updateTime) {
    try {
      List<CameraModel> result = safeListQuery(new Select().from(CameraModel.class).where("User_id = ?", userId)
                                    .and("UpdateTime != ?", updateTime));
      if (result != null && result.size() > 0) {
        return (ArrayList<CameraModel>) result;
      }
    } catch(NullPointerException e) {
      LOG.EXCEPTION(e);
    }
    return null;
  }

  public static final Parcelable.Creator<CameraModel> CREATOR = new Parcelable.Creator<CameraModel>() {
    @Override
    public CameraModel createFromParcel(Parcel source) { return new CameraModel(source); }

    @Override
    public CameraModel[] newArray(int size) { return new CameraModel[size]; }
  };
}
