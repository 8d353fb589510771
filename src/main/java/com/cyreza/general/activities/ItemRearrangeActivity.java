/*
 * Lets the user drag the scenes or products of one card into a new order, and reports that order
 * as an array of original indexes. onCreate loads the card named by the extras and builds
 * drag-and-drop items, either from the card's bridge lists or from an order saved across
 * recreation. It then starts an action mode whose Done item calls result. Each item's position
 * field holds its index in the card's scene or device bridge list, and toIntArray reads those
 * fields in the adapter's current order. That one array drives change detection, saved state and
 * the posted ItemReorderEvent. Ending the action mode, pressing Up or tapping outside the list
 * closes the screen through cancel; the outside tap first asks for confirmation when the order has
 * changed.
 */
package com.cyreza.general.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.Model;
import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.general.DRAGDROP;
import com.cyreza.general.NATIVECARD;
import com.cyreza.general.events.ItemReorderEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;
import com.cyreza.lib.dragdrop.ReorderGridLayoutManager;
import com.cyreza.lib.dragdrop.ReorderLinearLayoutManager;
import com.cyreza.lib.dragdrop.adapters.ItemDragDropAdapter;
import com.cyreza.lib.dragdrop.items.internals.ItemDragDropItem;
import com.cyreza.lib.dragdrop.items.internals.ProductDragDropItem;
import com.cyreza.lib.dragdrop.views.DragDropRecyclerView;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.SceneBridgeModel;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemRearrangeActivity extends BaseAppCompatActivity implements ActionMode.Callback{
	
	/**
	 * Span count for the grid layout, derived in onCreate from the screen width; stays 0 when the
	 * intent has no extras.
	 */
	private int gridColumns;
	
	private ItemDragDropAdapter dragDropAdapter;
	
	/**
	 * Card whose items are reordered; stays null when extras are missing or the id loads nothing,
	 * in which case onCreate sets up no adapter and no action mode.
	 */
	private CardModel card;
	
	/**
	 * Card subtype from the extras; it chooses grid or list layout and is passed to each scene
	 * item.
	 */
	private int subtype;
	
	ArrayList<ItemDragDropItem> initialDragDropItems;
	
	/**
	 * Set to the adapter's item list each time toIntArray runs.
	 */
	ArrayList<ItemDragDropItem> changedDragDropItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Post a tracker
		DashApplication.postTracker(this, getClass());
		
		setContentView(R.layout.activity_card_item_rearrange);
		
		DragDropRecyclerView recyclerView = findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(false);
		
		// A tap outside the list dismisses the screen, asking first only when the order differs
		// from the card's own.
		findViewById(R.id.outside_recycler).setOnClickListener(v -> {
			if(orderHasChanged()){
				createCancelPopup();
			}else {
				cancel();
			}
		});
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			LOG.D("savedInstanceState != null");
			long cardId = bundle.getLong("Card");
			subtype = bundle.getInt("Subtype");
			card = Model.load(CardModel.class, cardId);
			
			
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			
			int width = size.x;
			int columnCount = getResources().getInteger(R.integer.column_count);
			// Pixel width of one column of the screen, less 16, divided by the native grid column
			// width in pixels and truncated; for example a 1080 px screen, a column count of 2 and
			// a 200 px column width give (540 - 16) / 200 = 2.62, so 2 grid columns.
			int givenWidth = (int) (((float) width / (float) columnCount - 16) / getResources().getDimension(com.cyreza.lib.core.R.dimen.native_card_grid_column_width));
			
			gridColumns = givenWidth;
		}
		
		if (card != null) {
			
			recyclerView.setLayoutManager(getLayoutManager());
			
			// A fresh start uses the card's order; after recreation the saved ids array replays
			// the dragged order, so unsaved moves survive a rotation.
			dragDropAdapter = new ItemDragDropAdapter(savedInstanceState == null ? getItems(card) : fromIntArray(savedInstanceState.getIntArray("ids")));
			// Stable ids are enabled so RecyclerView can match items across changes while they
			// move.
			dragDropAdapter.setHasStableIds(true);
			recyclerView.setAdapter(dragDropAdapter);
			
			// The action mode supplies the Done action and the title, with this activity as its
			// callback.
			startSupportActionMode(this);
		}
	}
	
	/**
	 * True when any slot holds an index other than its own, meaning the order is not the identity;
	 * for example [2, 0, 1], after dragging the last of three items to the front, differs at slot
	 * 0. An empty array, as when no adapter exists, counts as unchanged.
	 */
	private boolean orderHasChanged(){
		
		int[] orderArray = toIntArray();
		
		for(int i = 0; i < orderArray.length; i++){
			if(orderArray[i] != i)
				return true;
			
		}
		
		return false;
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// Saves the original indexes in current display order, which onCreate hands to
		// fromIntArray on recreation.
		outState.putIntArray("ids", toIntArray());
		
		super.onSaveInstanceState(outState);
	}
	
	private void createCancelPopup(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this, com.cyreza.lib.core.R.style.CustomDialogTheme);
		dialog.setTitle(getString(R.string.cancel_reorder));
		dialog.setMessage(getString(R.string.lose_changes));
		// OK discards the new order and closes the screen; the negative button only closes the
		// dialog.
		dialog.setPositiveButton(getString(android.R.string.ok), (dialog1, which) -> cancel());
		dialog.setNegativeButton(getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss());
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}
	
	
	
	/**
	 * Called from onCreate after gridColumns has been computed, so the grid receives that span
	 * count.
	 */
	private RecyclerView.LayoutManager getLayoutManager() {
		
		// Subtypes 1 and 3 are shown as a grid, the rest as a list
		if(subtype == NATIVECARD.SUBTYPE_GRID || subtype == NATIVECARD.SUBTYPE_SHORTCUT_GRID)
			return new ReorderGridLayoutManager(this, gridColumns);
		else
			return new ReorderLinearLayoutManager(this);
	}
	
	/**
	 * Builds items in the card's stored order, giving each a position equal to its list index, so
	 * a fresh list has positions 0, 1, 2 and so on. A card type outside the scene and product
	 * groups yields an empty list.
	 */
	private ArrayList<ItemDragDropItem> getItems(CardModel card){
		ArrayList<ItemDragDropItem> items = new ArrayList<>();
		
		if(card.type == NATIVECARD.TYPE_SCENE || card.type == NATIVECARD.TYPE_ALL_SCENES){
			
			LOG.D("getting scenes");
			for (SceneBridgeModel sceneBridgeModel : card.sceneBridges()) {
				ItemDragDropItem sceneItem = DRAGDROP.newItemDragDropSceneItem(sceneBridgeModel.scene, subtype);
				sceneItem.position = items.size();
				items.add(sceneItem);
			}
			
		}
		
		if(card.type == NATIVECARD.TYPE_PRODUCT || card.type == NATIVECARD.TYPE_ALL_PRODUCTS || card.type == NATIVECARD.TYPE_ROOM) {
			
			LOG.D("getting product");
			
			for (DeviceBridgeModel deviceBridgeModel : card.deviceBridges()) {
				ProductDragDropItem productItem = DRAGDROP.newItemDragDropProductItem(this, deviceBridgeModel.device);
				productItem.position = items.size();
				items.add(productItem);
			}
			
		}
		
		return items;
	}
	
	/**
	 * Rebuilds items in saved order: each value indexes the card's current bridge list and is kept
	 * as the item's position, so restoring [2, 0, 1] reproduces both the order and the original
	 * indexes. A value past the end of the bridge list makes ArrayList.get throw.
	 */
	private ArrayList<ItemDragDropItem> fromIntArray(int[] int_array) {
		ArrayList<ItemDragDropItem> items = new ArrayList<>();

		if(card.type == NATIVECARD.TYPE_SCENE || card.type == NATIVECARD.TYPE_ALL_SCENES){
			ArrayList<SceneBridgeModel> sceneBridgeModels = card.sceneBridges();
			for (int int_value : int_array){
				ItemDragDropItem item = DRAGDROP.newItemDragDropSceneItem(sceneBridgeModels.get(int_value).scene, subtype);
				item.position = int_value;
				items.add(item);
			}
		}
		
		if(card.type == NATIVECARD.TYPE_PRODUCT || card.type == NATIVECARD.TYPE_ALL_PRODUCTS || card.type == NATIVECARD.TYPE_ROOM) {
		
			ArrayList<DeviceBridgeModel> deviceBridgeModels = card.deviceBridges();
			for (int int_value : int_array){
				ProductDragDropItem item = DRAGDROP.newItemDragDropProductItem(this, deviceBridgeModels.get(int_value).device);
				item.position = int_value;
				items.add(item);
			}
			
		}
		
		return items;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				cancel();
				return true;
		}
		return false;
	}
	
	/**
	 * Fills the action mode with the dragdrop menu, which holds the Done action.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.dragdrop, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		mode.setTitle(R.string.sort_title);
		// Sets the title and returns false, reporting that the menu itself was not changed.
		return false;
	}
	
	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		
		// Only Done is handled; any other item returns false.
		switch (menuItem.getItemId()) {
			case R.id.action_done:
				
				result();
				return true;
		}
		
		return false;
	}
	
	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// Whenever the action mode ends, the activity closes with it.
		cancel();
	}
	
	
	/**
	 * Posts the new order of the items on the bus
	 * and then closes this activity with {@link #cancel}.
	 */
	public void result(){
		// The event carries the original indexes in their new order together with the card.
		BusProvider.getInstance().post(new ItemReorderEvent(toIntArray(), card));
		cancel();
	}
	
	/**
	 * Converts the order of the dragDropAdapters items to an int array
	 *
	 * @return A int array containing the new order
	 */
	private int[] toIntArray() {
		LOG.CARD_SCENE("toIntArray");
		// Without an adapter, as when the card failed to load, the order is empty.
		if (dragDropAdapter == null)
			return new int[0];
		int[] intArray = new int[dragDropAdapter.getItemCount()];
		
		changedDragDropItems = dragDropAdapter.getItems();
		// Walks the adapter's items in display order and copies each one's original index into the
		// next slot.
		Iterator<ItemDragDropItem> iterator = dragDropAdapter.getItems().iterator();
		for (int i = 0; i < intArray.length; i = i + 1) {
			intArray[i] = iterator.next().position;
		}
		return intArray;
	}
	
	public void cancel() {
		finish();
		// Must follow finish so the exit uses the grow and fade animations instead of the default.
		overridePendingTransition(R.anim.grow_from_middle, R.anim.fadeout);
	}
}
