/*
 * Shows the current user's notifications in a list, in reverse of the order the user model returns
 * them, and keeps the list live while open. init reverses that list in place, hands it to the
 * adapter and shows the empty view if there are none. It also registers on the bus, and onDestroy
 * unregisters. Each AddNotificationEvent loads the notification by id and inserts it at the top.
 * Up and Back both close the screen with a push-right animation.
 */
package com.cyreza.general.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.NotificationsListAdapter;
import com.cyreza.general.events.AddNotificationEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.models.NotificationModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationsLogActivity extends ResponsiveActivity<String> {
	
	private NotificationsListAdapter listAdapter;
	private View emptyView;
	private ListView listView;
	/**
	 * Starts true even when notifications exist, so the first inserted notification hides the
	 * empty view once; later inserts skip that call.
	 */
	private boolean isEmpty = true;
	
	@Override
	public int getLayoutID() {
		return R.layout.activity_notifications_log;
	}
	
	/**
	 * No server response is used; the list comes from the current user's notifications instead.
	 */
	@Override
	public void onConnectionSuccess(String response) {}
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		
		//Post a tracker
		DashApplication.postTracker(this, getClass());
		
		
		BusProvider.getInstance().register(this);
		
		
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowHomeEnabled(true);
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle(R.string.notification_log);
		}
		
		
		AccountGeneral account = AccountGeneral.getInstance(this);
		ArrayList<NotificationModel> notifications = account.getCurrentUser().notifications();
		// Reverses the list returned by notifications() in place before the adapter gets it.
		Collections.reverse(notifications);
		
		emptyView = findViewById(R.id.empty);
		
		//Setup List
		listView = findViewById(R.id.list);
		listAdapter = new NotificationsListAdapter(this,notifications);
		listView.setAdapter(listAdapter);
		listView.setDividerHeight(0);
		
		// The empty view is only ever shown here; OnNotificationAdded hides it.
		if(notifications.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
	}
	
	
	@Subscribe
	public void OnNotificationAdded(AddNotificationEvent event){
		
		// An id that loads nothing is ignored.
		NotificationModel notificationModel = NotificationModel.load(NotificationModel.class, event.id);
		if(notificationModel != null){
			//Add new Model
			listAdapter.insert(notificationModel, 0);
			
			
			if (isEmpty){
				isEmpty = false;
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				close();
				return true;
		}
		return false;
	}

	/**
	 * Back is routed through close so it plays the same animation as Up.
	 */
	@Override
	public void onBackPressed() {
		close();
	}
	
	@Override
	protected void onDestroy() {
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}
	
	private void close(){
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
