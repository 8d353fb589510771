/*
 * Shows an AppMsg banner using the message layout, attached to a given parent view and styled with
 * a background color. Each constructor calls create right away, so building a MessageItem shows
 * the message. A non-zero icon resource is used before an icon URL. The banner's remove button
 * cancels it.
 */
package com.cyreza.items;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;

import com.cyreza.dashboard.R;
import com.cyreza.lib.CONNECTIONS;
import com.devspark.appmsg.AppMsg;

public class MessageItem {

    public MessageItem(Activity activity, String msg, int icon, @IdRes int parent, @ColorRes int backgroundColor) {
        create(activity, msg, icon, "", R.layout.message_layout, parent, backgroundColor);
    }

    public MessageItem(Activity activity, String msg, String icon, @IdRes int parent, @ColorRes int backgroundColor) {
        create(activity, msg, 0, icon, R.layout.message_layout, parent, backgroundColor);
    }

    public MessageItem(Activity activity, String msg, int icon, String iconUrl, @IdRes int parent, @ColorRes int backgroundColor) {
        create(activity, msg, icon, iconUrl, R.layout.message_layout, parent, backgroundColor);

    }

    /**
     * When icon is 0, iconUrl must be non-null because its length is read; with icon 0 and an
     * empty URL, the layout's own icon is left unchanged.
     */
    public void create(Activity activity, String msg, int icon, String iconUrl, int layout, @IdRes int parent, @ColorRes int backgroundColor) {
        AppMsg msgAppMsg = AppMsg.makeText(activity, msg, new AppMsg.Style(3000, backgroundColor), layout);
        msgAppMsg.setParent(parent);
        if (icon != 0) {
            ((ImageView) msgAppMsg.getView().findViewById(androidx.media.R.id.icon)).setImageResource(icon);
        } else if (iconUrl.length() > 0) {
            CONNECTIONS.LoadImage(activity, iconUrl, ((ImageView) msgAppMsg.getView().findViewById(androidx.media.R.id.icon)));
        }
        // Clicking the remove button cancels this message through CancelAppMsg.
        View text = msgAppMsg.getView().findViewById(R.id.remove_btn);
        text.setOnClickListener(new CancelAppMsg(msgAppMsg));
        // Shows directly on the main thread. From any other thread it runs on the activity's UI
        // thread instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            msgAppMsg.show();
        } else {
            activity.runOnUiThread(msgAppMsg::show);
        }
    }

    /**
     * Keeps a reference to one message and cancels it when the attached view is clicked.
     */
    static class CancelAppMsg implements View.OnClickListener {

        private final AppMsg mAppMsg;

        CancelAppMsg(AppMsg appMsg) {
            mAppMsg = appMsg;
        }

        @Override
        public void onClick(View view) {
            mAppMsg.cancel();
        }
    }
}
