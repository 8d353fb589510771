/*
 * Shows notifications as a vertical timeline. Each row holds a title, a message and a time label,
 * with connecting lines above and below that are dropped at the two ends of the list. The time
 * label comes from the item's time string, read as epoch milliseconds and worded by how long ago
 * it was. isEmpty is forced to false, so a list using this adapter never switches to its empty
 * view.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.lib.models.NotificationModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotificationsListAdapter extends BaseArrayAdapter<NotificationModel> {


    private static int layoutId = R.layout.list_item_notification;

    private LayoutInflater _inflater;

    public NotificationsListAdapter(Context context, List<NotificationModel> values) {

        super(context, layoutId, values);

        _inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEmpty() {

        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = _inflater.inflate(layoutId, null);

            holder = new ViewHolder();

            holder.user = convertView.findViewById(R.id.item_user);
            holder.message = convertView.findViewById(R.id.item_message);
            holder.time = convertView.findViewById(R.id.item_time);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // update the item
        NotificationModel item = getItem(position);

        // For 3 rows, row 0 hides its top line, row 2 hides its bottom line and row 1 shows both;
        // a single row hides both.
        holder.topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.bottomLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        holder.user.setText(item.title);
        holder.message.setText(item.message);

        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        try {
            // A null or non-numeric time string also throws NumberFormatException, and the row
            // returns early with a blank time.
            cal.setTimeInMillis(Long.parseLong(item.time));
        } catch (NumberFormatException e) {
            // item.time is not a valid timestamp, show no time
            holder.time.setText("");
            return convertView;
        }

        SimpleDateFormat sdf;

        // Elapsed milliseconds, not calendar days: an item from 30 hours ago counts as yesterday,
        // and a time in the future gives a negative value and so falls into the today branch.
        long timeAgo = now.getTimeInMillis() - cal.getTimeInMillis();

        // 86400000 ms is 24 hours, so an item from 2 hours ago at 14:05 shows the today label
        // above 14:05.
        if (timeAgo <= 86400000) { // At most 1 day
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            holder.time.setText(String.format("%s\n%s", mContext.getString(R.string.today), sdf.format(cal.getTime())));
        } else if (timeAgo <= 172800000) { // At most 2 days
            holder.time.setText(String.format(Locale.getDefault(), "%s\n%02d:%02d", mContext.getString(R.string.yesterday),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
        } else if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            sdf = new SimpleDateFormat("MM-dd\nHH:mm", Locale.getDefault());
            holder.time.setText(sdf.format(cal.getTime()));
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd\nHH:mm", Locale.getDefault());
            holder.time.setText(sdf.format(cal.getTime()));
        }

        return convertView;
    }

    private static class ViewHolder {

        TextView user;
        TextView message;
        TextView time;
        View topLine;
        View bottomLine;

    }

}
