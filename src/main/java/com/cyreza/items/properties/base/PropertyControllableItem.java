/*
 * Sends a new property value to a device and applies it locally only after the send succeeds. post
 * chooses between a direct unauthenticated call to a URL built by LOCAL and a call to the account
 * server, and runs either one as an AsyncTask on TASK.THREAD_POOL_EXECUTOR. Both tasks report back
 * to the item through ControllableItemListener. On success, controlSuccess copies the pending
 * value into the model, saves it and posts a PropertyUpdateEvent. On failure, the task calls
 * controlError and posts a ControlErrorEvent on the bus.
 */
package com.cyreza.items.properties.base;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.cyreza.general.TASK;
import com.cyreza.general.events.ControlErrorEvent;
import com.cyreza.general.listeners.ControllableItemListener;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.conn.events.PropertyUpdateEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.PropertyModel;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Base class for all properties that can be controllable.
 * Implements methods that allow sending of values to nodes and getting with error and success callbacks.
 * Adds: model check, validating general node conditions and showing global errors
 *
 * @see PropertySpinnerItem
 * @see PropertySeekBarItem
 */
public abstract class PropertyControllableItem extends PropertyItem implements ControllableItemListener {

  private boolean updating = false;
  /**
   * Value from the most recent post call; it is held here until the success callback writes it
   * into the model.
   */
  private String tempValue = "";

  public PropertyControllableItem(Object mContext, PropertyModel model) {
    super(mContext, model);
  }

  /**
   * Sends nothing when the model is null or the value is the "---" placeholder that getValue
   * returns for unusable data.
   */
  public void post(View view, String value) {
    if (model != null && !value.equals("---")) {
      LOG.PROPERTY("CONTROLLABLE OBJECT: POST PROPERTY VALUE: " + value);
      tempValue = value;
      // Local mode needs all three LOCAL checks to pass and the display type to be outside
      // EXCLUDE_DISPLAY_TYPES; in every other case the value goes to the server.
      if (LOCAL.isRunning() && LOCAL.localModePref(mContext.get()) && LOCAL.localModeAvailable(mContext.get()) && !PropertyModel.EXCLUDE_DISPLAY_TYPES.contains(model.displayType)) {
        String url = LOCAL.setValueString(LOCAL.Protocol.ZWave, model.device.nodeID, model.channel, model.cmdclass, model.cmdunit, value, mContext.get());
        LOG.LOCAL(url);
        // The item itself is passed as listener, so the task's callbacks reach this object's
        // controlSuccess and controlError, including subclass overrides.
        PostLocalValue postTask = new PostLocalValue(getContext(), view, model, url, this);
        postTask.executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
      } else {
        PostValue postTask = new PostValue(getContext(), view, model, value, this);
        postTask.executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
      }
    }
  }

  @Override
  public void controlSuccess(View view) {
    // Uses tempValue rather than anything from the response, so the model takes whatever value was
    // last posted.
    if (model != null) {
      setModelValue(tempValue);
      model.setNewValues();
      // Carries getObjectId so receivers can tell which item changed; the id stays null unless
      // setObjectId was called.
      BusProvider.getInstance().post(new PropertyUpdateEvent(model, getObjectId()));
    }

  }

  /**
   * Does nothing here; the seekbar and spinner items override it to roll their widgets back.
   */
  @Override
  public void controlError(View view) {
  }

  /**
   * Posts a value to the account server. Context and view are held weakly; if either has been
   * collected when it is needed, the task stops without calling the listener.
   */
  private static class PostValue extends AsyncTask<Void, Void, Void> implements SimpleConnectionListener<JsonObject> {

    WeakReference<Context> contextWeakReference;
    WeakReference<View> viewWeakReference;
    String value;
    PropertyModel model;
    ControllableItemListener listener;
    Connect<JsonObject> connect;

    PostValue(Context context, View view, PropertyModel model, String value, ControllableItemListener listener) {
      contextWeakReference = new WeakReference<>(context);
      viewWeakReference = new WeakReference<>(view);
      this.value = value;
      this.model = model;
      this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      Context context = contextWeakReference.get();
      if (context == null) { return; }
      // When the context is already gone, connect stays null, and doInBackground then sees the
      // same cleared reference and returns before using it.
      connect = new Connect<>(context, JsonObject.class, this.getClass().getSimpleName(), this);
    }

    @Override
    protected Void doInBackground(Void... params) {
      Context context = contextWeakReference.get();
      if (context == null) { return null; }
      // For device_id 12, name "level" and value "50", the path peripheral/send/12/level/50/ is
      // appended to the server address; Locale.US keeps the id in ASCII digits.
      connect.execute(context, AccountGeneral.getInstance(context).getServer() + "peripheral/send/" + String.format(Locale.US, "%d", model.device.device_id) + "/" + model.name + "/" + value + "/");
      return null;
    }

    /**
     * Calls the item's controlError first, then posts a ControlErrorEvent carrying the device, the
     * model and the error code; both steps are skipped if the view is gone.
     */
    @Override
    public void onConnectionFailed(int errorCode, int responseCode) {
      LOG.E("ControllableObject::onConnectionFailed: " + "errorCode=" + errorCode + " responseCode=" + responseCode);
      View view = viewWeakReference.get();
      if (view == null) { return; }

      listener.controlError(view);
      BusProvider.getInstance().post(new ControlErrorEvent(model.device, model, errorCode));
    }

    @Override
    public void onConnectionSuccess(JsonObject result) {
      View view = viewWeakReference.get();
      if (view == null) { return; }

      listener.controlSuccess(view);
    }

  }

  /**
   * Follows the same flow as PostValue, but requests a URL already built by LOCAL and reads the
   * response as a plain String.
   */
  private static class PostLocalValue extends AsyncTask<Void, Void, Void> implements SimpleConnectionListener<String> {

    WeakReference<Context> contextWeakReference;
    WeakReference<View> viewWeakReference;
    String url;
    PropertyModel model;
    ControllableItemListener listener;
    Connect<String> connect;

    PostLocalValue(Context context, View view, PropertyModel model, String url, ControllableItemListener listener) {
      contextWeakReference = new WeakReference<>(context);
      viewWeakReference = new WeakReference<>(view);
      this.url = url;
      this.model = model;
      this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      Context context = contextWeakReference.get();
      if (context == null) { return; }
      connect = new Connect<>(context, String.class, this.getClass().getSimpleName(), this);
      // Local requests are sent without account authentication.
      connect.setAuthenticated(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
      Context context = contextWeakReference.get();
      if (context == null) { return null; }
      connect.execute(context, url);
      return null;
    }

    @Override
    public void onConnectionFailed(int errorCode, int responseCode) {
      LOG.E("ControllableObject::onConnectionFailed: " + "errorCode=" + errorCode + " responseCode=" + responseCode);
      View view = viewWeakReference.get();
      if (view == null) { return; }

      listener.controlError(view);
      BusProvider.getInstance().post(new ControlErrorEvent(model.device, model, errorCode));
    }

    @Override
    public void onConnectionSuccess(String result) {
      View view = viewWeakReference.get();
      if (view == null) { return; }

      listener.controlSuccess(view);
    }

  }

}
