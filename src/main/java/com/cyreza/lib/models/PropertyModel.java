/*
 * Stores device properties in the "Properties" table. Rows are filled from server JSON through
 * update(JsonObject), from explicit constructor values, or from a parcel. Static lookups go by
 * property id, optionally scoped to a user, and cleanup returns rows whose update stamp differs
 * from a given sync stamp. The instance methods refresh fields from the database by row id, by
 * property id, or by device plus property id, and setNewValues writes value and wanted back. The
 * parcel holds only the display fields, not the device, ids or user.
 */
package com.cyreza.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.General;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A property is an attribute of a device, for example its temperature, name or battery percentage.
 */
@Table(name = "Properties")
public class PropertyModel extends BaseModel
{
  /**
   * The set holds boxed Integers, so a contains check with an int displayType autoboxes to match
   * by value.
   */
  public static final Set<Integer> EXCLUDE_DISPLAY_TYPES = new HashSet<>( Arrays.asList(
    3, 41, 67, 83
  ) );

  @Column(name = "Device", onDelete = Column.ForeignKeyAction.CASCADE) public DeviceModel device;
  @Column(name = "User_id") public String user_id;
  /**
   * Unique with REPLACE: saving another row with the same Property_id replaces the existing one.
   * That keeps at most one row per property id across all devices and users.
   */
  @Column(name = "Property_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) public int property_id;
  @Column(name = "Name")  public String name;
  /**
   * cleanup treats a row whose stamp differs from the given one as stale.
   */
  @Column(name = "UpdateTime") public long updateTime;
  @Column(name = "Value")  public String value;
  @Column(name = "Wanted")  public String wanted;
  @Column(name = "BoolPrimary") public boolean primary;
  @Column(name = "BoolReadOnly") public boolean readonly;
  @Column(name = "DisplayType" ) public int displayType;
  @Column(name = "CommandClass" ) public int cmdclass;
  @Column(name = "Channel" ) public int channel;
  @Column(name = "CommandUnit" ) public int cmdunit;

  /**
   * Not a column. getDeviceModel uses it to load the device when the device reference is null.
   */
  public Long device_id = Long.MIN_VALUE;

  /**
   * Nothing we have to instantiate for this model.
   */
  public PropertyModel() {}

  /*
   * PARCEL METHODS!
   */

  public PropertyModel( Parcel source )
  {
    // Reads in writeToParcel's order. property_id, device, user_id and updateTime are not
    // parceled, so property_id is 0 after unparceling.
    name = source.readString();
    value = source.readString();
    wanted = source.readString();
    primary = source.readInt() != 0;
    readonly = source.readInt() != 0;
    displayType = source.readInt();
    cmdclass = source.readInt();
    channel = source.readInt();
    cmdunit = source.readInt();
  }

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {
    dest.writeString( name );
    dest.writeString( value );
    dest.writeString( wanted );
    // Booleans travel as 1/0 ints and are read back with != 0.
    dest.writeInt( primary ? 1: 0 );
    dest.writeInt( readonly ? 1: 0 );
    dest.writeInt( displayType );
    dest.writeInt( cmdclass );
    dest.writeInt( channel );
    dest.writeInt( cmdunit );
  }

  public static final Parcelable.Creator<PropertyModel> CREATOR = new Parcelable.Creator<PropertyModel>()
  {
    @Override
    public PropertyModel createFromParcel( Parcel source )
    {
      return new PropertyModel( source );
    }

    @Override
    public PropertyModel[] newArray( int size )
    {
      return new PropertyModel[size];
    }
  };

  /**
   * Does not set user_id, so get(String, int) cannot find this row until user_id is assigned.
   */
  public PropertyModel( DeviceModel device, int property_id, String name, String value,
      String wanted, boolean primary, boolean readOnly, int type, int cmdclass, int channel, int cmdunit )
  {
    this.device = device;
    this.name = name;
    this.property_id = property_id;
    this.value = value;
    this.wanted = wanted;
    this.primary = primary;
    this.readonly = readOnly;
    this.displayType = type;
    this.cmdclass = cmdclass;
    this.channel = channel;
    this.cmdunit = cmdunit;
  }

  /**
   * Creates a property of the given device from its JSON representation.
   * @param json The property as JSON
   */
  public PropertyModel( DeviceModel device, JsonObject json )
  {
    // The device is assigned first, and update then fills every JSON field; user_id stays unset.
    this.device = device;
    update( json );
  }

  /**
   * Returns all properties of a user that are not recently updated. The collection will return
   * null if:
   *  -  The collection was empty.
   *  -  The collection could not be obtained due to a NullPointerException.
   * @param user_id The user.
   * @param recentTime The updateTime of all properties that should not be returned, e.g.
   *                     if we have the updateTimes 56756, 56756, 58585, 56756 and we put in
   *                     recentTime 56756, then 58585 will be returned.
   * @return The old properties or null.
   */
  public static ArrayList<PropertyModel> cleanup( String user_id, long recentTime )
  {
    try
    {
      // Example: stored stamps 100, 100 and 200 with recentTime 100 return only the row stamped
      // 200. An empty result, or a NullPointerException while querying, gives null rather than an
      // empty list.
      List<PropertyModel> properties = new Select()
        .from( PropertyModel.class )
          .where( "User_id = ?", user_id )
          .and( "UpdateTime != ?", recentTime )
        .execute();

      if( properties != null && properties.size() > 0 )
        return (ArrayList<PropertyModel>) properties;
    }
    catch( NullPointerException e ) { e.printStackTrace(); }

    return null;
  }

  /**
   * Matches only rows that have some user, and returns the first one or null.
   */
  public static PropertyModel get( int id)
  {
    return new Select()
      .from( PropertyModel.class )
      .where( "Property_id = ?", id )
      .and( "User_id IS NOT NULL")
      .executeSingle();
  }

  public static PropertyModel get( String user_id, int id)
  {
    return new Select()
      .from( PropertyModel.class )
      .where( "Property_id = ?", id )
      .and( "User_id = ?", user_id )
      .executeSingle();
  }

  /**
   * Writes only Value and Wanted from this instance, selecting by Property_id. The unique
   * constraint on Property_id means at most one row changes.
   */
  public void setNewValues()
  {
    new Update( PropertyModel.class )
      .set( "Value = ?, Wanted = ?", value, wanted )
      .where( "Property_id = ?", this.property_id )
      .execute();
  }

  @Override
  public PropertyModel copy()
  {
    // The copy omits the device, user_id, updateTime, device_id and row id.
    PropertyModel property = new PropertyModel();

    property.property_id = property_id;
    property.name = name;
    property.value = value;
    property.wanted = wanted;
    property.primary = primary;
    property.readonly = readonly;
    property.displayType = displayType;
    property.cmdclass = cmdclass;
    property.channel = channel;
    property.cmdunit = cmdunit;

    return property;
  }

  /**
   * Unlike cleanup, an empty result comes back as an empty list. Only a NullPointerException,
   * which is silently ignored, gives null.
   */
  public static ArrayList<PropertyModel> getPropertiesById( int property_id)
  {
    try
    {
      List<PropertyModel> properties = new Select()
        .from( PropertyModel.class )
        .where( "Property_id = ?", property_id )
        .execute();

      if( properties != null ) return (ArrayList<PropertyModel>) properties;
    }
    catch( NullPointerException e ) {}

    return null;
  }

  /**
   * Update this property from its JSON representation.
   * @param json The property as JSON
   */
  public void update( JsonObject json )
  {
    // The name is HTML-decoded. id, cmdclass, channel and cmdunit are parsed with
    // getAsIntFromString, while displayType uses getAsInt.
    name = General.decodeHTML( JSON.INSTANCE.getAsString( json.get( "name") ) );
    property_id = JSON.INSTANCE.getAsIntFromString( json.get( "id") );
    value = JSON.INSTANCE.getAsString( json.get( "value" ) );
    wanted = JSON.INSTANCE.getAsString( json.get( "wanted" ) );
    primary = JSON.INSTANCE.getAsBoolean( json.get( "primary" ) );
    readonly = JSON.INSTANCE.getAsBoolean( json.get( "readOnly" ) );
    displayType = JSON.INSTANCE.getAsInt( json.get( "displayType" ) );
    cmdclass = JSON.INSTANCE.getAsIntFromString( json.get( "cmdclass" ) );
    channel = JSON.INSTANCE.getAsIntFromString( json.get( "channel" ) );
    cmdunit = JSON.INSTANCE.getAsIntFromString( json.get( "cmdunit" ) );
  }

  /**
   * Update this model from the database.
   * @param device The parent device, if this one is null it returns false,
   *               we need the device ID to be able to distinguish model properties.
   * @return True if updated.
   */
  public boolean update( DeviceModel device )
  {
    // The device's row id is needed because the lookup matches on the Device column together with
    // Property_id.
    if( device != null )
    {
      PropertyModel property = new Select()
        .from( PropertyModel.class )
        .where( "Device = ?", device.getId() )
        .and( "Property_id = ?", property_id )
        .executeSingle();

      if( property != null )
      {
        // Copies every field except property_id, user_id, updateTime and device, which keep their
        // current values.
        name = property.name;
        value = property.value;
        wanted = property.wanted;
        primary = property.primary;
        readonly = property.readonly;
        displayType = property.displayType;
        cmdclass = property.cmdclass;
        channel = property.channel;
        cmdunit = property.cmdunit;

        return true;
      }
      else LOG.PROPERTY_VERBOSE( "Property not found." );
    }
    else LOG.PROPERTY_VERBOSE( "Device is NULL" );

    return false;
  }

  public PropertyModel getUpdate()
  {
    try
    {
      // If loading by row id throws a NullPointerException, the method falls back to the first row
      // with this property_id.
      return load( this.getClass(), this.getId() );
    }
    catch( NullPointerException e )
    {
      return new Select()
          .from( PropertyModel.class )
          .where( "Property_id = ?", property_id )
          .executeSingle();
    }
  }

  public void update()
  {
    // Refreshes the same fields as update(DeviceModel). Nothing changes when no stored row is
    // found.
    PropertyModel property = getUpdate();
    if( property != null )
    {
      name = property.name;
      value = property.value;
      wanted = property.wanted;
      primary = property.primary;
      readonly = property.readonly;
      displayType = property.displayType;
      cmdclass = property.cmdclass;
      channel = property.channel;
      cmdunit = property.cmdunit;

    }
  }

  /**
   * Returns the stored row without changing this instance. The result is null when device is null
   * or no row matches.
   */
  public PropertyModel getUpdate( DeviceModel device )
  {
    if( device != null )
    {
      return new Select()
          .from( PropertyModel.class )
          .where( "Device = ?", device.getId() )
          .and( "Property_id = ?", property_id )
          .executeSingle();
    }

    return null;
  }

  public DeviceModel getDeviceModel()
  {
    // Loads the device once by device_id and caches it in the field. Later calls return the cached
    // device.
    if( device == null ) device = load( DeviceModel.class, device_id );

    return device;
  }

  @Override
  public String toString()
  {
    return "PropertyModel{" +
      "device=" + device +
      ", property_id=" + property_id +
      ", name='" + name + '\'' +
      ", updateTime=" + updateTime +
      ", value='" + value + '\'' +
      ", wanted='" + wanted + '\'' +
      ", primary=" + primary +
      ", readonly=" + readonly +
      ", displayType=" + displayType +
      ", cmdclass=" + cmdclass +
      '}';
  }

  public String toShortString()
  {
    // Reads device.device_id directly, so this method needs device to be set.
    return "PropertyModel{" +
        device.device_id + ", " +
        "id=" + property_id +
        ", name='" + name +
        ", val='" + value +
        ", wanted='" + wanted +
        ", displayType=" + displayType +
        '}';
  }
}
