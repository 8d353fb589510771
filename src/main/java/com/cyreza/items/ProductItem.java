/*
 * Binds one device-and-property pairing to a list row, and drives the dialogs and screens reached
 * from that row. The row shows the device's name, image and reachability badge, and a click opens
 * the product screen. Long-press menus depend on whether the item sits on a card: they let the
 * user change the shown property, add or remove the item from a card, or open setup or uninstall.
 * refresh asks the server for this one device and parseResult feeds the reply into Refresher, then
 * posts a finished event. reload re-reads the bridge and redraws the row from it.
 */
package com.cyreza.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.activeandroid.Model;
import com.cyreza.dashboard.R;
import com.cyreza.general.BaseViewType;
import com.cyreza.general.DEVICE;
import com.cyreza.general.PROPERTY;
import com.cyreza.general.activities.ProductActivity;
import com.cyreza.general.activities.ProductSetupActivity;
import com.cyreza.general.adapters.IconTextAdapter;
import com.cyreza.general.events.ProductRefreshFinishedEvent;
import com.cyreza.general.listeners.OnItemClickListener;
import com.cyreza.general.listeners.UpdateListener;
import com.cyreza.general.objects.ControllableObject;
import com.cyreza.general.objects.IconTextItem;
import com.cyreza.general.objects.Refresher;
import com.cyreza.general.objects.selectors.AddProductToCardSelector;
import com.cyreza.general.objects.selectors.ChangePropertySelector;
import com.cyreza.general.objects.viewholders.DataViewHolder;
import com.cyreza.install.items.ProductUninstallItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.models.RoomModel;
import com.cyreza.lib.models.UserModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Row item for one bridge entry, which links a device to its main property and, when placed on
 * one, to a card.
 */
public class ProductItem<HOLDER extends DataViewHolder> extends ControllableObject<HOLDER> {

    /**
     * Source of the device, main property and card used throughout; reload swaps it for its
     * updated copy.
     */
    private DeviceBridgeModel deviceBridgeModel;
    /**
     * Read once from the device in the constructor and not refreshed by reload.
     */
    private RoomModel roomModel;

    /**
     * Set each time the remove dialog opens: true when this item is the card's last entry, so
     * removing it deletes the card.
     */
    private boolean removeCard = false;
    public boolean shouldAnimate = false;
    /**
     * Chooses between the two card popup menus; true shows the card menu with removal, false shows
     * the room-card menu.
     */
    private boolean removable = true;

    /**
     * Receives the delete request from the remove-from-card dialog; null means confirming does
     * nothing beyond closing it.
     */
    private UpdateListener<ProductItem> listener;

    @Override
    public String toString()
    {
        return getClass().getSimpleName()+" - "+deviceBridgeModel.toString();
    }

    /**
     * The room is taken from the bridge's device here, so bridgeModel and its device must be
     * non-null; init then registers the long-press menu.
     */
    public ProductItem(Object obj, DeviceBridgeModel bridgeModel)
    {
        super(obj, bridgeModel);
        this.deviceBridgeModel = bridgeModel;
        this.roomModel = bridgeModel.device.getRoom();
        init();
    }

    public DeviceBridgeModel getBridgeModel() {
        return deviceBridgeModel;
    }
    public RoomModel getRoomModel(){
        return roomModel;
    }

    public void setBridgeModel(DeviceBridgeModel bridgeModel) {
        this.deviceBridgeModel = bridgeModel;
    }

    /**
     * The property must be the very same object as the bridge's main property (== compares
     * references, not ids), and both device and property must be set.
     */
    public boolean isValid()
    {
        boolean device = getDeviceModel() != null && getPropertyModel() != null;

        if(device)
            return getPropertyModel() == getBridgeModel().mainProperty;
        else
            return device;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    @Override
    public void refresh()
    {
        // Does nothing without a device or context; otherwise requests data for this one device
        // through the inherited connect, keyed by the server's device_id.
        if(getDeviceModel() != null && getContext() != null) {
            LOG.PRODUCTS( "Refreshing Product " + getDeviceModel().name );
            String url = AccountGeneral.getInstance(getContext()).getServer() + "app/data/devices/" + "?device_pk=" + getDeviceModel().device_id;
            connect.execute(getContext(), url);
        }
    }

    public void updateBridge()
    {
        setBridgeModel(deviceBridgeModel.getUpdate());
    }

    @Override
    public void updateDevice()
    {
        setDevice(deviceBridgeModel.device);
    }

    @Override
    public void updateProperty()
    {
        setProperty(deviceBridgeModel.mainProperty);
    }

    /**
     * Order matters: the bridge is replaced first so that device and property are read from the
     * updated bridge, and the reachability badge and enabled state then use that device's status.
     */
    public void reload()
    {
        LOG.D("Reloading: " + getDeviceModel().name);
        updateBridge();
        updateDevice();
        updateProperty();
        updateView();
        updateReachableStatus();
        updateEnabled();
    }

    private void updateEnabled()
    {
        // Any status other than unreachable counts as enabled, including retrying.
        setEnabled(getDeviceModel().status != DEVICE.STATUS_UNREACHABLE);
    }

    private void updateReachableStatus()
    {
        updateReachableStatus((HOLDER) getBaseViewHolder());
    }

    /**
     * Picks badge glyphs and a colour from the device status. For example, a retrying status gives
     * the alert icon in yellow and an unreachable one gives the alert-circle icon in red. Any
     * other status leaves all three at 0 and hides the badge. INVISIBLE keeps the badge's layout
     * space, so the row does not shift.
     */
    private void updateReachable(final HOLDER holder)
    {
        final int bg;
        final int icon;
        final int color;

        if(getDeviceModel().status == DEVICE.STATUS_RETRYING) {
            bg = com.cyreza.lib.core.R.string.mdi_navigation;
            icon = com.cyreza.lib.core.R.string.mdi_alert;
            color = com.cyreza.lib.core.R.color.bnx_status_alert_yellow;
        }
        else if(getDeviceModel().status == DEVICE.STATUS_UNREACHABLE) {
            bg = com.cyreza.lib.core.R.string.mdi_checkbox_blank_circle;
            icon = com.cyreza.lib.core.R.string.mdi_alert_circle;
            color = com.cyreza.lib.core.R.color.bnx_status_alert_red;
        }
        else {
            bg = 0;
            icon = 0;
            color = 0;
        }

        if(icon != 0) {
            holder.reachable_bg.setText(bg);
            holder.reachable_icon.setText(icon);

            Context context = getContext();
            // Without a context the badge is still shown, only its colour is left unchanged.
            if(context != null)
                holder.reachable_icon.setTextColor(ContextCompat.getColor(context, color));
            holder.reachable.setVisibility(View.VISIBLE);
        }
        else
            holder.reachable.setVisibility(View.INVISIBLE);
    }

    /**
     * Skips holders with no reachable view; view updates must run on the main thread, so calls
     * from other threads are posted to the badge view's queue.
     */
    private void updateReachableStatus(final HOLDER holder)
    {
        if(holder != null && holder.reachable != null) {
            //do this on the UI thread
            if(Looper.myLooper() == Looper.getMainLooper())
                updateReachable(holder);
            else
                holder.reachable.post(() -> updateReachable (holder));
        }
    }

    @Override
    public void initData(HOLDER holder) {
        super.initData(holder);

        LOG.PRODUCTS_VERBOSE("INIT DATA PRODUCT: " + getName());

        // Selecting the title lets a TextView set to marquee ellipsizing scroll long names.
        holder.title.setText(getName());
        holder.title.setSelected(true);

        final Activity context = (Activity)getContext();
        // Under this branding, a bundled drawable is used when getBWImage maps the image type to
        // one (result above 0); otherwise the image is loaded from the server URL. The load needs
        // the Activity for runOnUiThread, so with no context no image is loaded.
        if(BRANDING.brabantwater) {
            int drawable = getBWImage(getDeviceImage());
            if(drawable > 0)
                holder.icon.setImageResource(drawable);
            else if(context != null)
                context.runOnUiThread(() -> CONNECTIONS.LoadImage(getContext(), AccountGeneral.getInstance(getContext()).currentServer + "app/product/types/image/" + getDeviceImage() + "/", holder.icon));
        }
        else {
            if(context != null)
                context.runOnUiThread(() -> CONNECTIONS.LoadImage(getContext(), AccountGeneral.getInstance(getContext()).currentServer + "app/product/types/image/" + getDeviceImage() + "/", holder.icon));
        }

        updateReachableStatus(holder);

        holder.itemView.setOnClickListener(v -> openActivity());

        // Items on a card get the card menu. Items off a card get the main product menu, except
        // under the branding flag, where no long-press menu is set at all.
        if(mParentCard != null)
        {
            holder.itemView.setOnLongClickListener(view -> {
                PopupMenu popup = new PopupMenu( view.getContext(), view);
                // A removable item offers removal from the card; otherwise the room-card menu is
                // used.
                popup.getMenuInflater().inflate( removable ? R.menu.product_card_popup: R.menu.product_roomcard_popup, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {

                    switch (item.getItemId())
                    {
                        case R.id.action_remove_from_card:
                            OpenRemoveFromCardDialog();
                            break;
                        case R.id.action_change_property:
                            OpenChangePropertyDialog();
                            break;
                        case R.id.action_setup:
                            openSetupScreen();
                            break;
                        case R.id.action_sort_items:
                            sortItems();
                            break;
                        default:
                            break;
                    }
                    return true;
                });


                popup.show();
                return true;
            });
        }
        else if (!BRANDING.brabantwater)
        {
            holder.itemView.setOnLongClickListener(view -> {
                PopupMenu popup = new PopupMenu( view.getContext(), view);
                popup.getMenuInflater().inflate( R.menu.main_products_popup, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {

                    switch (item.getItemId())
                    {
                        case R.id.action_change_property:
                            // true marks this as the main-menu variant, which builds the selector
                            // from the device id instead of the bridge id.
                            OpenChangePropertyDialog(true);
                            break;
                        case R.id.action_add_to_card:
                            OpenAddToCardDialog();
                            break;
                        case R.id.action_uninstall:
                            openUninstallWizard();
                            // Uninstall, setup and unknown entries return false; only property
                            // change and add-to-card return true.
                            return false;
                        case R.id.action_setup:
                            openSetupScreen();
                            return false;
                        default:
                            return false;
                    }
                    return true;
                });


                popup.show();
                return true;
            });
        }

        updateView();
    }

    private void openSetupScreen()
    {
        Intent intent = new Intent(getContext(), ProductSetupActivity.class);
        // The setup screen receives the local database id of the device, not its server device_id.
        intent.putExtra("id", deviceBridgeModel.device.getId());
        getContext().startActivity(intent);
    }

    private void openUninstallWizard()
    {
        // The uninstall screen is opened indirectly: an event carrying the device is posted on the
        // bus for a subscriber to handle.
        ProductUninstallItem productUninstallItem = new ProductUninstallItem(deviceBridgeModel.device);
        BusProvider.getInstance().post(new OpenProductUninstallerEvent(productUninstallItem));
    }

    /**
     * open a ProductActivity with this item
     * **/
    private void openActivity()
    {
        Intent intent = new Intent(getContext(), ProductActivity.class);

        // Looks up the device by its local id first and falls back to its server device_id; if
        // neither finds it, the click does nothing.
        DeviceModel model = Model.load(DeviceModel.class, getDeviceModel().getId());
        if(model == null)
            model = DeviceModel.get(getDeviceModel().device_id);

        if(model != null) {
            intent.putExtra("Device", model.getId());
            getContext().startActivity(intent);
        }
    }

    public void init()
    {
        // Registers the same card popup as the card long-press in initData, without the setup
        // entry; the click handler does nothing and the long-press returns false after showing the
        // popup.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public boolean onItemLongClick(View view) {
                PopupMenu popup = new PopupMenu( view.getContext(), view);
                popup.getMenuInflater().inflate( removable ? R.menu.product_card_popup: R.menu.product_roomcard_popup, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {

                    switch (item.getItemId())
                    {
                        case R.id.action_change_property:
                            OpenChangePropertyDialog();
                            break;
                        case R.id.action_remove_from_card:
                            OpenRemoveFromCardDialog();
                            break;
                        case R.id.action_sort_items:
                            sortItems();
                            break;
                        default:
                            break;
                    }
                    return true;
                });

                popup.show();
                return false;
            }
        });
    }

    @Override
    public void parseResult(JsonObject data) throws JsonIOException
    {
        LOG.PROPERTY( "Receiving data for device " + getName());

        // Null data or a missing context skips everything, including the finished event.
        if(data != null && getContext() != null) {
            UserModel user = AccountGeneral.getInstance(getContext()).getCurrentUser();
            JsonArray devices = data.getAsJsonArray("devices");
            // The devices array of the reply is handed to Refresher together with the current
            // user; the event carries this device's server id so subscribers can tell which
            // product finished.
            Refresher.parseDevices(getContext(), user, devices, false);

            BusProvider.getInstance().post(new ProductRefreshFinishedEvent(this.getDeviceModel().device_id));
            LOG.PROPERTY( "Received data");
        }
    }

    public void setUpdateListener(UpdateListener<ProductItem> productUpdateListener)
    {
        this.listener = productUpdateListener;
    }

    private void OpenAddToCardDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder( getContext(), com.cyreza.lib.core.R.style.CustomDialogTheme);

        String name = getContext().getString(R.string.add) + " " + getName() + " ";

        builder.setTitle(name + getContext().getString(R.string.to_a_card));

        ArrayList<IconTextItem> options = new ArrayList<>();
        // Fetches the current user's cards of type 2, then keeps only those that do not already
        // hold this device, compared by local device id.
        ArrayList<CardModel> cards = CardModel.getCardsOfType(AccountGeneral.getInstance(getContext()).getCurrentUser().getId(), 2);
        ArrayList<CardModel> output = new ArrayList<>();
        if(cards != null) {
            for ( CardModel card : cards )
            {
                //do not add the card of this item, only the cards that does not yet contain this item
                ArrayList<Long> deviceIds = new ArrayList<>();
                for(DeviceBridgeModel device : card.deviceBridges())
                {
                    deviceIds.add(device.device.getId());
                }

                if(!deviceIds.contains(getDeviceModel().getId())) {
                    // options and output are filled in step, so option i matches output[i]; the
                    // extra new-card entry added after the loop sits one past the end of output.
                    options.add( new IconTextItem(card.name, com.cyreza.lib.core.R.string.bnx_products) );
                    output.add( card );
                }
            }
        }
        options.add(new IconTextItem(getContext().getString(R.string.new_card), com.cyreza.lib.core.R.string.material_add, "fonts/material_icons.ttf"));

        builder.setAdapter( new IconTextAdapter( getContext(), options ), new AddProductToCardSelector(getContext(), getDeviceModel(), output) );
        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    private void OpenChangePropertyDialog() { OpenChangePropertyDialog(false); }

    private void OpenChangePropertyDialog(boolean fromMainMenu)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder( getContext(), com.cyreza.lib.core.R.style.CustomDialogTheme);
        builder.setTitle(getContext().getString(R.string.action_change_property));

        final String font = BRANDING.brabantwater ? "fonts/bw_font.ttf" : "fonts/bnx_font.ttf";

        ArrayList<IconTextItem> options = new ArrayList<>();
        // options and properties must stay index-aligned, because the selector is given properties
        // while the user picks from options.
        ArrayList<PropertyModel> properties = getDeviceModel().getProperties();

        if(properties != null) {
            // iterate over a copy, the list itself is reordered inside the loop
            for ( PropertyModel property : new ArrayList<>(properties) )
            {
                int textId = PROPERTY.getPropertyName(property);

                // Under the branding flag, properties with display type 52 are moved to the front
                // of both lists. For example, [A, B, C] with C of that type yields options [C, A,
                // B] and properties [C, A, B]; this reorders the list returned by getProperties in
                // place.
                if(BRANDING.brabantwater && property.displayType == 52) {
                    String name = textId > 0 ? getContext().getString(textId): property.name;
                    options.add(0, new IconTextItem(name, PROPERTY.getPropertyIcon(property), font));
                    properties.remove(property);
                    properties.add(0, property);
                }
                else {
                    String name = textId > 0 ? getContext().getString(textId):property.name;
                    // Marks the bridge's current main property, matched by property_id; properties
                    // moved to the front above never get this mark.
                    if(deviceBridgeModel.mainProperty.property_id == property.property_id)
                        name += " ("+getContext().getString(R.string.current)+")";
                    options.add( new IconTextItem(name, PROPERTY.getPropertyIcon(property), PROPERTY.getIconFontPath(property)));
                }
            }
        }

        // The main-menu variant passes the device's local id, the card variant passes the bridge's
        // id.
        if(fromMainMenu)
            builder.setAdapter( new IconTextAdapter( getContext(), options ), new ChangePropertySelector(true, getDeviceModel().getId(), properties) );
        else
            builder.setAdapter( new IconTextAdapter( getContext(), options ), new ChangePropertySelector(deviceBridgeModel.getId(), properties) );


        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    private void OpenRemoveFromCardDialog()
    {
        // For example, a card whose deviceBridges() has size 1 gets the Delete title, an extra
        // confirmation line and a Delete button; larger cards get Remove.
        this.removeCard = deviceBridgeModel.card.deviceBridges().size() == 1;

        AlertDialog.Builder builder = new AlertDialog.Builder( getContext(), com.cyreza.lib.core.R.style.CustomDialogTheme);

        builder.setTitle(removeCard ? R.string.delete : R.string.remove_from_card);
        String message = getContext().getString(R.string.remove) + " ";
        message += getDeviceModel().name + " ";
        message += getContext().getString(R.string.from_card);
        message += " ";
        message += deviceBridgeModel.card.name;
        message += "?";

        if(this.removeCard) {
            message += "\n";
            message += getContext().getString(R.string.confirm_remove_card);
        }
        builder.setMessage(message);

        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton( !removeCard ? R.string.remove : R.string.delete, (dialogInterface, i) -> {
            if(listener != null)
                listener.onItemDelete(ProductItem.this, deviceBridgeModel.card.shortcut, removeCard);
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public View getControlView()
    {
        return null;
    }

    public void setEnabled(boolean enabled) { }

    @Override
    public int getViewType() {
        // Every product row uses the text view type.
        return BaseViewType.TEXT.ordinal();
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_list_item_product;
    }

    /**
     * Takes the value from getDeviceImage and maps only a few image types to bundled drawables;
     * any other value returns -1, which initData treats as no bundled image.
     */
    private static int getBWImage(int displayType)
    {
        switch (displayType) {
            case 1: return R.drawable.bw_cyreza;
            case 73: return R.drawable.bw_meter_electricity;
            case 74: return R.drawable.bw_meter_gas;
            case 75:
            case 121:
            case 213: return R.drawable.bw_meter_water;
            default: return -1;
        }
    }
}
