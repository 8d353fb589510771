/*
 * Base for cards that show scene items in an expandable grid. The card registers itself on the
 * shared event bus when it is built and unregisters in destroy, so subscriber methods in
 * subclasses receive events only while the card is alive. Subclasses supply init, initChildren and
 * setupChildView. The inner GridAdapter calls setupChildView for each cell, wires each item's
 * click listener, and saves the new order after a rearrange.
 */
package com.cyreza.cards.cards.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyreza.cards.viewholders.CardGridViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.objects.BaseObject;
import com.cyreza.items.SceneItem;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.views.ExpandableHeightGridView;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;

import java.util.ArrayList;
import java.util.List;

public abstract class GridNativeCard extends NativeCard<CardGridViewHolder> {

    protected ExpandableHeightGridView gridView;
    protected GridAdapter gridAdapter;

    public GridNativeCard(final Context context, int layoutId, CardModel cardModel) {
        super(context, layoutId, cardModel);
        BusProvider.getInstance().register(this);
    }

    public GridNativeCard(final Context context, CardModel cardModel) {
        super(context, cardModel);
        BusProvider.getInstance().register(this);
    }

    @Override
    public void destroy() {
        // The bus registration is removed before super clears the context and model.
        BusProvider.getInstance().unregister(this);
        super.destroy();
    }

    /**
     * Adapter over the card's scene items; as an inner class it can call the card's setupChildView
     * for every cell.
     */
    public class GridAdapter extends ArrayAdapter<SceneItem> {

        ArrayList<SceneItem> sceneItems;
        LayoutInflater mLayoutInflater;

        public GridAdapter(Context context, List<SceneItem> objects) {
            super(context, 0, objects);
            // The cast requires the caller to pass an ArrayList. ArrayAdapter keeps this same list
            // as its backing data, so clear and addAll on the adapter also change sceneItems.
            sceneItems = (ArrayList<SceneItem>) objects;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SceneItem item = getItem(position);

            // Views are recycled, so a new cell is inflated only when there is none to reuse.
            if (convertView == null)
                convertView = mLayoutInflater.inflate(R.layout.card_grid_item, parent, false);

            View toReturn = setupChildView(position, item, convertView, parent);

            // Listeners are attached only when setupChildView returned a view and the item has a
            // listener; a short click passes the position and a long click passes the view.
            if (toReturn != null && item != null && item.getOnItemClickListener() != null) {
                convertView.setOnClickListener(view -> item.getOnItemClickListener().onItemClick(position));
                convertView.setOnLongClickListener(view -> item.getOnItemClickListener().onItemLongClick(view));
            } else {
                // A recycled view may still hold listeners from an earlier item, so they are
                // cleared. Clickable flags are reset too, because setting a click listener makes a
                // view clickable.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setClickable(false);
                convertView.setLongClickable(false);
            }

            return toReturn;
        }

        /**
         * newPositions lists old indices in their new order: with items A, B, C and {2, 0, 1} the
         * result is C, A, B, saved with positions 0, 1, 2. An index out of range throws, a
         * repeated index duplicates an item, and an omitted index drops one.
         */
        public void rearrange(final int[] newPositions) {
            // The new order is built before clear because getItem reads the current list.
            ArrayList<SceneItem> repositioned = new ArrayList<>();
            for (int x : newPositions) {
                repositioned.add((SceneItem) getItem(x));
            }
            clear();
            addAll(repositioned);

            // Saving runs after addAll so the stored positions follow the new order.
            save();
            notifyDataSetChanged();
        }

        /**
         * Writes each item's list index into its bridge model's position and saves that model, one
         * save per item.
         */
        private void save() {
            for (int x = 0; x < sceneItems.size(); x++) {
                SceneBridgeModel model = sceneItems.get(x).getBridgeModel();
                model.position = x;
                model.save();
            }
        }

        /**
         * Only the first item whose scene model's on value equals the incoming one has its bridge
         * model replaced by getUpdate's result; the grid then redraws.
         */
        public void onSceneUpdate(SceneModel sceneModel) {
            for (SceneItem i : sceneItems) {
                if (i.getSceneModel().on.equals(sceneModel.on)) {
                    i.setBridgeModel(i.getBridgeModel().getUpdate());
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // With a single view type, any recycled cell may be handed to any position.
            return 1;
        }
    }

    protected abstract List<? extends BaseObject> initChildren();

    public abstract void init();

    public abstract View setupChildView(int position, BaseObject item, View convertView, ViewGroup parent);

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.GRID;
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_scene_menu;
    }

    @Override
    public Class getEditClass() {
        return null;
    }

    @Override
    public void onBindViewHolder(CardGridViewHolder holder) {
        super.onBindViewHolder(holder);
        // Shortcut cards hide the overflow button, so their popup menu cannot be opened.
        if (getCardModel().shortcut && holder.overflow != null) {
            holder.overflow.setVisibility(View.GONE);
        }
    }
}
