/*
 * List card for one room: its devices come from the room's own device list rather than from the
 * card's stored bridges, and its title is the room's name. An empty room shows an empty view;
 * tapping it opens a dialog that names the room and offers a link to the products map page on the
 * account's server. A reorder event is applied only when it carries this exact card model object.
 */
package com.cyreza.cards.cards.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.dashboard.R;
import com.cyreza.general.events.ItemReorderEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.RoomBridgeModel;
import com.cyreza.wizard.activities.RoomWizard;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class RoomListNativeCard extends ProductAutoFillListNativeCard {
    /**
     * init also sets this before super.init(), so the room is available to any superclass setup
     * that calls getDevices or getName; this initializer runs after the superclass constructor and
     * assigns the same value again.
     */
    private RoomBridgeModel roomBridge = cardModel.getRoomBridge();

    public RoomListNativeCard(Context context, CardModel model, boolean newCard) {
        super(context, model, newCard);
    }

    @Override
    public String getName(){
        return roomBridge.room.name;
    }

    @Override
    public void init(){
        roomBridge = cardModel.getRoomBridge();
        super.init();
    }

    @Override
    protected ArrayList<DeviceModel> getDevices(){
        return roomBridge.room.getDeviceModels();
    }

    @Override
    public NativeCardViewType getViewType(){
        return NativeCardViewType.ROOM_LIST;
    }

    @Override
    public void setEmptyView(View empty){
        emptyView = empty;

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmptyRoomDialog();
            }
        });

        // The flag records whether an empty view was supplied.
        useEmptyView = empty != null;
    }


    @Override
    @Subscribe
    public void onEvent(ItemReorderEvent event){
        // This is a reference comparison, so an event carrying a separate copy of the same card is
        // ignored.
        if (event.card == cardModel) {
            rearrange(event.ids);
        }
    }

    public void showEmptyRoomDialog() {
        // Render the highlight icon layout into a bitmap for the dialog icon
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(R.layout.icon_highlight, null, false);
        content.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        // UNSPECIFIED specs let the layout take its natural size; layout then gives it bounds of
        // that size so the drawing cache can be filled without the view being attached to any
        // window.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        content.setDrawingCacheEnabled(true);
        // createBitmap copies the cached image into a new bitmap to use as the dialog icon.
        Bitmap bitmap = Bitmap.createBitmap(content.getDrawingCache());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), com.cyreza.lib.core.R.style.CustomDialogTheme);
        builder.setTitle(R.string.empty_room_card_title);

        builder.setIcon(new BitmapDrawable(getContext().getResources(), bitmap));

        // The room's name is inserted into the localized message format.
        builder.setMessage(String.format(getContext().getString(R.string.empty_room_card_info), roomBridge.room.name));

        builder.setCancelable(true);
        // The OK button has no listener, so it only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, null);

        builder.setNegativeButton(R.string.cyreza_website, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The link is the account's server base with the products map path appended, and
                // it is opened by any app that handles a view intent.
                String url = AccountGeneral.getInstance(getContext()).getServer() + "work/products/view/map/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                getContext().startActivity(i);

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public Class getEditClass(){
        return RoomWizard.class;
    }
}
