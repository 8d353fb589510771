/*
 * Maps a widget id to the camera it shows and the user it belongs to, stored in CameraWidgets. The
 * camera key cascades on delete while the user key does not, so removing a camera drops its widget
 * rows. Parcelling carries the user and camera row ids plus the widget id, and the receiver
 * reloads both rows.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "CameraWidgets")
public class CameraWidgetModel extends BaseModel {
  @Column(name = "User")
  public UserModel user;

  @Column(name = "Camera", onDelete = Column.ForeignKeyAction.CASCADE)
  public CameraModel camera;

  @Column(name = "WidgetId")
  public int widgetId;

  public CameraWidgetModel() { }

  public CameraWidgetModel(UserModel user, CameraModel camera, int widgetId) {
    this.user = user;
    this.camera = camera;
    this.widgetId = widgetId;
  }

  /**
   * Read order matches writeToParcel: user id, camera id, then widget id.
   */
  public CameraWidgetModel(Parcel source) {
    user = (UserModel) UserModel.load(UserModel.class, source.readLong());
    camera = (CameraModel) CameraModel.load(CameraModel.class, source.readLong());
    widgetId = source.readInt();
  }

  /**
   * Looks up by widget id alone; if several rows share it, executeSingle yields just one of them,
   * and none yields null.
   */
  public static CameraWidgetModel get(int widgetId) {
    return new Select().from(CameraWidgetModel.class).where("WidgetId = ?", widgetId).executeSingle();
  }

  public boolean equals(SceneModel s) {
    return this.camera.equals(s);
  }

  public boolean equals(CameraModel c) {
    return this.camera.equals(c);
  }

  public CameraWidgetModel getUpdate() {
    if (getId() != null) { return (CameraWidgetModel) Model.load(CameraWidgetModel.class, getId()); }
    return this;
  }

  Long getObjectId(Model m) { return m != null ? m.getId() : Long.valueOf(-1); }

  public String toString() {
    return String.format("SceneWidget - WidgetId: %d, CameraID: %d",
        widgetId, getObjectId(camera));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Missing or unsaved user and camera are written as -1.
    dest.writeLong(user != null && user.getId() != null ? user.getId() : -1);
    dest.writeLong(camera != null && camera.getId() != null ? camera.getId() : -1);
    dest.writeInt(widgetId);
  }

  @Override
  public CameraWidgetModel copy() {
    // Goes through the full constructor, keeping the same user and camera objects, with no row id,
    // so saving it inserts a new row.
    return new CameraWidgetModel(user, camera, widgetId);
  }

  public static final Parcelable.Creator<CameraWidgetModel> CREATOR = new Parcelable.Creator<CameraWidgetModel>() {
    @Override
    public CameraWidgetModel createFromParcel(Parcel source) {
      return new CameraWidgetModel(source);
    }

    @Override
    public CameraWidgetModel[] newArray(int size) {
      return new CameraWidgetModel[size];
    }
  };
}
