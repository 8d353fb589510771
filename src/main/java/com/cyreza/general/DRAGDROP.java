/*
 * Turns dashboard card models into drag-and-drop preview items, and builds the smaller scene and
 * product rows used inside them. newDragDropItem picks the item class from the card type and, for
 * scene and product cards, from the shortcut flag and subtype. List items get a height of one
 * default row per entry. The two row factories choose grid or list rows for scenes, and attach a
 * server-based image URL for products.
 */
package com.cyreza.general;

import android.content.Context;

import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.dragdrop.items.cards.DragDropClimateItem;
import com.cyreza.lib.dragdrop.items.cards.DragDropGridItem;
import com.cyreza.lib.dragdrop.items.cards.DragDropImageItem;
import com.cyreza.lib.dragdrop.items.cards.DragDropItem;
import com.cyreza.lib.dragdrop.items.cards.DragDropItemItem;
import com.cyreza.lib.dragdrop.items.cards.DragDropListItem;
import com.cyreza.lib.dragdrop.items.cards.DragDropShortcutItem;
import com.cyreza.lib.dragdrop.items.internals.ItemDragDropItem;
import com.cyreza.lib.dragdrop.items.internals.ProductDragDropItem;
import com.cyreza.lib.dragdrop.items.internals.SceneDragDropGridItem;
import com.cyreza.lib.dragdrop.items.internals.SceneDragDropListItem;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;

import java.util.ArrayList;
import java.util.Locale;

public class DRAGDROP {


    /**
     * Returns a preview item for any card type; types not handled below get a plain DragDropItem
     * carrying only the card name. Sizes come from dimension resources cast to int, so fractional
     * pixels are dropped.
     */
    public static DragDropItem newDragDropItem(Context context, CardModel card) {
        DragDropItem dragDropItem;

        int defaultHeight = (int)context.getResources().getDimension(R.dimen.drag_drop_default_height);
        int gridHeight = (int)context.getResources().getDimension(R.dimen.drag_drop_grid_height);

        switch (card.type){
            // scene cards
            case NATIVECARD.TYPE_SCENE:
            case NATIVECARD.TYPE_ALL_SCENES:
                ArrayList<SceneBridgeModel> sceneBridges = card.sceneBridges();

                // Shortcut cards show a count subtitle instead of rows: 1 scene gives "1 Scene"
                // and 3 give "3 Scenes".
                if(card.shortcut){
                    dragDropItem = new DragDropShortcutItem(card.name, String.format(Locale.getDefault(), "%d %s",
                            sceneBridges.size(), sceneBridges.size() == 1?"Scene":"Scenes"), R.drawable.home_icons_scene);

                }else{
                    ArrayList<DragDropItemItem> itemList = new ArrayList<>();

                    // One row per scene bridge, in the order card.sceneBridges() returns them,
                    // each with the shared scene icon.
                    for (SceneBridgeModel sceneBridge : sceneBridges) {
                        itemList.add(new DragDropItemItem(sceneBridge.scene.getName(), R.drawable.home_icons_scene));
                    }

                    switch(card.subtype){
                        case NATIVECARD.SUBTYPE_LIST:
                            dragDropItem = new DragDropListItem(card.name, itemList);
                            // Height grows with the row count: 4 scenes give 4 ×
                            // drag_drop_default_height. Grid items keep whatever height their
                            // class sets.
                            dragDropItem.height = sceneBridges.size() * defaultHeight;
                            break;
                        case NATIVECARD.SUBTYPE_GRID:
                            dragDropItem = new DragDropGridItem(card.name, itemList);
                            break;
                        default:
                            // A scene card with an unknown subtype falls back to a bare named item
                            // with no rows.
                            dragDropItem = new DragDropItem(card.name);
                            break;
                    }
                }
                break;
            // product cards, 14 is a room card
            case NATIVECARD.TYPE_PRODUCT:
            case NATIVECARD.TYPE_ROOM:
            case NATIVECARD.TYPE_ALL_PRODUCTS:
                ArrayList<DeviceBridgeModel> deviceBridges = card.deviceBridges();

                if(card.shortcut){
                    // Room shortcuts show the room's name and a different icon, while product
                    // shortcuts show the card name. The subtitle uses localized singular or plural
                    // strings, so 2 devices give "2 " followed by the products string.
                    dragDropItem = new DragDropShortcutItem(card.type == NATIVECARD.TYPE_ROOM?card.getRoomBridge().room.name:card.name,
                            String.format(Locale.getDefault(), "%d %s", deviceBridges.size(),
                                    context.getResources().getString(deviceBridges.size() == 1?R.string.product:R.string.products)),
                            card.type==NATIVECARD.TYPE_ROOM?R.drawable.ic_lifestyle_away_p:R.drawable.home_icons_product);
                }else{
                    LOG.CARD_LIST("CREATING PRODUCT LIST");
                    ArrayList<DragDropItemItem> itemList = new ArrayList<>();
                    for (DeviceBridgeModel deviceBridge : deviceBridges) {

                        // view style of the list row, chosen by device type
                        int view_style = 0;
                        // Blinds, curtain rails, radiators and multilevel switches get style 1,
                        // heating controllers get style 2, and every other device type keeps 0.
                        switch(DEVICE.getDeviceType(deviceBridge.device.type)){
                            case DEVICE.TYPE.BLIND:
                            case DEVICE.TYPE.CURTAINRAIL:
                            case DEVICE.TYPE.RADIATOR:
                            case DEVICE.TYPE.DANFOSS_LIVINGCONNECT:
                            case DEVICE.TYPE.RADIATOR_SECURE:
                                view_style = 1;
                                break;
                            case DEVICE.TYPE.MULTILEVEL_SWITCH:
                                view_style = 1;
                                break;
                            case DEVICE.TYPE.HEATING_CONTROLLER:
                                view_style = 2;
                                break;
                        }

                        // The image reference is the server base from AccountGeneral with the
                        // device's image path appended by plain string concatenation.
                        itemList.add(new DragDropItemItem(
                                deviceBridge.device.name,
                                AccountGeneral.getInstance(context).getServer() + deviceBridge.device.getImageUrl(context),
                                view_style));
                    }

                    // Unlike scene cards, product cards build list rows whatever their subtype.
                    dragDropItem = new DragDropListItem(card.name, itemList);
                    dragDropItem.height = deviceBridges.size() * defaultHeight;
                }
                break;

            case NATIVECARD.TYPE_LIFESTYLE:
                // The subtitle and icon come from the lifestyle currently active for the signed-in
                // user.
                LifestyleModel active_lifestyle = LifestyleModel.getActiveLifestyle(AccountGeneral.getInstance(context).getCurrentUserId());
                dragDropItem = new DragDropShortcutItem(card.name, active_lifestyle.name, LIFESTYLE.toResource(active_lifestyle.lifestyle_id));
                break;

            // cards shown as an example image
            case NATIVECARD.TYPE_ENERGY_ELECTRICITY:
            case NATIVECARD.TYPE_ENERGY_GAS:
            case NATIVECARD.TYPE_ENERGY_WATER:
            case NATIVECARD.TYPE_ENERGY_PRODUCT:
            case NATIVECARD.TYPE_ENERGY_OVERVIEW:
            case NATIVECARD.TYPE_ENERGY_LIVE:
            case NATIVECARD.TYPE_ENERGY_HEATING:
            case NATIVECARD.TYPE_CHART:
                // These cards render a fixed example picture chosen by card type, at the taller
                // large-card height rather than a height based on rows.
                dragDropItem = new DragDropImageItem(card.name, ENERGY.getExampleResourceByType(card.type));
                dragDropItem.height = (int)context.getResources().getDimension(R.dimen.drag_drop_large_card_height);
                break;

            case NATIVECARD.TYPE_CLIMATE:
                // Climate cards hand the whole card and the context to the item, which builds its
                // own content.
                dragDropItem = new DragDropClimateItem<>(context, card);
                break;

            default:
                dragDropItem = new DragDropItem(card.name);
                break;
        }

        return dragDropItem;
    }

    /**
     * Subtypes 1 and 3 give grid rows. Every other value, including unknown ones, gives a list
     * row.
     */
    public static ItemDragDropItem newItemDragDropSceneItem(SceneModel scene, int subtype) {

        ItemDragDropItem item;

        switch (subtype){
            case NATIVECARD.SUBTYPE_GRID:
            case NATIVECARD.SUBTYPE_SHORTCUT_GRID:
                item = new SceneDragDropGridItem(scene.name, R.drawable.home_icons_scene);
                break;
            case NATIVECARD.SUBTYPE_LIST:
            case NATIVECARD.SUBTYPE_SHORTCUT_LIST:
            default:
                item = new SceneDragDropListItem(scene.name, R.drawable.home_icons_scene);
                break;
        }
        return item;
    }

    /**
     * Product rows carry the device name and a full image URL, built the same way as in product
     * list cards.
     */
    public static ProductDragDropItem newItemDragDropProductItem(Context context, DeviceModel device) {
        return new ProductDragDropItem<>(device.name,
                AccountGeneral.getInstance(context).getServer() +device.getImageUrl(context));
    }
}
