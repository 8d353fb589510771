/*
 * Fills a list of IconTextItem rows, each a name plus an icon glyph drawn in the item's own font.
 * A row whose name contains the "current" string uses the light text colour at normal weight, and
 * every other row uses the card colour in bold.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.general.objects.IconTextItem;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.List;

public class IconTextAdapter extends BaseArrayAdapter<IconTextItem> {

    private LayoutInflater _inflater;
    /**
     * This field is static, so all instances share it: the three-argument constructor overwrites
     * it, and the two-argument constructor then inflates whichever resource was given last.
     */
    private static int layoutId = R.layout.icon_text_item_layout;

    public IconTextAdapter(Context context, int resource, List<IconTextItem> objects) {

        super(context, resource, objects);
        layoutId = resource;
        this._inflater = LayoutInflater.from(context);

    }

    public IconTextAdapter(Context context, List<IconTextItem> objects) {
        this(context, layoutId, objects);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final IconTextItem item = getItem(position);
        if (convertView == null) {
            convertView = _inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(androidx.media.R.id.title);
            holder.icon = convertView.findViewById(androidx.media.R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(item.name);
        CalligraphyUtils.applyFontToTextView(mContext, holder.icon, item.font);
        holder.icon.setText(item.res);

        // Both branches set colour and typeface because a recycled row may still carry the other
        // state. The test is a substring match against the localised "current" text.
        if (item.name.contains(mContext.getString(R.string.current))){
            holder.name.setTextColor(ContextCompat.getColor(mContext, com.cyreza.lib.core.R.color.climate_light_text_color));
            // Typeface.create with NORMAL derives a normal-weight face from the current one, which
            // undoes an earlier bold.
            holder.name.setTypeface(Typeface.create(holder.name.getTypeface(), Typeface.NORMAL));

            holder.icon.setTextColor(ContextCompat.getColor(mContext, com.cyreza.lib.core.R.color.climate_light_text_color));
        }else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, com.cyreza.lib.core.R.color.card_text_color));
            holder.name.setTypeface(holder.name.getTypeface(), Typeface.BOLD);

            holder.icon.setTextColor(ContextCompat.getColor(mContext, com.cyreza.lib.core.R.color.card_text_color));
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public TextView icon;
    }

}
