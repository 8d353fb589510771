/*
 * Shows the user's cards, camera cards excluded, in a drag-and-drop staggered grid and reports
 * their new order. onCreate starts an action mode for the screen. Done posts a CardsReorderEvent
 * and closes; ending the action mode any other way just closes. Each item's position holds its
 * index in the list built by getItems. An order is therefore an int array of those indices, used
 * both for the event and for keeping the order across recreation.
 */
package com.cyreza.general.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.general.DRAGDROP;
import com.cyreza.general.NATIVECARD;
import com.cyreza.general.events.CardsReorderEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;
import com.cyreza.lib.dragdrop.DragDropDecoration;
import com.cyreza.lib.dragdrop.adapters.DragDropAdapter;
import com.cyreza.lib.dragdrop.items.cards.DragDropItem;
import com.cyreza.lib.dragdrop.views.DragDropRecyclerView;
import com.cyreza.lib.models.CardModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RearrangeActivity extends BaseAppCompatActivity implements ActionMode.Callback {

    DragDropRecyclerView recyclerView;
    DragDropAdapter dragDropAdapter;
    StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rearrange);
        DashApplication.postTracker(this, this.getClass());

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(false);

        // The number of grid columns comes from a resource.
        int count = getResources().getInteger(R.integer.column_count);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.scrollToPosition(0);
        // The decoration is added only above API 19.
        if (Build.VERSION.SDK_INT > 19) recyclerView.addItemDecoration(new DragDropDecoration(-3));
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // A fresh start lists the cards in stored order; after recreation, the saved order of
        // indices is reapplied.
        ArrayList<DragDropItem> list = (savedInstanceState == null) ? getItems() : fromIntArray(savedInstanceState.getIntArray("ids"));
        dragDropAdapter = new DragDropAdapter(list);
        dragDropAdapter.setHasStableIds(true);
        recyclerView.setAdapter(dragDropAdapter);
        startSupportActionMode(this);
    }

    private ArrayList<DragDropItem> getItems() {
        ArrayList<DragDropItem> draggableItems = new ArrayList<>();
        for (CardModel model : AccountGeneral.getInstance(this).getCurrentUser().cards()) {
            // cards of type 8 are not rearrangeable
            if (model.type == NATIVECARD.TYPE_CAMERA) continue;
            DragDropItem item = DRAGDROP.newDragDropItem(this, model);
            // position is the index among rearrangeable cards only, so skipped camera cards leave
            // no gaps.
            item.position = draggableItems.size();
            draggableItems.add(item);
        }
        return draggableItems;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the current order means recreation keeps the user's dragging.
        final int[] ids = toIntArray();
        outState.putIntArray("ids", ids);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_done) {
            result();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.dragdrop, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Ending the action mode, with or without Done, closes the screen.
        cancel();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        actionMode.setTitle(R.string.sort_title);
        // Only sets the title; returning false tells the action mode that the menu needs no
        // update.
        return false;
    }

    /**
     * Overload with a View parameter, usable as a click handler; it delegates to cancel().
     */
    public void cancel(View view) {
        cancel();
    }

    public void cancel() {
        finish();
        overridePendingTransition(R.anim.grow_from_middle, R.anim.fadeout);
    }

    /**
     * Lists each item's original index in the adapter's current order. Example: items A, B, C
     * dragged into C, A, B give [2, 0, 1].
     */
    private int[] toIntArray() {
        int size = dragDropAdapter.getItemCount();
        int[] ids = new int[size];
        int x = 0;
        for (Iterator<DragDropItem> it = dragDropAdapter.getItems().iterator(); it.hasNext(); ) {
            DragDropItem item = it.next();
            ids[(x++)] = item.position;
        }
        return ids;
    }

    private ArrayList<DragDropItem> fromIntArray(int[] ids) {
        ArrayList<DragDropItem> list = new ArrayList<>();
        ArrayList<DragDropItem> items = getItems();
        // The order of ids becomes the list order, and each id picks an item from the rearrangeable
        // card list by index.
        for (int id : ids) {
            // For [2, 0, 1] this picks items 2, 0 and 1 of a fresh getItems list and restores
            // their positions.
            DragDropItem item = items.get(id);
            item.position = id;
            list.add(item);
        }
        return list;
    }

    public void result() {
        // The order is posted before cancel closes the screen.
        BusProvider.getInstance().post(new CardsReorderEvent(toIntArray()));
        cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LOG.ENERGY("ON OPTIONS ITEM SELECTED");

        switch (item.getItemId()) {
            case android.R.id.home:
                cancel();
                return true;
            default:
                return false;
        }
    }
}
