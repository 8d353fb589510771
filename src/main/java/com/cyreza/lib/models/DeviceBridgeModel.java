/*
 * Places a device on a card in the DeviceBridges table, with a chosen property to show, a display
 * color and a sort position. The card and device keys cascade on delete. Bridges are ordered by
 * position through compareTo and matched against lists by device row id alone. Parcelling writes
 * the card, device and property row ids followed by position and color, and unparceling reloads
 * the three rows.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;
import java.util.Locale;

@Table(name = "DeviceBridges")
public class DeviceBridgeModel extends BaseModel implements Comparable<DeviceBridgeModel> {
  @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE)
  public CardModel card;

  @Column(name = "Device", onDelete = Column.ForeignKeyAction.CASCADE)
  public DeviceModel device;

  @Column(name = "Property")
  public PropertyModel mainProperty;

  @Column(name = "Color")
  public int color;

  @Column(name = "Position")
  public int position = 999;

  public DeviceBridgeModel() { }

  /**
   * Read order is card, device, property, position, color, mirroring writeToParcel; changing one
   * side requires changing the other.
   */
  public DeviceBridgeModel(Parcel source) {
    card = CardModel.load(CardModel.class, source.readLong());
    device = CardModel.load(DeviceModel.class, source.readLong());
    mainProperty = CardModel.load(PropertyModel.class, source.readLong());
    position = source.readInt();
    color = source.readInt();
  }

  public DeviceBridgeModel(CardModel card, DeviceModel device, PropertyModel property, int position) {
    this.card = card;
    this.device = device;
    this.mainProperty = property;
    this.position = position;
    // Every bridge built through these constructors starts with this fixed color; only the Parcel
    // constructor and copy set it otherwise.
    this.color = 0xFF7F7F7F;
  }

  public DeviceBridgeModel(CardModel card, DeviceModel device) {
    // Uses the device's primary property and position 999, so the bridge sorts after ones given
    // lower positions.
    this(card, device, device.getPrimary(), 999);
  }

  public DeviceBridgeModel(CardModel card, DeviceModel device, PropertyModel property) {
    this(card, device, property, 999);
  }

  public boolean equals(DeviceModel d) {
    return this.device.equals(d);
  }

  public DeviceBridgeModel getUpdate() {
    if (getId() != null) { return Model.load(DeviceBridgeModel.class, getId()); }
    return this;
  }

  Long getObjectId(Model m) { return m != null ? m.getId() : Long.valueOf(-1); }

  public String toString() {
    try {
      // Any exception while formatting, such as one raised by a null device, yields a fixed error
      // string instead of propagating.
      return String.format(Locale.getDefault(),
          "DeviceBridge - CardID: %d, DeviceID: %d, Device: %d, PropertyID: %d, Property: %d, Position: %d, Color: 0x%08X",
          getObjectId(card), getObjectId(device), device.device_id,
          getObjectId(mainProperty), mainProperty != null ? mainProperty.property_id : -1,
          position, color);
    } catch(Exception e) {
      e.printStackTrace();
      return "DeviceBridge - ERROR";
    }
  }

  /**
   * Returns true if a bridge for the same device is inside the list
   */
  public boolean inArray(List<DeviceBridgeModel> arrayList) {
    // Compares device row ids as Long objects with equals, so two unsaved devices never count as a
    // match; the scan stops at the first hit.
    for (int i = 0; i < arrayList.size(); i++) {
      if (this.device.getId().equals( arrayList.get(i).device.getId())) {
        return true;
      }
    }
    return false;
  }

  public DeviceBridgeModel fromArray(List<DeviceBridgeModel> arrayList) {
    // Returns the first element whose device has the same row id, or null when none does; like
    // inArray it ignores card, property and position.
    for (int i = 0; i < arrayList.size(); i++) {
      if (this.device.getId().equals( arrayList.get(i).device.getId())) {
        return arrayList.get(i);
      }
    }
    return null;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(card != null && card.getId() != null ? card.getId() : -1);
    dest.writeLong(device != null && device.getId() != null ? device.getId() : -1);
    dest.writeLong(mainProperty != null && mainProperty.getId() != null ? mainProperty.getId() : -1);
    dest.writeInt(position);
    dest.writeInt(color);
  }

  @Override
  public DeviceBridgeModel copy() {
    DeviceBridgeModel newCopy = new DeviceBridgeModel();
    newCopy.card = this.card;
    newCopy.device = this.device;
    newCopy.mainProperty = this.mainProperty;
    newCopy.position = this.position;
    newCopy.color = this.color;
    return newCopy;
  }

  public static final Parcelable.Creator<DeviceBridgeModel> CREATOR = new Parcelable.Creator<DeviceBridgeModel>() {
    @Override
    public DeviceBridgeModel createFromParcel(Parcel source) {
      return new DeviceBridgeModel(source);
    }

    @Override
    public DeviceBridgeModel[] newArray(int size) {
      return new DeviceBridgeModel[size];
    }
  };

  @Override
  public int compareTo(DeviceBridgeModel another) {
    // For example, positions 3 and 999 give a negative result, so the bridge at 3 sorts first;
    // equal positions compare as zero whatever the device.
    return Integer.valueOf(position).compareTo(another.position);
  }
}
