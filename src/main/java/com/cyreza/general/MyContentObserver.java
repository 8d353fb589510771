/*
 * Watches the external images collection of MediaStore on a dedicated HandlerThread. For each
 * change to a single image row, and only once storage read permission is granted, it looks up that
 * image's file path and hands it to the listener. start() replaces any earlier thread and observer
 * before registering a new one, and stop() tears both down, so the expected order is construct,
 * start, then stop. The Context is held only weakly, which means getContext() returns null once
 * that context has been collected.
 */
package com.cyreza.general;

import android.Manifest;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.cyreza.lib.LOG;

import java.lang.ref.WeakReference;

public class MyContentObserver {
    private ContentObserver contentObserver;
    private final ContentListener listener;
    private HandlerThread handlerThread;

    /**
     * Held weakly so that a running observer does not keep an Activity or other Context alive.
     */
    private WeakReference<Context> context;

    public interface ContentListener{
        void onEvent(String path);
    }

    Context getContext() {
        if (context!=null) {
            return context.get();
        }
        else {
            return null;
        }
    }

    /**
     * Can be called again safely: the previous HandlerThread is quit and the previous observer
     * unregistered before new ones are created.
     */
    public void start() {
        if (handlerThread !=null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("content_observer");
        handlerThread.start();
        // Bound to the background looper, so onChange runs off the main thread.
        Handler handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        if (contentObserver !=null) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }


                contentObserver = new ContentObserver(handler) {
            @Override
            public boolean deliverSelfNotifications() {
                LOG.D("deliverSelfNotifications");
                return super.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                LOG.D("onChange "+uri.toString());

                // 0 is PackageManager.PERMISSION_GRANTED; below Lollipop the check is skipped and
                // the permission is treated as granted.
                int permissionCheck = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    permissionCheck = ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (permissionCheck==0) {
                    // only single image entries, not the collection itself
                    if (uri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            .toString()+"/[0-9]+")) {
                        String screen_shot_name = null;
                        String screen_shot_path = null;
                        Cursor screen_shot_cursor = null;
                        try {
                            // Reads the display name and the DATA column, which holds the file
                            // path, for the single changed row.
                            screen_shot_cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA}, null, null, null);
                            if (screen_shot_cursor != null && screen_shot_cursor.moveToFirst()) {
                                screen_shot_name = screen_shot_cursor.getString(screen_shot_cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                                screen_shot_path = screen_shot_cursor.getString(screen_shot_cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                                LOG.D("screen shot added " + screen_shot_name + " " + screen_shot_path);
                                if (listener!=null) listener.onEvent(screen_shot_path);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } finally {
                            if (screen_shot_cursor != null) {
                                screen_shot_cursor.close();
                            }
                        }
                    }
                }
                super.onChange(selfChange, uri);
            }
        };
        // notifyForDescendants is true, so changes to individual rows under the collection
        // (".../images/media/42") are delivered too, and the regex above filters for them.
        getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    /**
     * Quits the background thread first and then unregisters the observer; each step is skipped if
     * it is already null, so repeated calls are harmless.
     */
    public void stop(){
        if (handlerThread !=null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (contentObserver !=null) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    public MyContentObserver(Context context, ContentListener listener) {
        this.context = new WeakReference<>(context);
        this.listener = listener;
    }
}
