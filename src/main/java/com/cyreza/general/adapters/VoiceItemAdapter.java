/*
 * Lists saved voice commands as rows showing the quoted tag and the name, each with a remove
 * control whose click goes to the item itself. The adapter registers itself on the shared event
 * bus when it is built, and rows are disabled so the row itself does not react to taps while the
 * remove control still does.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.items.VoiceItem;
import com.cyreza.lib.core.BusProvider;

import java.util.List;

public class VoiceItemAdapter extends BaseArrayAdapter<VoiceItem> {

	private static int layoutId = R.layout.voice_item;
	private static String TAG = "PropertyListAdapter";
	private LayoutInflater _inflater;

	
	public VoiceItemAdapter(Context context, List<VoiceItem> items)
	{
		super(context, layoutId, items);
		_inflater = LayoutInflater.from(context);
		// Registers this adapter on the shared bus singleton as soon as it is built.
		BusProvider.getInstance().register(this);
	}


	public View getView(int position, View paramView, ViewGroup parentView) {

		Log.d(TAG, "getView " + position);
		VoiceItem item = getItem(position);
		long rule_id = item.rule_id;
		ViewHolder viewHolder;
		if (paramView == null) {
			paramView = _inflater.inflate(layoutId, null);
			viewHolder = new ViewHolder();
			viewHolder.tag = paramView.findViewById(R.id.voice_item_tag);
			viewHolder.name = paramView.findViewById(R.id.voice_item_name);
			viewHolder.image = paramView.findViewById(R.id.voice_item_image);
			viewHolder.remove = paramView.findViewById(R.id.voice_item_remove);
			
			paramView.setTag(viewHolder);
		}
		else viewHolder = (ViewHolder)paramView.getTag();

		viewHolder.tag.setText("\"" + item.tag + "\"");
		viewHolder.name.setText(item.name);
		// The item itself is the click handler, so every VoiceItem reaching this adapter must
		// implement View.OnClickListener or the cast throws.
		viewHolder.remove.setOnClickListener((View.OnClickListener)item);

		return paramView;
	}

	@Override
	public boolean isEnabled(int position){
		// Returning false for every position keeps list rows from being selected or clicked.
		return false;
	}

	private class ViewHolder {

		ImageView image;
		TextView tag;
		TextView name;
		View remove;
	}
	
	
}
