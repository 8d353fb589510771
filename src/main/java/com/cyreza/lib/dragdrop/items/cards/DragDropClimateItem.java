/*
 * Builds a climate card from a CardModel. The constructor resolves a device and its primary
 * property once. Each bind recomputes `available` and the integer step `intVal` from the
 * property's wanted value, and the card's border, background and text are all drawn from those two
 * values. `intVal` encodes the wanted value differently for each display type, and formValue
 * reverses that encoding. getBGColor compares the same step against per-type colour bands.
 */
package com.cyreza.lib.dragdrop.items.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyreza.general.DEVICE;
import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropClimateHolder;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;

import java.util.ArrayList;
import java.util.Locale;

public class DragDropClimateItem<HOLDER extends DragDropClimateHolder> extends DragDropItem<HOLDER> {

    @Override
    public int getLayout() {
        return R.layout.dragdrop_climate_item;
    }
    @Override
    public ViewType getViewType() {
        return ViewType.CLIMATE;
    }

    /**
     * HC is compared with the device type, while SECURE and DANFOSS are compared with the property
     * display type. Each of these values selects an encoding in prepareValue and formValue, a
     * colour band in getBGColor, or the background shape in formBackground.
     */
    private final static int HC = 126;
    private final static int SECURE = 83;
    private final static int DANFOSS = 67;


    DeviceModel mDeviceModel;
    PropertyModel mPropertyModel;

    Context mContext;
    CardModel mCardModel;

    /**
     * Both fields are overwritten on every bind before formBorder, formBackground and formValue
     * run, and those methods read them, so the bind order must stay as it is.
     */
    boolean available = false;
    private int intVal = 0;


    public DragDropClimateItem(
            Context context,
            CardModel cardModel) {
        super(cardModel.name);
        this.mContext = context;
        this.mCardModel = cardModel;
        // The first bridge's device wins. With no bridges, the device is looked up by
        // cardModel.extra, and a null result leaves mPropertyModel null too, which makes the card
        // render "---" on grey.
        ArrayList<DeviceBridgeModel> deviceBridges = cardModel.deviceBridges();
        if (deviceBridges.size() > 0) {
            mDeviceModel = deviceBridges.get(0).device;
        } else {
            mDeviceModel = DeviceModel.get(cardModel.extra);
        }
        if (mDeviceModel != null) {
            mPropertyModel = mDeviceModel.getPrimary();
        }

    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);
        available = mDeviceModel != null && mDeviceModel.status != DEVICE.STATUS_UNREACHABLE;
        intVal = prepareValue();

        holder.mBorder.setImageDrawable(formBorder());
        holder.mBackground.setImageDrawable(formBackground());
        holder.mValue.setText(formValue());
        holder.mIndicator.setVisibility(available ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns 0 when there is no property, when the wanted value is "---", or when it doesn't
     * parse. SECURE uses Integer.parseInt, so "20" gives 15, which formValue shows as "20.0", but
     * "20.5" throws and yields 0.
     */
    private int prepareValue() {
        if (mPropertyModel == null) {
            return 0;
        }
        if (mPropertyModel.wanted.equals("---")) {
            return 0;
        }
        try {
            if (mPropertyModel.displayType == SECURE) {
                return Integer.parseInt(mPropertyModel.wanted) - 5;
            }
            if (mPropertyModel.displayType == DANFOSS) {
                // Half-degree steps from 4: "21.5" gives (int) (17.5 * 2) = 35, which formValue
                // shows as 35 / 2 + 4 = "21.5".
                return (int) ((Double.parseDouble(mPropertyModel.wanted) - 4) * 2);
            } else {
                // The value is truncated to an int and its low byte is read as signed, so 250
                // becomes -6. It is then divided by 5 (truncating toward zero) and offset by 24.
                // For example, "40" gives 8 + 24 = 32, shown as "24.0", and "250" gives -1 + 24 =
                // 23, shown as "19.5".
                int valuenameint = (int) Double.parseDouble(mPropertyModel.wanted) & 0xFF;
                if (valuenameint >= 128) {
                    valuenameint = valuenameint - 256;
                }
                valuenameint = valuenameint / 5;
                return 24 + valuenameint;
            }
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * Shows "---" whenever the device is unavailable, even though intVal was computed. The
     * literals 67 and 83 match DANFOSS and SECURE. Formatting uses the default locale, so the
     * decimal separator can be a comma.
     */
    private String formValue() {
        if (!available || mPropertyModel == null) {
            return "---";
        }
        if (mPropertyModel.displayType == 67) {
            return String.format(Locale.getDefault(), "%.1f", ((double) intVal) / 2.0 + 4.0);
        }
        if (mPropertyModel.displayType == 83) {
            return String.format(Locale.getDefault(), "%.1f", (float) (intVal + 5));
        } else {
            // For other display types the value is shown in half-degree steps from 8, so an intVal
            // of 24 is shown as "20.0".
            return String.format(Locale.getDefault(), "%.1f", ((double) intVal) / 2.0 + 8.0);
        }
    }

    private Drawable formBorder() {
        return createBorder(mDeviceModel != null && mDeviceModel.status != DEVICE.STATUS_UNREACHABLE);
    }

    private Drawable formBackground() {
        // The background is an oval unless the device type is HC or the property is SECURE. A null
        // device or property also falls back to the rounded rectangle.
        boolean circle = mDeviceModel != null && mDeviceModel.type != HC && mPropertyModel != null && mPropertyModel.displayType != SECURE;
        return createBackground(circle, getBGColor());
    }

    /**
     * Compares intVal against each type's band, where start is blue and finish is red. SECURE
     * 14–16, DANFOSS 30–34 and the default 22–26 are green, which all correspond to a shown
     * 19.0–21.0. Grey is used when the device is unavailable.
     */
    private int getBGColor() {
        if (!available || mPropertyModel == null) {
            return ContextCompat.getColor(mContext, R.color.climate_grey);
        }
        if (mPropertyModel.displayType == SECURE) {
            return convertColor(14, 17);
        }
        if (mPropertyModel.displayType == DANFOSS) {
            return convertColor(30, 35);
        }
        return convertColor(22, 27);
    }

    /**
     * Values below start are blue, values in [start, finish) are green, and values at or above
     * finish are red.
     */
    private int convertColor(int start, int finish) {
        if (intVal < start) {
            return ContextCompat.getColor(mContext, R.color.climate_blue);
        }
        if (intVal < finish) {
            return ContextCompat.getColor(mContext, R.color.climate_green);
        }
        return ContextCompat.getColor(mContext, R.color.climate_red);
    }

    /**
     * The oval gets a 1×1 intrinsic size. The rectangle gets 16dp corners, converted to pixels for
     * the screen density.
     */
    private Drawable createBackground(boolean circle, int backColor) {
        GradientDrawable gr = new GradientDrawable();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        gr.setShape(circle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (!circle) {
            gr.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics));
        } else {
            gr.setSize(1, 1);
        }
        gr.setColor(backColor);
        return gr;
    }

    /**
     * The parameter shadows the field. formBorder recomputes reachability from the device rather
     * than reading `available`. The border is a white rounded rectangle with 20dp corners and a
     * 2dp stroke, dark grey when reachable and light grey otherwise.
     */
    private Drawable createBorder(boolean available) {
        GradientDrawable gr = new GradientDrawable();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        gr.setShape(GradientDrawable.RECTANGLE);
        gr.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, metrics));
        gr.setColor(ContextCompat.getColor(mContext, R.color.bnx_white_color));
        gr.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics), ContextCompat.getColor(mContext, available ? R.color.climate_grey_dark : R.color.climate_grey_light));
        return gr;
    }

}
