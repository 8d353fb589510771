/*
 * Recycler item bound to one device and one of its properties, which it shows as text and can set
 * on the device. A write goes through postProperty either to a local Z-Wave endpoint, when local
 * mode is running, preferred and available, or to the remote server. The value sent is held in
 * tempValue until the matching listener reports success; it then becomes the property value and a
 * PropertyUpdateEvent is posted, while a failure posts a ControlErrorEvent. Subclasses provide the
 * control view, value formatting and result parsing through overridable hooks, and the connect
 * connection delivers its replies to parseResult.
 */
package com.cyreza.general.objects;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyreza.general.DEVICE;
import com.cyreza.general.events.ControlErrorEvent;
import com.cyreza.general.objects.viewholders.DataViewHolder;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.conn.events.PropertyUpdateEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.util.Locale;

public class ControllableObject<HOLDER extends DataViewHolder> extends DefaultBaseObject<HOLDER> implements SimpleConnectionListener<JsonObject>
{
    private DeviceModel device = null;

    @Nullable
    protected PropertyModel property = null;

    /**
     * This flag is only stored and read through setUpdating and isUpdating; nothing in this class
     * acts on it.
     */
    private boolean updating = false;

    /**
     * Holds the last value sent by postProperty, or the displayed value at init, which may be
     * "---"; ControlSuccess copies it into the property once a write succeeds.
     */
    private String tempValue = "";

    /**
     * Replies on this connection reach this object's onConnectionSuccess and parseResult; the
     * other two connections report to the property listeners.
     */
    protected Connect<JsonObject> connect;

    protected Connect<JsonObject> connectProperty;
    protected Connect<String> connectPropertyLocal;

    /**
     * Runs after a successful write and does nothing without a property. The sent value is stored,
     * setNewValues is called on the property, and listeners are told through a PropertyUpdateEvent
     * tagged with this object's id.
     */
    protected void ControlSuccess()
    {
        if( property == null ) return;

        setPropertyModelValue( tempValue );
        property.setNewValues();

        BusProvider.getInstance().post( new PropertyUpdateEvent( property, getObjectId() ) );
    }

    /**
     * Hook for subclasses, called before the ControlErrorEvent is posted.
     */
    protected void ControlError() { }

    private SimpleConnectionListener<JsonObject> propertyListener = new SimpleConnectionListener<JsonObject>()
    {
        @Override
        public void onConnectionSuccess( JsonObject result )
        {
            ControlSuccess();
        }

        @Override
        public void onConnectionFailed( int errorCode, int responseCode )
        {
            LOG.E( "ControllableObject::onConnectionFailed: errorCode=" + errorCode + " responseCode=" + responseCode );

            ControlError();
            BusProvider.getInstance().post( new ControlErrorEvent( device, property, errorCode ) );
        }
    };

    /**
     * Local variant: the reply is read as plain text and only logged before the same success path
     * runs.
     */
    private SimpleConnectionListener<String> propertyListenerLocal = new SimpleConnectionListener<String>()
    {
        @Override
        public void onConnectionSuccess( String result )
        {
            LOG.LOCAL( "CONTROLLABLE OBJECT: SUCCESS " + result );

            ControlSuccess();
        }

        @Override
        public void onConnectionFailed( int errorCode, int responseCode )
        {
            LOG.E( "ControllableObject::onConnectionFailed: errorCode=" + errorCode + " responseCode=" + responseCode );

            ControlError();
            BusProvider.getInstance().post( new ControlErrorEvent( device, property, errorCode ) );
        }
    };

    public ControllableObject( Object object, @NonNull DeviceBridgeModel deviceBridgeModel )
    {
        super( object );

        // Picks the device's primary property when the bridge has none, and saves the bridge so
        // the choice is kept.
        if( deviceBridgeModel.mainProperty == null )
        {
            deviceBridgeModel.mainProperty = deviceBridgeModel.device.getPrimary();
            deviceBridgeModel.save();
        }

        init( deviceBridgeModel.device, deviceBridgeModel.mainProperty );

        // --> INIT CONNECTIONS
        if( getContext() != null )
        {
            // Connections are created only while a context is still reachable; otherwise they stay
            // null, and postProperty, which also checks the context, sends nothing.
            connect = new Connect<>( getContext(), JsonObject.class, getClass().getSimpleName(), this );

            connectProperty = new Connect<>( getContext(), JsonObject.class, getClass().getSimpleName(), propertyListener );
            connectPropertyLocal = new Connect<>( getContext(), String.class, getClass().getSimpleName(), propertyListenerLocal );
        }
    }

    public ControllableObject( Object object, DeviceModel deviceModel )
    {
        super( object );
        init( deviceModel );

        // --> INIT CONNECTIONS
        if( getContext() != null )
        {
            connect = new Connect<>( getContext(), JsonObject.class, getClass().getSimpleName(), this );

            connectProperty = new Connect<>( getContext(), JsonObject.class, getClass().getSimpleName(), propertyListener );
            connectPropertyLocal = new Connect<>( getContext(), String.class, getClass().getSimpleName(), propertyListenerLocal );
        }
    }

    public ControllableObject( Object object, PropertyModel propertyModel )
    {
        super( object );
        init( propertyModel );

        // --> INIT CONNECTIONS
        if( getContext() != null )
        {
            connect = new Connect<>( getContext(), JsonObject.class, getClass().getSimpleName(), this );

            connectProperty = new Connect<>( getContext(), JsonObject.class, getClass().getSimpleName(), propertyListener );
            connectPropertyLocal = new Connect<>( getContext(), String.class, getClass().getSimpleName(), propertyListenerLocal );
        }
    }

    /**
     * Takes the pair as given; with a null property, defaultCheck fails and tempValue becomes
     * "---".
     */
    private void init( DeviceModel deviceModel, PropertyModel propertyModel )
    {
        this.device = deviceModel;
        this.property = propertyModel;

        tempValue = getPropertyValue();
    }

    private void init( PropertyModel propertyModel )
    {
        if( propertyModel != null )
        {
            this.property = propertyModel;

            this.device = ( property ).getDeviceModel();

            tempValue = getPropertyValue();
        }
    }

    /**
     * With no device, the hosting activity is finished, so the context must then be an Activity.
     */
    private void init( DeviceModel deviceModel )
    {
        if( deviceModel != null )
        {
            LOG.PRODUCTS_VERBOSE( "INIT " + deviceModel.name );

            this.device = deviceModel;
            this.property = device.getPrimary();

            tempValue = getPropertyValue();
        }
        else
        {
            ( (Activity) getContext() ).finish();
        }
    }

    /**
     * Writes the formatted value into the control view when it is a TextView and the text differs;
     * off the main thread, the write is posted to the view so that it runs on the UI thread.
     */
    public void updateView()
    {
        LOG.OBJECT( "updateView" );

        @Nullable
        final View view = getControlView();

        if( view != null && view instanceof TextView )
        {
            final TextView textView = (TextView) view;

            final String val = getPropertyValue();

            if( !textView.getText().equals( val ) )
            {
                if( Looper.myLooper() == Looper.getMainLooper() )
                    //Good, I'm running on UI Thread!
                    textView.setText(val);
                else
                {
                    textView.post( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            textView.setText(val);
                        }
                    } );
                }
            }
        }
    }

    @Nullable
    public View getControlView()
    {
        return null;
    }

    @Override
    public void onConnectionFailed( int errorCode, int responseCode )
    {

    }

    public void refresh()
    {

    }

    /**
     * True only when a context remains, a device and a property are set, the device is not
     * unreachable and the raw value is non-empty; otherwise callers show "---".
     */
    public boolean defaultCheck()
    {
        return( getContext() != null && device != null && property != null && device.status != DEVICE.STATUS_UNREACHABLE && property.value.length() > 0 );
    }

    public DeviceModel getDeviceModel()
    {
        return this.device;
    }

    public PropertyModel getPropertyModel()
    {
        return this.property;
    }

    /**
     * Precondition: a property is set; this getter and the name getters dereference the models
     * directly.
     */
    public int getPropertyId()
    {
        return this.property.property_id;
    }

    @Override
    public String getName()
    {
        return Uri.decode( this.device.name );
    }

    public int getDeviceImage()
    {
        return this.device.image;
    }

    public String getPropertyName()
    {
        return this.property.name;
    }

    /**
     * Binding entry: stores the holder, then refreshes the device before the property, because the
     * property update is given the refreshed device.
     */
    public void initData( HOLDER dataViewHolder )
    {
        LOG.PROPERTY_VERBOSE( "Controllable initData Start" );

        setBaseViewHolder( dataViewHolder );

        updateDevice();
        updateProperty();

        LOG.PROPERTY_VERBOSE( "Controllable initData End" );
    }

    protected void setDevice( DeviceModel deviceModel )
    {
        this.device = deviceModel;
    }

    protected void setProperty( PropertyModel propertyModel )
    {
        this.property = propertyModel;
    }

    /**
     * Swaps in a fresh DeviceModel from getUpdate; on null the current one is kept.
     */
    public void updateDevice()
    {
        if( this.device != null )
        {
            @Nullable
            DeviceModel deviceModel = this.device.getUpdate();

            if( deviceModel != null )
            {
                this.device = deviceModel;

                LOG.PRODUCTS_VERBOSE( "Device " + this.device.name + " Updated." );
            }
            else
            {
                LOG.PRODUCTS_VERBOSE( "Device " + this.device.name + " Update Failed." );
            }
        }
    }

    /**
     * Same pattern for the property, looked up against the current device; on failure the old
     * model stays.
     */
    public void updateProperty()
    {
        if( this.property != null )
        {
            @Nullable
            PropertyModel propertyModel = this.property.getUpdate( this.device );

            if( propertyModel != null )
            {
                this.property = propertyModel;

                LOG.PRODUCTS_VERBOSE( "Property " + this.property.name + " Updated." );
            }
            else
            {
                LOG.PRODUCTS_VERBOSE( "Property " + this.property.name + " Update Failed." );
            }
        }
        else
        {
            LOG.PRODUCTS_VERBOSE( "Device " + this.device.name + " Has no set property!" );
        }
    }

    /**
     * Display value: "---" unless defaultCheck passes, in which case the raw value is run through
     * the formatting hooks.
     */
    public String getPropertyValue()
    {
        @Nullable
        String value = "---";

        if( defaultCheck() ) value = getPropertyValue( this.property.value );

        return value;
    }

    public String getPropertyModelValue()
    {
        @Nullable
        String value = "";

        if( this.property != null )
        {
            value = this.property.value;
        }

        return value;
    }

    /**
     * Formats with processing on; a NumberFormatException from an override yields "---".
     */
    @Nullable
    public String getPropertyValue( String value )
    {
        try
        {
            return getPropertyValue( value, true );
        }
        catch( NumberFormatException e )
        {
            LOG.EXCEPTION( e );
            return "---";
        }
    }

    /**
     * Returns the value unchanged by default; subclasses override it to format, and any
     * NumberFormatException they throw is caught by the wrappers.
     */
    public String getPropertyValue( String value, boolean process )
    {
        return value;
    }

    /**
     * For numbers, formats the float's string form with processing off; e.g. 21.5f passes "21.5".
     */
    @Nullable
    public String getPropertyValue( float value )
    {
        try
        {
            return getPropertyValue( String.valueOf( value ), false );
        }
        catch( NumberFormatException e )
        {
            LOG.EXCEPTION( e );
            return "---";
        }
    }

    /**
     * Falls back to 0 for text that is not a number; e.g. "---" gives 0.
     */
    @NonNull
    public Float getPropertyFloat( String value )
    {
        try
        {
            return Float.parseFloat( value );
        }
        catch( NumberFormatException e )
        {
            return 0f;
        }
    }

    @Override
    public DataViewHolder getNewDataViewHolder( View view )
    {
        return new DataViewHolder( view );
    }

    public boolean isUpdating()
    {
        return this.updating;
    }

    public void setUpdating( boolean updating )
    {
        this.updating = updating;
    }

    /**
     * Changes only the in-memory model; nothing is sent.
     */
    public void setPropertyModelValue( String value )
    {
        if( property != null ) property.value = value;
    }

    /**
     * Sends nothing without a property or a context, or when the value is the placeholder "---".
     */
    public void postProperty( String value )
    {
        if( property != null && !value.equals( "---" ) && getContext() != null )
        {
            LOG.PROPERTY( "CONTROLLABLE OBJECT: POST PROPERTY VALUE: " + value );

            // The local route needs all three LOCAL checks and a display type outside
            // EXCLUDE_DISPLAY_TYPES; it builds a Z-Wave set URL from the node id, channel, command
            // class and unit, and sends it unauthenticated.
            if( LOCAL.isRunning() && LOCAL.localModePref( getContext() ) && LOCAL.localModeAvailable( getContext() ) && !PropertyModel.EXCLUDE_DISPLAY_TYPES.contains( property.displayType ) )
            {
                String url = LOCAL.setValueString( LOCAL.Protocol.ZWave, this.property.getDeviceModel().nodeID, this.property.channel, this.property.cmdclass, this.property.cmdunit, value, getContext() );
                LOG.LOCAL( url );

                connectPropertyLocal.setAuthenticated( false );
                connectPropertyLocal.execute( getContext(), url );
            }
            else
            {
                // --> OTHERWISE POST TO REMOTE SERVER
                connectProperty.execute( getContext(), AccountGeneral.getInstance( getContext() ).getServer() + "peripheral/send/" + String.format( Locale.US, "%d", this.property.getDeviceModel().device_id ) + "/" + this.property.name + "/" + value + "/" );
            }

            // Recorded for ControlSuccess, which applies it to the property when the reply
            // succeeds; the remote route formats the device id with Locale.US so its digits stay
            // ASCII.
            tempValue = value;
        }
    }

    public void update()
    {
        LOG.OBJECT( "update" );

        updateView();
    }

    /**
     * Hook for replies on connect; the default only logs, and a JsonIOException thrown here is
     * caught and logged by onConnectionSuccess.
     */
    public void parseResult( JsonObject result ) throws JsonIOException
    {
        LOG.OBJECT( "parseResult" );
    }

    @Override
    public void onConnectionSuccess( JsonObject result )
    {
        try
        {
            parseResult( result );
        }
        catch( JsonIOException e )
        {
            LOG.OBJECT( "JSONException: " + e );
        }
    }

    /**
     * Drops the device, property and listener-field references after the parent releases the
     * holder, context, card and click listener.
     */
    @Override
    public void destroy()
    {
        super.destroy();

        device = null;
        property = null;

        propertyListener = null;
        propertyListenerLocal = null;
    }
}
