/*
 * Chart marker that shows the highlighted entry's value, formatted by the property, and its time,
 * on a card in the property's color. The time comes from the entry's Date data when present.
 * Otherwise it is start plus the entry's x counted as minutes, so setStart must be called first
 * for entries without data, or the time is counted from epoch 0.
 */
package com.cyreza.history.objects;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyItem;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CustomMarkerView extends MarkerView implements IMarker {
    protected long start;

    protected Calendar cal;
    protected TextView tValue;
    protected TextView tTime;
    protected SimpleDateFormat sdf;
    protected CardView markerCard;
    protected PropertyItem property;

    public CustomMarkerView(Context context, PropertyItem propertyItem, int layoutResourceId) {
        super(context, layoutResourceId);

        this.property = propertyItem;
        markerCard = findViewById(R.id.card_view);
        tValue = findViewById(R.id.value);
        tTime = findViewById(androidx.media.R.id.time);

        cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Android N and later expose a locale list, and its first entry is used; older versions
        // read the single configuration locale.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            sdf = new SimpleDateFormat("d MMM HH:mm:ss", context.getResources().getConfiguration().getLocales().get(0));
        else
            sdf = new SimpleDateFormat("d MMM HH:mm:ss", context.getResources().getConfiguration().locale);
    }

    public void setStart(long start){
        this.start = start;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tValue.setText(property.getGraphFormattedValue(e.getY()));

        markerCard.setBackgroundColor(property.getColor());

        if(e.getData() != null){
            cal.setTime((Date) e.getData());
            tTime.setText(sdf.format(cal.getTime()));
        }
        else {
            // With no Date, x counts minutes after start, truncated by the cast: an x of 90.7 adds
            // 90 minutes.
            cal.setTimeInMillis(start);
            cal.add(Calendar.MINUTE, (int) e.getX());
            String tm = String.valueOf(sdf.format(cal.getTime()));
            tTime.setText(tm);
        }

        // Called last so the base marker measures and lays itself out with the new text.
        super.refreshContent(e, highlight);
    }
}
