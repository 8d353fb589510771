/*
 * Shows the server-side settings of one product and can send them back. init loads the DeviceModel
 * named by the "id" extra and finishes at once if there is none. Otherwise it sets up the toolbar
 * and requests the product's settings, and onConnectionSuccess turns the reply into one inflated
 * row per setting. save switches to LOADING and sends a PUT with the package from
 * generateJsonPackage; saveListener finishes with result code 555 on success, or returns to IDLE
 * and shows a snackbar whose retry action calls save again. Because setState invalidates the
 * options menu and the save action is only inflated in IDLE, saving is offered only when nothing
 * is loading.
 */
package com.cyreza.general.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.FullConnectionListener;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.conn.connections.WriteJsonConnect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.settings.SETTINGS;
import com.cyreza.settings.SettingItem;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;

public class ProductSettingsActivity extends ResponsiveActivity<JsonObject> implements View.OnClickListener{

	public DeviceModel deviceModel;
	public LinearLayout list;
	/**
	 * Settings in the order their rows were added to list.
	 */
	public ArrayList<SettingItem> settingItems = new ArrayList<>();
	View messageHost;
	Snackbar snackbar;
	
	/**
	 * Every exit, including Up and a successful save, closes without a transition animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0,0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registered for the whole activity lifetime; onDestroy unregisters.
		BusProvider.getInstance().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Reached again after each setState through invalidateOptionsMenu, so the save action
		// disappears while LOADING and returns in IDLE.
		if (state == STATE.IDLE)
			getMenuInflater().inflate(R.menu.product_setup, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.activity_product_settings;
	}
	
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		
		//Post a tracker
		DashApplication.postTracker(this, getClass());
		
		if (loading != null)
			loading.setBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.bnx_bg_color_light));
		
		setState(STATE.LOADING);
		
		// A missing extra gives -1, and only positive ids are loaded; otherwise deviceModel stays
		// null and the activity finishes before any view setup, which initToolBar and initSettings
		// depend on.
		long id = getIntent().getLongExtra("id", -1);
		
		if (id > 0) {
			deviceModel = DeviceModel.load(DeviceModel.class, id);
		}
		
		if (deviceModel == null) {
			finish();
			return;
		}
		
		messageHost = findViewById(R.id.message_host);
		
		
		initToolBar();
		
		list = findViewById(R.id.list);
		initSettings();
	}
	
	private void initToolBar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		
		
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
		
		setTitle(R.string.product_settings);
		toolbar.setSubtitle(deviceModel.name);
		
		// On Lollipop and later the app bar is padded down by the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.app_bar_layout).setPadding(0, General.getStatusBarHeight(this), 0, 0);
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		LOG.ENERGY("ON OPTIONS ITEM SELECTED");
		
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
				
				return true;
				
			case R.id.action_save:
				save();
				
				return true;
		}
		return false;
	}
	
	/**
	 * Handles the result of saving the settings
	 */
	FullConnectionListener<JsonObject> saveListener = new FullConnectionListener<JsonObject>() {
		
		@Override
		public void onConnectionSuccess(Response<JsonObject> response) {
		
		}
		
		// Result code 555 tells the caller that the save went through.
		@Override
		public void onConnectionSuccess(JsonObject response) {
			LOG.D("GREAT SUCCESS!");
			setResult(555);
			finish();
		}
		
		@Override
		public void onConnectionFailed(int responseCode, int error) {
			// Back to IDLE so the save action reappears next to the retry snackbar.
			setState(STATE.IDLE);
			createSnackbar();
		}
	};
	
	void initSettings(){
		Connect<JsonObject> getSettings = new Connect<>(this, JsonObject.class, "InstallProductImages", this);
		getSettings.setAPI(CONNECTIONS.API.V1);
		// Requests the server base followed by "api/v1/products/", the device_id and "/settings/",
		// so a device_id of 42 ends in products/42/settings/.
		getSettings.execute(this,
			AccountGeneral.getInstance(this).getServer() + "api/v1/products/" + deviceModel.device_id + "/settings/");
	}
	
	@Override
	public void onConnectionSuccess(JsonObject response) {
		// The first flag puts a divider between rows but not before the first: three settings give
		// row, divider, row, divider, row. The reply is expected to hold a "settings" array, and
		// the state returns to IDLE once all rows are added.
		boolean first = true;
		for (JsonElement json : response.getAsJsonArray("settings")){
			if(first) {
				first = false;
			} else {
				list.addView(getLayoutInflater().inflate(R.layout.list_divider, null));
			}
			addToList(SETTINGS.getSetting(json.getAsJsonObject()));
		}
		
		setState(STATE.IDLE);
	}
	
	public void addToList(SettingItem item) {
		settingItems.add(item);
		// The layout depends on the setting's type; each must contain a view with the title id,
		// which receives the filtered name.
		View view = getLayoutInflater().inflate(SETTINGS.getLayout(item.getType()), null);
		
		((TextView) view.findViewById(androidx.media.R.id.title)).setText(item.getFilteredName());
		
		list.addView(view);
	}
	
	/**
	 * Generates the JsonObject that is sent when saving; empty by default
	 *
	 * @return The JsonObject to send to the server
	 */
	public JsonObject generateJsonPackage() {
		JsonObject object = new JsonObject();
		
		return object;
	}
	
	/**
	 * Writes the settings values to the cloud
	 */
	public void save() {
		// LOADING comes first and hides the save action, so it cannot be pressed again while this
		// request runs.
		setState(STATE.LOADING);
		JsonObject object = generateJsonPackage();
		
		WriteJsonConnect connect = new WriteJsonConnect(this,
				"ProductSettingsUpdate",
				saveListener);
		connect.setAPI(CONNECTIONS.API.V1);
		connect.setData(object);
		
		connect.setMethod("PUT");
		
		// Unlike the read, the PUT goes to the product URL itself, without the settings suffix.
		connect.execute(this, AccountGeneral.getInstance(this).getServer() + "api/v1/products/" + deviceModel.device_id + "/");
		
	}
	
	/**
	 * Tells Android to to hide whatever keyboard is currently active
	 *
	 * @param view The currently focused editbox
	 */
	public void hideKeyboard(View view) {
		LOG.D("hideKeyboard");
		// Focus is moved to the given view before the keyboard is hidden.
		view.requestFocus();
		
		General.hideSoftKeyboard(this);
	}

	
	@Override
	public void setState(STATE newState) {
		super.setState(newState);
		
		// Rebuilds the menu so onCreateOptionsMenu sees the new state.
		invalidateOptionsMenu();
	}
	
	/**
	 * Creates a small pop-up at the bottom of the screen notifying the user of an error
	 */
	public void createSnackbar() {
		// Dismisses an earlier snackbar so repeated failures show one message at a time.
		if (snackbar != null)
			snackbar.dismiss();
		snackbar = com.google.android.material.snackbar.Snackbar.make(messageHost, R.string.product_save_error,
				com.google.android.material.snackbar.Snackbar.LENGTH_LONG);
		
		// The activity is the action's click listener, so Retry lands in onClick.
		snackbar.setAction(com.cyreza.lib.core.R.string.retry, this);
		
		snackbar.show();
	}
	
	/**
	 * Called by {@link #snackbar} after pressing the retry action button
	 *
	 * @param view the button in the Snackbar that by pressed by the user
	 */
	@Override
	public void onClick(View view) {
		// Retry repeats the whole save, including the switch to LOADING.
		save();
	}
	
	@Override
	public int getIdleID() {
		return R.id.scroll;
	}
}
