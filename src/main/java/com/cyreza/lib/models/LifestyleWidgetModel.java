/*
 * Ties an app widget id to a user and a lifestyle row in the "LifestyleWidgets" table. get finds
 * the link by widget id, and getUpdate re-reads a saved link from the database. The parcel carries
 * the user and lifestyle row ids, with -1 when either is missing or unsaved, followed by the
 * widget id.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * A special Model designed for widgets, a combination between lifestyle and their config ids.
 */
@Table(name = "LifestyleWidgets")
public class LifestyleWidgetModel extends BaseModel
{
  @Column(name = "User") public UserModel user;
  /**
   * With CASCADE, deleting the lifestyle also removes this widget link.
   */
  @Column(name = "Lifestyle", onDelete = Column.ForeignKeyAction.CASCADE) public LifestyleModel lifestyle;
  @Column(name = "WidgetId") public int widgetId;

  public LifestyleWidgetModel() {}

  public LifestyleWidgetModel( UserModel user, LifestyleModel lifestyle, int widgetId)
  {
    this.user = user;
    this.lifestyle = lifestyle;
    this.widgetId = widgetId;
  }

  /**
   * Overloads rather than overrides Object.equals, and delegates to the linked lifestyle's equals.
   * It requires the lifestyle field to be non-null.
   */
  public boolean equals( LifestyleModel lifestyle )
  {
    return this.lifestyle.equals( lifestyle );
  }

  /**
   * Returns the first row for this widget id, or null.
   */
  public static LifestyleWidgetModel get( int widgetId )
  {
    return new Select()
      .from( LifestyleWidgetModel.class )
      .where( "WidgetId = ?", widgetId )
      .executeSingle();
  }

  public LifestyleWidgetModel getUpdate()
  {
    // A null row id means the link was never saved, so this instance is returned unchanged.
    // Otherwise a fresh copy is loaded so that changes saved elsewhere become visible.
    if( this.getId() != null ) return load( LifestyleWidgetModel.class, this.getId() );
    else return this;
  }

  Long getObjectId( Model model )
  {
    // -1 stands in for a missing model, so toString prints LifestyleID -1 when no lifestyle is
    // set.
    return model != null ? model.getId(): Long.valueOf(-1);
  }

  @Override public String toString()
  {
    return String.format( "LifestyleWidget - WidgetId: %d, LifestyleID: %d", widgetId, getObjectId( lifestyle ) );
  }

  /*
   * PARCEL METHODS!
   */

  public LifestyleWidgetModel( Parcel source )
  {
    user = UserModel.load( UserModel.class, source.readLong() );
    // The class argument decides which table is read, so this loads a LifestyleModel even though
    // it is called through CardModel.
    lifestyle = CardModel.load( LifestyleModel.class, source.readLong() );
    widgetId = source.readInt();
  }

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {
    // Writes -1 when the user is missing or has no row id yet. The constructor reads the ids back
    // in the order user, lifestyle, widget id.
    dest.writeLong( user != null && user.getId() != null ? user.getId(): -1 );
    dest.writeLong( lifestyle != null && lifestyle.getId() != null ? lifestyle.getId(): -1 );
    dest.writeInt( widgetId );
  }

  public static final Parcelable.Creator<LifestyleWidgetModel> CREATOR = new Parcelable.Creator<LifestyleWidgetModel>()
  {
    @Override
    public LifestyleWidgetModel createFromParcel( Parcel source )
    {
      return new LifestyleWidgetModel( source );
    }

    @Override
    public LifestyleWidgetModel[] newArray( int size )
    {
      return new LifestyleWidgetModel[size];
    }
  };

  @Override
  public LifestyleWidgetModel copy()
  {
    // The copy shares the same user and lifestyle objects and has no row id of its own.
    return new LifestyleWidgetModel( this.user, this.lifestyle, this.widgetId );
  }
}
