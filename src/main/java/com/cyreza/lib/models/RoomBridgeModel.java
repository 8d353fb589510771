/*
 * Joins a card to a room in the "RoomBridges" table, and cascades delete the bridge when either
 * side is deleted. The parcel carries the card and room row ids in that order, with -1 for a
 * missing or unsaved side.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A simple bridge class between a card and a room.
 */
@Table(name = "RoomBridges")
public class RoomBridgeModel extends BaseModel
{
  @Column(name = "Card", onDelete = Column.ForeignKeyAction.CASCADE) public CardModel card;
  @Column(name = "RoomModel", onDelete = Column.ForeignKeyAction.CASCADE) public RoomModel room;

  public RoomBridgeModel() {}

  public RoomBridgeModel( CardModel card, RoomModel room )
  {
    this.card = card;
    this.room = room;
  }

  public RoomBridgeModel( Parcel source )
  {
    card = CardModel.load( CardModel.class, source.readLong() );
    // The class argument decides the table read, so this loads a RoomModel despite going through
    // CardModel.
    room = CardModel.load( RoomModel.class, source.readLong() );
  }

  @Override
  public RoomBridgeModel copy()
  {
    RoomBridgeModel bridge = new RoomBridgeModel();

    // The copy shares the same card and room objects but has no row id.
    bridge.card = card;
    bridge.room = room;

    return bridge;
  }

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {
    // Writes -1 when a side is null or has no row id yet, in the card-then-room order the
    // constructor reads.
    dest.writeLong( card != null && card.getId() != null ? card.getId(): -1 );
    dest.writeLong( room != null && room.getId() != null ? room.getId(): -1 );
  }

  public static final Parcelable.Creator<RoomBridgeModel> CREATOR = new Parcelable.Creator<RoomBridgeModel>()
  {
    @Override
    public RoomBridgeModel createFromParcel( Parcel source )
    {
      return new RoomBridgeModel( source );
    }

    @Override
    public RoomBridgeModel[] newArray( int size )
    {
      return new RoomBridgeModel[size];
    }
  };
}
