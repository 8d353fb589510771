package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A room of a user, optionally linked to a card.
 */
@Table(name = "Rooms")
public class RoomModel extends BaseModel
{
  @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE) public CardModel card;
  @Column(name = "User_id") public String user_id;
  @Column(name = "Room_id") public int room_id;
  @Column(name = "Name") public String name;
  @Column(name = "UpdateTime") public long updateTime;

  public RoomModel() {}

  /**
   * Fields come from update. Card, user_id and updateTime stay unset.
   */
  public RoomModel( JsonObject json )
  {
    update( json );
  }

  public void update( JsonObject json )
  {
    // Reads the JSON directly, so a missing "id" or "name" key throws instead of falling back to a
    // default.
    room_id = json.get( "id" ).getAsInt();
    name = json.get( "name" ).getAsString();
  }

  /**
   * Read order matches writeToParcel. 0 is written when there is no card. The user_id and
   * updateTime fields are not carried.
   */
  public RoomModel( Parcel source )
  {
    card = CardModel.load( CardModel.class, source.readLong() );
    room_id = source.readInt();
    name = source.readString();
  }

  /**
   * Returns only the rooms that are not tied to a card, sorted by name. Returns an empty list,
   * never null.
   */
  public static ArrayList<RoomModel> getAllFromUser( String user_id)
  {
    try
    {
      List<RoomModel> rooms = new Select()
          .from( RoomModel.class )
            .where( "User_id = ?", user_id )
            .and( "Card IS NULL" )
            .orderBy( "Name" )
          .execute();

      if( rooms != null && rooms.size() > 0 )
        return (ArrayList<RoomModel>) rooms;
    }
    catch( NullPointerException e ) { e.printStackTrace(); }

    return new ArrayList<>();
  }

  /**
   * Matches any user. When several users share the room id, the first row found is returned.
   */
  public static RoomModel getRoom( int room_id )
  {
    return new Select()
      .from( RoomModel.class )
      .where( "Room_id = ?", room_id )
      .executeSingle();
  }

  public static RoomModel get( String user_id, int room_id )
  {
    return new Select()
      .from( RoomModel.class )
      .where( "User_id = ?", user_id )
      .and( "Room_id = ?", room_id )
      .executeSingle();
  }

  /**
   * Compares the device's Room column with room_id, the server id, not with this row's database
   * id. The user must also match. Returns an empty list when nothing matches.
   */
  public ArrayList<DeviceModel> getDeviceModels()
  {
    List<DeviceModel> devices = new Select()
      .from( DeviceModel.class )
      .where( "Room = ? ", room_id )
      .and( "User_id = ?", user_id )
      .orderBy( "Name" )
      .execute();

    if( devices != null && devices.size() > 0 )
      return (ArrayList<DeviceModel>) devices;

    return new ArrayList<>();
  }

  /**
   * @return A copy of the current room.
   */
  @Override
  public BaseModel copy()
  {
    // Card, user_id and updateTime are not copied, and the copy has no database id.
    RoomModel room = new RoomModel();
    room.room_id = room_id;
    room.name = name;

    return room;
  }

  /**
   * Returns all rooms of a user that are not recently updated. The collection will return
   * null if:
   *  -  The collection was empty.
   *  -  The collection could not be obtained due to a NullPointerException.
   * @param user_id The user.
   * @param recentTime The updateTime of all rooms that should not be returned, e.g.
   *                     if we have the updateTimes 56756, 56756, 58585, 56756 and we put in
   *                     recentTime 56756, then 58585 will be returned.
   * @return The old rooms or null.
   */
  public static ArrayList<RoomModel> cleanup( String user_id, long recentTime )
  {
    try
    {
      List<RoomModel> properties = safeListQuery(
        new Select()
          .from( RoomModel.class )
          .where( "User_id = ?", user_id )
          .and( "UpdateTime != ?", recentTime ) );

      // The null check covers a null result from safeListQuery.
      if( properties != null && properties.size() > 0 )
        return (ArrayList<RoomModel>) properties;
    }
    catch( NullPointerException e ) { e.printStackTrace(); }

    return null;
  }

  /*
   * PARCEL METHODS!
   */

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {
    dest.writeLong( card != null ? card.getId(): 0 );
    dest.writeInt( room_id );
    dest.writeString( name );
  }

  public static final Parcelable.Creator<RoomModel> CREATOR = new Parcelable.Creator<RoomModel>()
  {
    @Override
    public RoomModel createFromParcel( Parcel source )
    {
      return new RoomModel( source );
    }

    @Override
    public RoomModel[] newArray( int size )
    {
      return new RoomModel[size];
    }
  };
}
