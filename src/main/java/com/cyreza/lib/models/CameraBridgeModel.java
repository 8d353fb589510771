/*
 * Links a card to a camera in the CameraBridges table, with both foreign keys cascading on delete
 * so the link row goes away when either side is removed. It parcels only the two row ids and
 * reloads the rows from the database when unparceled, so the link only survives a round trip for
 * rows that are already saved.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CameraBridges")
public class CameraBridgeModel extends BaseModel {
  @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE)
  public CardModel card;

  @Column(name = "Camera", onDelete = Column.ForeignKeyAction.CASCADE)
  public CameraModel camera;

  public CameraBridgeModel() { }

  /**
   * Reads the two ids in the order writeToParcel writes them, card then camera.
   */
  public CameraBridgeModel(Parcel source) {
    card = CardModel.load(CardModel.class, source.readLong());
    camera = CardModel.load(CameraModel.class, source.readLong());
  }

  public boolean equals(CameraModel u) {
    return this.camera.equals(u);
  }

  public CameraBridgeModel getUpdate() {
    // Reloads this row by id to pick up changes stored since it was fetched; an unsaved instance,
    // with a null id, is returned as is.
    if (getId() != null) { return (CameraBridgeModel) Model.load(CameraBridgeModel.class, getId()); }
    return this;
  }

  Long getObjectId(Model m) { return m != null ? m.getId() : Long.valueOf(-1); }

  public String toString() {
    return String.format("DeviceBridge - CardID: %d CameraID: %d",
        getObjectId(card), getObjectId(camera));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A missing or unsaved reference is written as -1, the same marker toString shows through
    // getObjectId.
    dest.writeLong(card != null && card.getId() != null ? card.getId() : -1);
    dest.writeLong(camera != null && camera.getId() != null ? camera.getId() : -1);
  }

  @Override
  public CameraBridgeModel copy() {
    CameraBridgeModel newCopy = new CameraBridgeModel();
    // Shares the same card and camera objects and has no row id of its own, so saving the copy
    // inserts a new row.
    newCopy.card = this.card;
    newCopy.camera = this.camera;
    return newCopy;
  }

  public static final Parcelable.Creator<CameraBridgeModel> CREATOR = new Parcelable.Creator<CameraBridgeModel>() {
    @Override
    public CameraBridgeModel createFromParcel(Parcel source) {
      return new CameraBridgeModel(source);
    }

    @Override
    public CameraBridgeModel[] newArray(int size) {
      return new CameraBridgeModel[size];
    }
  };
}
