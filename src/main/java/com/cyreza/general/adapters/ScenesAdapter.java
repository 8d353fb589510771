/*
 * Shows scene items as grid cards with a case-insensitive name filter. The full list mScenes holds
 * every scene, and mVisibleScenes holds the filtered subset that getCount and getView read, so
 * each filter method rebuilds the visible list and then notifies the view. refresh replaces the
 * full list on the main thread, posting itself there when called from another thread, and then
 * reapplies the current filter. onSceneUpdate refreshes one scene's bridge model and reapplies the
 * filter too.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.objects.BaseObject;
import com.cyreza.items.SceneItem;
import com.cyreza.lib.models.SceneModel;

import java.util.ArrayList;
import java.util.List;

public class ScenesAdapter extends ArrayAdapter<SceneItem> {

    private LayoutInflater mLayoutInflater;

    private ArrayList<SceneItem> mScenes = new ArrayList<>();
    /**
     * Subset of mScenes that is currently shown; every position passed to getView indexes this
     * list.
     */
    private ArrayList<SceneItem> mVisibleScenes = new ArrayList<>();
    /**
     * Last filter text; an empty string means no filter, so refresh shows every scene.
     */
    private String currentFilter = "";

    public ScenesAdapter(Context context, List<SceneItem> rooms)
    {
        // The list given to ArrayAdapter is not what the adapter shows, since getCount is
        // overridden to count mVisibleScenes.
        super(context, 0, rooms);
        mScenes.addAll(rooms);

        mLayoutInflater = LayoutInflater.from(context);

        flushFilter();
    }

    public void flushFilter()
    {
        mVisibleScenes.clear();
        mVisibleScenes.addAll(mScenes);
        notifyDataSetChanged();
    }

    public void refresh(ArrayList<SceneItem> scenes)
    {
        // Off the main thread, a copy of the list is posted to the main looper and this call
        // returns, so the caller may keep changing its own list.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final ArrayList<SceneItem> copy = new ArrayList<>(scenes);
            new Handler(Looper.getMainLooper()).post(() -> refresh(copy));
            return;
        }
        mScenes.clear();
        mScenes.addAll(scenes);
        if (currentFilter.length() > 0) {
            // notifyDataSetChanged must run on the main thread. Calls from other threads are
            // posted above, so mScenes also changes only on the main thread.
            if(Looper.myLooper() == Looper.getMainLooper())
                setFilter(currentFilter);
            else {
                new Handler(Looper.getMainLooper()).post(() -> setFilter(currentFilter));
            }
        } else {
            if (Looper.myLooper() == Looper.getMainLooper())
                flushFilter();
            else
                new Handler(Looper.getMainLooper()).post(this::flushFilter);
        }
    }

    @Override
    public int getCount() {
        return mVisibleScenes.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final SceneItem sceneItem = mVisibleScenes.get(position);
        View returnedView;

        if (convertView == null) {
            if (mLayoutInflater==null)
                mLayoutInflater = LayoutInflater.from(parent.getContext());

            returnedView =mLayoutInflater.inflate(R.layout.card_grid_item, parent, false);
        }
        else returnedView = convertView;

        // Binds the title, reusing the holder stored in the view's tag when the view is recycled.
        returnedView = setupChildView(position, sceneItem, returnedView, parent);

        if (sceneItem.getOnItemClickListener() != null) {
            // position is the index in the visible list, so a filtered grid reports filtered
            // positions.
            returnedView.setOnClickListener(v -> sceneItem.getOnItemClickListener().onItemClick(position));
            returnedView.setOnLongClickListener(v ->
                    sceneItem.getOnItemClickListener().onItemLongClick(v));
        }

        return returnedView;
    }

    public View setupChildView(int position, BaseObject child, View convertView, ViewGroup parent) {

        final SceneViewHolder holder;
        // A freshly inflated view has no tag yet, so its title view is looked up once and cached.
        if (convertView.getTag() == null) {
            holder = new SceneViewHolder();
            holder.name = convertView.findViewById(R.id.card_grid_item_title);

            convertView.setTag(holder);
        }
        else holder = (SceneViewHolder) convertView.getTag();

        SceneItem sceneItem = (SceneItem) child;
        holder.name.setText(sceneItem.getName());
        holder.name.setSelected(true);

        return convertView;
    }

    public void setFilter(String filter)
    {
        currentFilter = filter;

        if (filter.length() == 0) flushFilter();
        else {
            mVisibleScenes.clear();

            // Both sides are lowercased, so filter "Kit" keeps "Kitchen" and "back kitchen" but
            // drops "Hall".
            filter = filter.toLowerCase();
            for (SceneItem scene : mScenes) {
                String roomName = scene.getName();
                if (roomName.toLowerCase().contains(filter))
                    mVisibleScenes.add(scene);
            }

            notifyDataSetChanged();
        }
    }

    public void onSceneUpdate(SceneModel scene) {
        for (SceneItem sceneItem : mScenes) {
            // Matches the first scene whose model has the same on value as the update, swaps in
            // its updated bridge model, reapplies the filter so the grid redraws, and stops.
            if (sceneItem.getSceneModel().on.equals(scene.on)) {
                sceneItem.setBridgeModel(sceneItem.getBridgeModel().getUpdate());
                setFilter(currentFilter);
                return;
            }
        }
    }

    static class SceneViewHolder {
        TextView name;
        ImageView icon;
    }
}
