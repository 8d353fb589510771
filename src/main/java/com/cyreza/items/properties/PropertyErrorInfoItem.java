/*
 * Turns a hex status string into a comma-separated, localized list of error labels for a text
 * property row. It also loads an icon font before the base binding runs. Only the last four hex
 * digits are read, and bits 0x1 to 0x8 each add one label. A value that is too short, is not hex,
 * or arrives while no context is held becomes "---".
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.items.viewholders.property.PropertyTextViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class PropertyErrorInfoItem extends PropertyTextItem {

        public PropertyErrorInfoItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public void onBindViewHolder(PropertyTextViewHolder holder) {
        //set Material Design Icons font
        CalligraphyUtils.applyFontToTextView(getContext(), holder.icon, "fonts/mdi-font.ttf");
        // The font is applied first, then the base class binds the row.
        super.onBindViewHolder(holder);
    }

    @Override
    public String getValue(String value, boolean gui) {
        // The string lookups below need a context; when mContext holds none, the result is "---".
        if (mContext.get() != null) {
            // Shorter values cannot supply the four hex digits read below.
            if (value.length() >= 4) {

                try {
                    String error_msg = "";
                    // Only the tail is read: from "12340009" just "0009" is parsed, giving 9,
                    // which is 0x0001 plus 0x0008, so the dry and burst labels.
                    int error_code = Integer.parseInt(value.substring(value.length() - 4), 16);

                    if (error_code == 0) {
                        error_msg = mContext.get().getString(R.string.error_info_no_error);
                    } else {
                        // Bits above 0x0008 are ignored, so a code with only such bits, e.g.
                        // 0x0010, yields an empty string rather than the no-error text.
                        if ((error_code & 0x0001) == 0x0001) {
                            error_msg += mContext.get().getString(R.string.error_info_dry);
                        }

                        if ((error_code & 0x0002) == 0x0002) {
                            // A comma goes before each label except the first, with no space after
                            // it.
                            if (error_msg.length() > 0) {
                                error_msg += ",";
                            }
                            error_msg += mContext.get().getString(R.string.error_info_reverse);
                        }

                        if ((error_code & 0x0004) == 0x0004) {
                            if (error_msg.length() > 0) {
                                error_msg += ",";
                            }
                            error_msg += mContext.get().getString(R.string.error_info_leak);
                        }

                        if ((error_code & 0x0008) == 0x0008) {
                            if (error_msg.length() > 0) {
                                error_msg += ",";
                            }
                            error_msg += mContext.get().getString(R.string.error_info_burst);
                        }
                    }
                    return error_msg;
                } catch (NumberFormatException e) {
                    LOG.EXCEPTION(e);
                    return "---";
                }
            }
        }
        return "---";
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.mdi_alert_outline;
    }

}
