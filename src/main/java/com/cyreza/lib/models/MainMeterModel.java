/*
 * Stores a user's main meter in the "MainMeters" table as a device id, a property id and a tariff
 * string. Instances are filled from server JSON or from a parcel. The parcel carries the user's
 * row id, with 0 when there is no user, followed by the three fields, and is read back in the same
 * order.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

/**
 * Model to represent a main meter of a user.
 */
@Table(name = "MainMeters")
public class MainMeterModel extends BaseModel
{
  /**
   * With CASCADE, deleting the user row also deletes the user's main meter rows.
   */
  @Column(name = "User", onDelete = Column.ForeignKeyAction.CASCADE) public UserModel user;
  @Column(name = "Device_id") public int device_id;
  @Column(name = "Property_id") public int property_id;
  @Column(name = "Tariff") public String tariff;

  public MainMeterModel() {}

  @Override  public String toString()
  {
    // Includes the user's own toString and the database row id, which is null for an unsaved
    // model.
    return "MainMeterModel{" +
      "id=" + getId() +
      ", user=" + user +
      ", device_id=" + device_id +
      ", property_id=" + property_id +
      ", tariff='" + tariff + '\'' +
      '}';
  }

  /**
   * Builds a main meter from its JSON representation.
   *
   * @param json The main meter as JSON
   */
  public MainMeterModel( JsonObject json )
  {
    // Leaves user unset; it has to be assigned before the row is linked to anyone.
    device_id = JSON.INSTANCE.getAsInt( json.get( "device" ) );
    property_id = JSON.INSTANCE.getAsInt( json.get( "property" ) );
    tariff = JSON.INSTANCE.getAsString( json.get( "tariff" ) );
  }

  /*
   * PARCEL METHODS!
   */

  public MainMeterModel( Parcel source )
  {
    // Reads in the order writeToParcel writes: user row id, device_id, property_id, tariff.
    user = UserModel.load( UserModel.class, source.readLong() );
    device_id = source.readInt();
    property_id = source.readInt();
    tariff = source.readString();
  }

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {
    // 0 marks a missing user.
    dest.writeLong( user != null ? user.getId(): 0 );
    dest.writeInt( device_id );
    dest.writeInt( property_id );
    dest.writeString( tariff );
  }

  @Override
  public int describeContents() { return 0; }

  public static final Parcelable.Creator<MainMeterModel> CREATOR = new Parcelable.Creator<MainMeterModel>()
  {
    @Override
    public MainMeterModel createFromParcel( Parcel source )
    {
      return new MainMeterModel( source );
    }

    @Override
    public MainMeterModel[] newArray( int size )
    {
      return new MainMeterModel[size];
    }
  };

  @Override
  public MainMeterModel copy()
  {
    // The copy leaves out the user and the row id, so it belongs to nobody until user is set.
    MainMeterModel model = new MainMeterModel();

    model.device_id = device_id;
    model.property_id = property_id;
    model.tariff = tariff;

    return model;
  }
}
