/*
 * Turns stored card models into dashboard cards. The TYPE_ constants are matched against
 * CardModel.type, and the four-argument newCard picks the NativeCard class from the type, the
 * model's shortcut flag, the caller's position and, for scene kinds, the subtype. The shorter
 * overloads feed position -1 and batch false into it. createViewHolder is a separate entry point:
 * it maps a NativeCardViewType to a layout and its view holder, so the card object and the view
 * that shows it are created apart. getNameByType and isShortcut are lookups over the same
 * constants.
 */
package com.cyreza.general;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.cards.cards.ClimateNativeCard;
import com.cyreza.cards.cards.EnergyNativeCard;
import com.cyreza.cards.cards.LifestyleNativeCard;
import com.cyreza.cards.cards.LiveEnergyNativeCard;
import com.cyreza.cards.cards.SocialMediaNativeCard;
import com.cyreza.cards.cards.TrackerCard;
import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.cards.product.ProductAutoFillListNativeCard;
import com.cyreza.cards.cards.product.ProductAutoFillShortcutNativeCard;
import com.cyreza.cards.cards.product.ProductListNativeCard;
import com.cyreza.cards.cards.product.ProductShortcutNativeCard;
import com.cyreza.cards.cards.product.RoomListNativeCard;
import com.cyreza.cards.cards.product.RoomShortcutNativeCard;
import com.cyreza.cards.cards.scene.SceneAutoFillGridNativeCard;
import com.cyreza.cards.cards.scene.SceneAutoFillListNativeCard;
import com.cyreza.cards.cards.scene.SceneAutoFillShortcutNativeCard;
import com.cyreza.cards.cards.scene.SceneGridNativeCard;
import com.cyreza.cards.cards.scene.SceneListNativeCard;
import com.cyreza.cards.cards.scene.SceneShortcutNativeCard;
import com.cyreza.cards.viewholders.CardChartViewHolder;
import com.cyreza.cards.viewholders.CardClimateViewHolder;
import com.cyreza.cards.viewholders.CardGridViewHolder;
import com.cyreza.cards.viewholders.CardLifestyleViewHolder;
import com.cyreza.cards.viewholders.CardListViewHolder;
import com.cyreza.cards.viewholders.CardLiveEnergyViewHolder;
import com.cyreza.cards.viewholders.CardRecyclerViewHolder;
import com.cyreza.cards.viewholders.CardRoomListViewHolder;
import com.cyreza.cards.viewholders.CardShortcutViewHolder;
import com.cyreza.cards.viewholders.CardSocialMediaViewHolder;
import com.cyreza.cards.viewholders.CardViewHolder;
import com.cyreza.cards.viewholders.CardWebViewViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.dashboard.databinding.NativeCardChartBinding;
import com.cyreza.dashboard.databinding.NativeCardClimateBinding;
import com.cyreza.dashboard.databinding.NativeCardGridBinding;
import com.cyreza.dashboard.databinding.NativeCardHeaderBinding;
import com.cyreza.dashboard.databinding.NativeCardListBinding;
import com.cyreza.dashboard.databinding.NativeCardRecyclerListBinding;
import com.cyreza.dashboard.databinding.NativeCardRoomListBinding;
import com.cyreza.dashboard.databinding.NativeCardSocialMediaBinding;
import com.cyreza.dashboard.databinding.NativeCardTextShortcutBinding;
import com.cyreza.dashboard.databinding.NativeCardWebviewBinding;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.CardModel;

/**
 * Card types
 */
public class NATIVECARD {

    /**
     * Card type codes compared with CardModel.type in newCard and getNameByType; TYPE_CAMERA has
     * no case in newCard, so a model of that type yields null there.
     */
    public static final int TYPE_SCENE = 0;
    public static final int TYPE_LIFESTYLE = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_ENERGY_ELECTRICITY = 3;
    public static final int TYPE_ENERGY_GAS = 4;
    public static final int TYPE_ENERGY_WATER = 5;
    public static final int TYPE_ENERGY_PRODUCT = 6;
    public static final int TYPE_ENERGY_OVERVIEW = 7;
    public static final int TYPE_CAMERA = 8;
    public static final int TYPE_CLIMATE = 9;
    public static final int TYPE_ENERGY_LIVE = 10;
    public static final int TYPE_SOCIAL_MEDIA = 11;
     public static final int TYPE_ENERGY_HEATING = 12;
    public static final int TYPE_CHART = 13;
    public static final int TYPE_ROOM = 14;
    public static final int TYPE_ALL_PRODUCTS = 15;
    public static final int TYPE_ALL_SCENES = 16;

    /**
     * Subtype codes; each shortcut variant is its base value plus 2 (SUBTYPE_SHORTCUT_LIST 2 over
     * SUBTYPE_LIST 0, SUBTYPE_SHORTCUT_GRID 3 over SUBTYPE_GRID 1), which the subtraction in
     * newCard relies on.
     */
    public static final int SUBTYPE_LIST = 0;
    public static final int SUBTYPE_GRID = 1;
    public static final int SUBTYPE_SHORTCUT_LIST = 2;
    public static final int SUBTYPE_SHORTCUT_GRID = 3;


    public static NativeCard newCard(Context context, CardModel cardModel){
        // Passing position -1 makes every shortcut-capable type take its list or grid branch
        // whatever cardModel.shortcut says, and batch false is forwarded to those constructors.
        return newCard(context, cardModel, -1, false);
    }

    public static CardViewHolder createViewHolder(ViewGroup parent, int viewType){
        // Adapter-style entry: the raw int view type is turned into the enum by
        // NativeCardViewType.fromInt, and the parent's own context is used for inflation.
        return createViewHolder(parent.getContext(), NativeCardViewType.fromInt(viewType), parent);
    }

    /**
     * Each listed view type inflates its own layout into a matching holder; any value without a
     * case falls back to a plain CardViewHolder over the header layout. Every inflation passes
     * attachToRoot false, so parent only supplies layout parameters and the caller stays
     * responsible for adding the view.
     */
    public static CardViewHolder createViewHolder(Context context, NativeCardViewType viewType, ViewGroup parent) {

        switch (viewType) {
            case LIFESTYLE:
                // LIFESTYLE and LIVE_ENERGY inflate by resource ID and hand the bare View to their
                // holders, while the other cases go through generated binding classes.
                View view = LayoutInflater.from(context).inflate(R.layout.native_card_lifestyle, parent, false);
                return new CardLifestyleViewHolder(view);
            case GRID:
                return new CardGridViewHolder(NativeCardGridBinding.inflate(LayoutInflater.from(context), parent, false));
            case LIVE_ENERGY:
                // Reuses the view variable declared in the LIFESTYLE case; Java scopes it to the
                // whole switch block, and it is assigned here before use.
                view = LayoutInflater.from(context).inflate(R.layout.native_card_live_energy, parent, false);
                return new CardLiveEnergyViewHolder(view);
            case LIST:
                return new CardListViewHolder(NativeCardListBinding.inflate(LayoutInflater.from(context), parent, false));
            case ROOM_LIST:
                return new CardRoomListViewHolder(NativeCardRoomListBinding.inflate(LayoutInflater.from(context), parent, false));
            case RECYCLER_LIST:
                return new CardRecyclerViewHolder(NativeCardRecyclerListBinding.inflate(LayoutInflater.from(context), parent, false));
            case CHART:
                return new CardChartViewHolder(NativeCardChartBinding.inflate(LayoutInflater.from(context), parent, false));
            case CLIMATE:
                return new CardClimateViewHolder(NativeCardClimateBinding.inflate(LayoutInflater.from(context), parent, false));
            case SHORTCUT:
                return new CardShortcutViewHolder(NativeCardTextShortcutBinding.inflate(LayoutInflater.from(context), parent, false));
            case WEBVIEW:
                return new CardWebViewViewHolder(NativeCardWebviewBinding.inflate(LayoutInflater.from(context), parent, false));
            case SOCIAL_MEDIA:
                return new CardSocialMediaViewHolder(NativeCardSocialMediaBinding.inflate(LayoutInflater.from(context), parent, false));
            default:
                return new CardViewHolder(NativeCardHeaderBinding.inflate(LayoutInflater.from(context), parent, false));
        }
    }

    /**
     * Keeps the caller's position but forces batch false.
     */
    public static NativeCard newCard(Context context, CardModel cardModel, int position){
        return newCard(context, cardModel, position, false);
    }

    /**
     * Returns null when either argument is null or when cardModel.type matches no case, so callers
     * must check the result. For the scene, product, room and auto-fill types a shortcut card is
     * built only when position is zero or more and cardModel.shortcut is true; otherwise the list
     * or grid card is built, and only those receive batch.
     */
    public static NativeCard newCard(Context context, CardModel cardModel, int position, boolean batch){
        if (cardModel == null || context == null) return null;

        switch (cardModel.type){
            case TYPE_SCENE:
                if (position < 0 || !cardModel.shortcut) {
                    int subType = cardModel.subtype;
                    // Folds shortcut subtypes onto their base: 3 becomes 1 and builds a grid card,
                    // 2 becomes 0 and builds a list card. Values above 3 are reduced too, e.g. 4
                    // becomes 2, which is not SUBTYPE_GRID and so gives a list card; negative
                    // subtypes also give a list card.
                    if (subType > SUBTYPE_GRID)
                        subType = subType - SUBTYPE_SHORTCUT_LIST;
                    if (subType == SUBTYPE_GRID) {
                        return new SceneGridNativeCard(context, cardModel, batch);
                    }
                    else {
                        return new SceneListNativeCard(context, cardModel, batch);
                    }
                }
                else {
                    LOG.D("NEW CARD " + cardModel.subtype);
                    // The shortcut card gets no batch flag, and its choice ignores the subtype,
                    // which is only logged.
                    return new SceneShortcutNativeCard(context, cardModel);
                }
            case TYPE_LIFESTYLE:
                return new LifestyleNativeCard(context, cardModel);
            case TYPE_PRODUCT:
                LOG.D("CREATING PRODUCT SHORTCUT "+position+" subtype: "+cardModel.subtype);
                if (position < 0 || !cardModel.shortcut)
                {
                    LOG.CARD_NATIVE_LIST("CREATING PRODUCT LIST");
                    return new ProductListNativeCard(context, cardModel, batch);
                }
                else
                {
                    LOG.CARD_NATIVE_LIST("CREATING PRODUCT SHORTCUT");
                    return new ProductShortcutNativeCard(context, cardModel);
                }
            // All six energy kinds share one card class; position, shortcut and batch play no part
            // for them or for the single-class types below.
            case TYPE_ENERGY_ELECTRICITY:
            case TYPE_ENERGY_GAS:
            case TYPE_ENERGY_WATER:
            case TYPE_ENERGY_HEATING:
            case TYPE_ENERGY_PRODUCT:
            case TYPE_ENERGY_OVERVIEW:
                return new EnergyNativeCard(context, cardModel);
            case TYPE_CLIMATE:
                return new ClimateNativeCard(context, cardModel);
            case TYPE_ENERGY_LIVE:
                return new LiveEnergyNativeCard(context, cardModel);
            case TYPE_CHART:
                // TrackerCard is generic; its type argument is inferred from the diamond.
                return new TrackerCard<>(context, cardModel);
            case TYPE_SOCIAL_MEDIA:
                return new SocialMediaNativeCard(context, cardModel);
            case TYPE_ROOM:
                // Room cards follow the same position-and-shortcut rule as products, with room
                // classes instead.
                LOG.CARD("CREATING ROOM CARD");
                if (position < 0 || !cardModel.shortcut)
                {
                    LOG.CARD_NATIVE_LIST("CREATING ROOM LIST");
                    return new RoomListNativeCard(context, cardModel, batch);
                }
                else
                {
                    LOG.CARD_NATIVE_LIST("CREATING ROOM SHORTCUT");
                    return new RoomShortcutNativeCard(context, cardModel);
                }
            case TYPE_ALL_PRODUCTS:
                if (position < 0 || !cardModel.shortcut)
                {
                    LOG.CARD_NATIVE_LIST("CREATING PRODUCT LIST");
                    return new ProductAutoFillListNativeCard(context, cardModel, batch);
                }
                else
                {
                    LOG.CARD_NATIVE_LIST("CREATING PRODUCT SHORTCUT");
                    return new ProductAutoFillShortcutNativeCard(context, cardModel);
                }
            case TYPE_ALL_SCENES:
                // Same subtype folding and branch rule as TYPE_SCENE, building the auto-fill scene
                // classes instead.
                if (position < 0 || !cardModel.shortcut) {
                    int subType = cardModel.subtype;
                    if (subType > SUBTYPE_GRID)
                        subType = subType - SUBTYPE_SHORTCUT_LIST;
                    if (subType == SUBTYPE_GRID) {
                        return new SceneAutoFillGridNativeCard(context, cardModel, batch);
                    }else {
                        return new SceneAutoFillListNativeCard(context, cardModel, batch);
                    }
                }
                else {
                    LOG.D("NEW CARD " + cardModel.subtype);
                    return new SceneAutoFillShortcutNativeCard(context, cardModel);
                }
            default:
                return null;
        }
    }

    /**
     * Returns the localized display name for a card type.
     */
    public static String getNameByType(Context context, int id) {
        String name;
        // context is dereferenced on every path, so it must be non-null. Types without a case
        // here, such as TYPE_CLIMATE, TYPE_CHART, TYPE_SOCIAL_MEDIA, TYPE_CAMERA and the two
        // TYPE_ALL_ ones, all get the standard label.
        switch (id){
            case NATIVECARD.TYPE_SCENE:
                name = context.getString(R.string.scene);
                break;
            case NATIVECARD.TYPE_PRODUCT:
            // Product and energy-product cards share the same label.
            case NATIVECARD.TYPE_ENERGY_PRODUCT:
                name = context.getString(R.string.product);
                break;
            case NATIVECARD.TYPE_ENERGY_ELECTRICITY:
                name = context.getString(R.string.electricity);
                break;
            case NATIVECARD.TYPE_ENERGY_HEATING:
                name = context.getString(R.string.heating);
                break;
            case NATIVECARD.TYPE_LIFESTYLE:
                name = context.getString(R.string.lifestyle);
                break;
            case NATIVECARD.TYPE_ENERGY_GAS:
                name = context.getString(R.string.gas);
                break;
            case NATIVECARD.TYPE_ENERGY_WATER:
                name = context.getString(R.string.water);
                break;
            case NATIVECARD.TYPE_ENERGY_LIVE:
                name = context.getString(R.string.live_energy);
                break;
            case NATIVECARD.TYPE_ENERGY_OVERVIEW:
                name = context.getString(R.string.overview);
                break;
            case NATIVECARD.TYPE_ROOM:
                name = context.getString(R.string.room);
                break;
            default:
                name = context.getString(R.string.standard);
                break;
        }
        return name;
    }


    /**
     * Returns true only for SUBTYPE_SHORTCUT_LIST (2) and SUBTYPE_SHORTCUT_GRID (3).
     */
    public static boolean isShortcut(int subtype) {
        // newCard decides shortcut creation from cardModel.shortcut and position, not through this
        // subtype check.
        return subtype == SUBTYPE_SHORTCUT_LIST || subtype == SUBTYPE_SHORTCUT_GRID;
    }
}
