/*
 * Service that triggers the scene behind a tapped widget. onStartCommand starts an ActivateScene
 * task for a valid widget id. The task resolves the model and account in its constructor, then in
 * the background either returns the unreachable gateway status or sends the request through
 * AccountConnect, with itself as the listener. onPostExecute shows a long toast for an unreachable
 * gateway. The callbacks post result toasts, named after the scene, through the main-looper
 * handler, then clear the task's model and context.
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
import com.cyreza.lib.models.SceneWidgetModel;

import java.lang.ref.WeakReference;

public class SceneWidgetPostService extends Service {

	/**
	 * Created on the first start and shared by every task this instance starts.
	 */
	Handler mHandler = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.D("ONSTARTCOMMAND");
		
		if( mHandler == null ) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		
		int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		if( widgetId != AppWidgetManager.INVALID_APPWIDGET_ID ) {
			// Passes the service in a WeakReference so the task does not hold it strongly.
			new ActivateScene(new WeakReference<Context>(this), mHandler, widgetId).execute();
		}
		// Not sticky, so the service is not restarted with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	static class ActivateScene extends AsyncTask<String,Void,Integer> implements SimpleConnectionListener<String> {

		private WeakReference<Context> context;
		private Handler mHandler;
		private SceneWidgetModel model;
		private Account account;
		
		public ActivateScene(WeakReference<Context> context, Handler mHandler, int widgetId) {
			this.context = context;
			this.mHandler = mHandler;
			this.model = SceneWidgetModel.get(widgetId);
			// The account is resolved up front, only when a stored model exists; doInBackground
			// uses it for both the server base and the connection.
			this.account = model == null ? null : AccountGeneral.getInstance(context.get()).getAccount(model.user, "com.cyreza.dashboard");
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		
		@Override
		protected Integer doInBackground(String... params) {
			// No stored model, or a model without a scene, ends with null, so no request and no
			// toast.
			if( model == null || model.scene == null ) {
				return null;
			}
			if( model.user.getGatewayStatus() != GATEWAY.UNREACHABLE ) {
				// The path is the server base plus "rule/macro/" + model.scene.on + "/"; with on =
				// 12 it ends "rule/macro/12/".
				new AccountConnect<String>(context.get(), account, String.class, getClass().getSimpleName(), this).execute(context.get(), AccountGeneral.getInstance(context.get()).getServer(account) + "rule/macro/" + model.scene.on + "/");
			} else {
				return model.user.getGatewayStatus();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer gatewayStatus) {
			super.onPostExecute(gatewayStatus);
			// A non-null result can only be the unreachable gateway status.
			if( gatewayStatus != null ) {
				Toast t = Toast.makeText(context.get(), com.cyreza.lib.core.R.string.gateway_unavailable_title, Toast.LENGTH_LONG);
				if( t != null ) {
					t.show();
				}
			}
			account = null;			
		}

		@Override
		public void onConnectionFailed(int errorCode, int responseCode) {
			LOG.WIDGET("errorCode: " + errorCode + " responseCode " + responseCode);
			// This checks the reference field itself, not whether the service behind it is still
			// alive.
			if( context != null && model != null && mHandler != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast t = Toast.makeText(context.get(), context.get().getResources().getString(R.string.formatted_failed_activated_scene, model.scene.name), Toast.LENGTH_SHORT);
						if( t != null ) {
							t.show();
						}
						
						// Model and context are cleared inside the runnable because run reads both
						// to build the toast.
						model = null;
						context = null;
					}
				});
			} else {
				model = null;
				context = null;
			}
		}

		@Override
		public void onConnectionSuccess(String response) {
			LOG.WIDGET("Response: " + response);
			// Success and failure use the same guards and cleanup and differ only in message and
			// toast length.
			if( context != null && model != null && mHandler != null ) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast t = Toast.makeText(context.get(), context.get().getResources().getString(R.string.formatted_successfully_activated_scene, model.scene.name), Toast.LENGTH_LONG);
						if( t != null ) {
							t.show();
						}
						
						model = null;
						context = null;
					}
				});
			} else {
				model = null;
				context = null;
			}
		}
	}

}
