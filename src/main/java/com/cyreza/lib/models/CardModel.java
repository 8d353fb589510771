/*
 * A card row in Cards, owned by a user and removed along with it, that groups device and scene
 * bridges and can be linked to a camera bridge and a room bridge. Each instance method queries a
 * bridge table by this card's row id, so these methods only find rows once the card has been
 * saved.
 */
package com.cyreza.lib.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Cards")
public class CardModel extends Model {

  public String toString() {
    return "Name " + name + " Type: " + type + " subType " + subtype;
  }

  @Column(name = "Name")
  public String name;

  @Column(name = "Type")
  public int type;

  @Column(name = "SubType")
  public int subtype;

  @Column(name = "Extra")
  public int extra;

  @Column(name = "User", onDelete = Column.ForeignKeyAction.CASCADE)
  public UserModel user;

  @Column(name = "Shortcut")
  public boolean shortcut;

  /**
   * New cards default to position 999, which places them after cards given lower positions.
   */
  @Column(name = "Position")
  public int position = 999;

  public ArrayList<DeviceBridgeModel> deviceBridges() {
    // Bridges come back in ascending Position order; when there are none the result is an empty
    // list, not null.
    List<DeviceBridgeModel> result = new Select().from(DeviceBridgeModel.class).where("Card = ?", this.getId()).orderBy("Position ASC").execute();
    if (result != null && result.size() > 0) { return (ArrayList<DeviceBridgeModel>) result; }
    return new ArrayList<>();
  }

  public ArrayList<SceneBridgeModel> sceneBridges() {
    List<SceneBridgeModel> result = new Select().from(SceneBridgeModel.class).where("Card = ?", this.getId()).orderBy("Position ASC").execute();
    if (result != null && result.size() > 0) { return (ArrayList<SceneBridgeModel>) result; }
    return new ArrayList<>();
  }

  /**
   * With no argument only device bridges are counted.
   */
  public int bridgesCount() { return bridgesCount(DeviceBridgeModel.class); }

  public int bridgesCount(Class<? extends Model> model) {
    return new Select().from(model).where("Card = ?", this.getId()).count();
  }

  /**
   * Returns null, not an empty list, both when nothing matches and when the query throws a
   * NullPointerException.
   */
  public static ArrayList<CardModel> getCardsOfType(Long userId, int type) {
    try {
      List<CardModel> result = new Select().from(CardModel.class).where("User = ?", userId).and("Type = ?", type).execute();
      if (result != null && result.size() > 0) { return (ArrayList<CardModel>) result; }
    } catch(NullPointerException e) { }
    return null;
  }

  public CameraBridgeModel getCameraBridge() {
    // Only one camera bridge is returned even if several rows point to this card; none yields
    // null.
    return new Select().from(CameraBridgeModel.class).where("Card = ?", this.getId()).executeSingle();
  }

  public RoomBridgeModel getRoomBridge() {
    return new Select().from(RoomBridgeModel.class).where("Card = ?", this.getId()).executeSingle();
  }
}
