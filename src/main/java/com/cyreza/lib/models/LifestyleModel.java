/*
 * Stores a user's lifestyles in the ActiveAndroid "Lifestyle" table. Rows are built from server
 * JSON, from a parcel, or from an id, name and flag. Static queries find a row by user and
 * lifestyle id, by lifestyle id where no card is linked, or the user's active row.
 * setActiveLifestyle keeps the user's flags consistent by first clearing every one and then
 * setting the chosen one. The parcel layout is card row id, lifestyle_id, name, active; the Parcel
 * constructor reads it back in that same order.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Lifestyle model, stored per user and optionally linked to a card.
 */
@Table(name = "Lifestyle")
public class LifestyleModel extends BaseModel
{
  @Column(name = "User_id") public String user_id;
  @Column(name = "Lifestyle_id") public int lifestyle_id;
  @Column(name = "Name") public String name;
  /**
   * Foreign key to a card; with CASCADE, deleting the card row also deletes this lifestyle row.
   */
  @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE) public CardModel card;
  /**
   * Stored as 1 or 0 rather than a boolean, because the queries below compare against the literal
   * "Active = 1".
   */
  @Column(name = "Active") public int active;

  public LifestyleModel() {}

  public LifestyleModel( int id, String name, boolean active )
  {
    lifestyle_id = id;
    this.name = name;
    // Maps the boolean onto the 1/0 convention of the Active column.
    this.active = active ? 1 : 0;
  }

  public LifestyleModel( JsonObject o )
  {
    // Sets neither user_id nor card, so the User_id-filtered queries do not match such a row until
    // user_id is assigned.
    lifestyle_id = JSON.INSTANCE.getAsInt( o.get( "id" ) );
    name = JSON.INSTANCE.getAsString( o.get( "name" ) );
    active = JSON.INSTANCE.getAsBoolean( o.get( "active" ) ) ? 1: 0;
  }
  /**
   * Returns the first row with this lifestyle id and a null Card. executeSingle gives null when
   * nothing matches, and a NullPointerException from the query is printed and also turns into
   * null.
   */
  public static LifestyleModel getLifestyleWithoutCard( int id )
  {
    try
    {
      LifestyleModel model = new Select()
          .from( LifestyleModel.class )
          .where( "Lifestyle_id = ?", id )
          .and( "Card IS NULL" )
          .executeSingle();

      if( model != null ) return model;
    }
    catch( NullPointerException e ) { e.printStackTrace(); }

    return null;
  }

  /**
   * Returns null when the user has no row with this lifestyle id.
   */
  public static LifestyleModel get( String user_id, int lifestyle_id)
  {
    return new Select()
      .from( LifestyleModel.class )
      .where( "User_id = ?", user_id )
      .and( "Lifestyle_id = ?", lifestyle_id )
      .executeSingle();
  }

  /**
   * The order of the two updates matters: running them the other way round would clear the row
   * just set. If no row has this lifestyle_id, the user is left with no active lifestyle.
   */
  public static void setActiveLifestyle( String user_id, int lifestyle_id)
  {
    // First, unactivate all lifestyles
    new Update( LifestyleModel.class )
      .set( "Active = 0" )
      .where( "User_id = ?", user_id )
      .execute();

    // Then, activate the chosen lifestyle
    new Update( LifestyleModel.class )
      .set( "Active = 1" )
      .where( "User_id = ? AND Lifestyle_id = ?", user_id, lifestyle_id )
      .execute();
  }

  /**
   * Returns the first row flagged 1 for the user, or null when none is active.
   */
  public static LifestyleModel getActiveLifestyle( String user_id )
  {
    return new Select()
      .from( LifestyleModel.class )
      .where( "User_id = ?", user_id )
      .and( "Active = 1" )
      .executeSingle();
  }
  public static int getActiveLifestyleId( String user_id )
  {
    try
    {
      // When no lifestyle is active, getActiveLifestyle returns null and reading lifestyle_id
      // throws. The catch turns that into -1, so a user with no active row yields -1.
      return LifestyleModel.getActiveLifestyle( user_id ).lifestyle_id;
    }
    catch( NullPointerException e )
    {
      e.printStackTrace();
      return -1;
    }
  }

  public static void deleteAllFromUser( String user_id )
  {
    BaseModel.deleteAllFromUser( LifestyleModel.class, user_id );
  }

  public static ArrayList<LifestyleModel> getAllFromUser( String user_id )
  {
    // Rows come back ordered by the Lifestyle_id column.
    return BaseModel.getAllFromUser( LifestyleModel.class, user_id, "Lifestyle_id" );
  }

  public static void deleteAll( String user )
  {
    // Removes every row whose User_id equals the argument, whatever card it is linked to.
    new Delete()
      .from( LifestyleModel.class )
      .where( "User_id = ?", user )
      .execute();
  }

  /**
   * Overwrites the same three fields as the JSON constructor and leaves user_id, card and the row
   * id alone, so saving afterwards updates the existing row.
   */
  public void update( JsonObject o )
  {
    lifestyle_id = JSON.INSTANCE.getAsInt( o.get( "id" ) );
    name = JSON.INSTANCE.getAsString( o.get( "name" ) );
    active = JSON.INSTANCE.getAsBoolean( o.get( "active" ) ) ? 1: 0;

  }

  /*
   * PARCEL METHODS!
   */

  public LifestyleModel( Parcel source )
  {
    // user_id is not in the parcel, so an unparceled instance has a null user_id.
    card = CardModel.load( CardModel.class, source.readLong() );
    lifestyle_id = source.readInt();
    name = source.readString();
    active = source.readInt();
  }

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {
    // 0 marks a missing card in the parcel.
    dest.writeLong( card != null ? card.getId(): 0 );
    dest.writeInt( lifestyle_id );
    dest.writeString( name );
    dest.writeInt( active );
  }

  @Override
  public int describeContents() { return 0; }

  public static final Parcelable.Creator<LifestyleModel> CREATOR = new Parcelable.Creator<LifestyleModel>()
  {
    @Override
    public LifestyleModel createFromParcel( Parcel source )
    {
      return new LifestyleModel( source );
    }

    @Override
    public LifestyleModel[] newArray( int size )
    {
      return new LifestyleModel[size];
    }
  };

  @Override
  public LifestyleModel copy()
  {
    // The copy carries no row id, user_id or card, so it is a new, unsaved row tied to no user.
    LifestyleModel lifestyle = new LifestyleModel();

    lifestyle.lifestyle_id = lifestyle_id;
    lifestyle.name = name;
    lifestyle.active = active;

    return lifestyle;
  }
}
