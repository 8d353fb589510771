/*
 * Lists voice results in a dialog, one row per item, showing the rule's tag in quotes, the name of
 * its first action and an image resource. Rows reuse their views through a holder kept in each
 * view's tag.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.items.voices.VoiceResultItem;
import com.cyreza.lib.models.VoiceActionModel;

import java.util.ArrayList;

public class VoiceDialogItemAdapter extends BaseArrayAdapter<VoiceResultItem> {

    private static int layoutId = R.layout.voice_dialog_home_item;
    private LayoutInflater inflater;


    public VoiceDialogItemAdapter(Context context, ArrayList<VoiceResultItem> items) {
        super(context, layoutId, items);
        inflater = LayoutInflater.from(context);
    }

    public View getView(final int position, View paramView, ViewGroup parentView) {

        final VoiceResultItem settingItem = getItem(position);

        ViewHolder viewHolder;
        if (paramView == null) {
            // Inflated without a parent, so layout params from the root of the layout are not
            // applied.
            paramView = inflater.inflate(layoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.tag = paramView.findViewById(R.id.voice_dialog_item_tag);
            viewHolder.name = paramView.findViewById(R.id.voice_dialog_item_name);
            viewHolder.image = paramView.findViewById(R.id.voice_dialog_item_image);

            paramView.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder)paramView.getTag();

        // Wraps the tag in quotes, so lights on is shown as "lights on".
        viewHolder.tag.setText("\"" + settingItem.rule.tag + "\"");
        // Requires the rule to have at least one action and the first one to be a
        // VoiceActionModel, otherwise the index or the cast throws.
        viewHolder.name.setText(((VoiceActionModel) settingItem.rule.actions().get(0)).name);
        viewHolder.image.setImageResource(settingItem.imageResource);

        return paramView;
    }

    private class ViewHolder {

        ImageView image;
        TextView tag;
        TextView name;
    }
}
