/*
 * Service that switches the lifestyle for a tapped widget. onStartCommand reads the widget id, the
 * lifestyle id and the name, then runs an Activate task. The task loads the widget's model and,
 * unless the gateway is unreachable, sends the lifestyle-set request through AccountConnect with
 * itself as the listener. An unreachable gateway is returned as the task result and shown as a
 * toast in onPostExecute. The listener callbacks post success or failure toasts to the main thread
 * through the shared handler.
 */
package com.cyreza.widgets.services;

import android.accounts.Account;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.cyreza.dashboard.R;
import com.cyreza.general.GATEWAY;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.AccountConnect;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.LifestyleWidgetModel;

import java.lang.ref.WeakReference;

public class LifestyleWidgetPostService extends Service {

	/**
	 * Created on the first start and reused by every task this service instance starts.
	 */
	Handler mHandler = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.D("ONSTARTCOMMAND");
		
		if( mHandler == null ) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		
		int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		
		// Defaults to -1 when the extra is missing, and the request is still sent with it.
		int id = intent.getIntExtra("LifestyleId", -1);
		String name = intent.getStringExtra("LifestyleName");
		
		// Only a valid widget id starts a task.
		if( widgetId != AppWidgetManager.INVALID_APPWIDGET_ID ) {
			new Activate(this, mHandler, widgetId, id, name).execute();
		}
		// Not sticky, so the system does not restart the service with a null intent after killing
		// it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * The Integer result is non-null only when it holds an unreachable gateway status; null means
	 * either nothing was sent or a request was issued.
	 */
	static class Activate extends AsyncTask<String,Void,Integer> implements SimpleConnectionListener<String> {

		/**
		 * Holds the service weakly so a pending task does not keep it reachable.
		 */
		private WeakReference<Context> context;
		private Handler mHandler;
		private LifestyleWidgetModel model;
		private Account account;
		private String name;
		private int id;
		
		public Activate(Context context, Handler mHandler, int widgetId, int id, String name) {
			this.context = new WeakReference<Context>(context);
			this.mHandler = mHandler;
			// The model is looked up when the task is created, before execute, on the thread
			// calling onStartCommand.
			this.model = LifestyleWidgetModel.get(widgetId);
			this.id = id;
			this.name = name;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		
		@Override
		protected Integer doInBackground(String... params) {
			Context context = this.context.get();
			// A collected service or a widget id with no stored model ends quietly, with no toast.
			if( context == null || model == null ) {
				return null;
			}
			
			account = AccountGeneral.getInstance(context).getAccount(model.user, "com.cyreza.dashboard");
			if( model.user.getGatewayStatus() != GATEWAY.UNREACHABLE ) {
				// The URL is the account's server base plus "lifestyle/set/<id>/"; for id 3 it
				// ends "lifestyle/set/3/". The outcome arrives later through the listener methods.
				new AccountConnect<String>(context, account, String.class, getClass().getSimpleName(), this).execute(context, AccountGeneral.getInstance(context).getServer(account) + "lifestyle/set/" + id + "/");
			} else {
				return model.user.getGatewayStatus();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer gatewayStatus) {
			super.onPostExecute(gatewayStatus);
			Context context = this.context.get();
			// A non-null result means the gateway was unreachable.
			if( gatewayStatus != null && context != null ) {
				Toast t = Toast.makeText(context, com.cyreza.lib.core.R.string.gateway_unavailable_info, Toast.LENGTH_SHORT);
				if( t != null ) {
					t.show();
				}
			}
			account = null;			
		}

		@Override
		public void onConnectionFailed(final int errorCode, final int responseCode) {
			LOG.WIDGET("errorCode: " + errorCode + " responseCode " + responseCode);
			final Context c = context.get();
			if( c != null && mHandler != null ) {
				// Posting to the main-looper handler shows the toast on the main thread, whatever
				// thread delivers the callback.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast t = Toast.makeText(c, c.getResources().getString(R.string.formatted_could_not_switch_lifestyle, name), Toast.LENGTH_SHORT);
						if( t != null ) {
							t.show();
						}
						model = null;
					}
				});
			} else {
				model = null;
			}
		}

		@Override
		public void onConnectionSuccess(String response) {
			LOG.WIDGET("Response: " + response);
			final Context c = context.get();
			// Unlike failure, success shows a toast only while the model is still set.
			if( c != null && model != null && mHandler != null ) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast t = Toast.makeText(c, c.getResources().getString(R.string.formatted_switched_lifestyle, name), Toast.LENGTH_SHORT);
						if( t != null ) {
							t.show();
						}
						model = null;
					}
				});
			} else {
				model = null;
			}
		}
	}

}
