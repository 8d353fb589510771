/*
 * Binds a list of DragDropItem previews to view holders. Each item reports its view type and
 * layout, onCreateViewHolder maps the type's ordinal to a holder class, and binding is handed back
 * to the item. Moves reported by DragDropRecyclerView are applied to the list before the
 * RecyclerView is notified. The list is the caller's own object and is not copied, so the caller
 * sees the new order.
 */
package com.cyreza.lib.dragdrop.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.items.cards.DragDropItem;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropClimateHolder;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropGridViewHolder;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropHolder;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropImageViewHolder;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropListViewHolder;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropShortcutHolder;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropTextViewHolder;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropViewHolder;
import com.cyreza.lib.dragdrop.views.DragDropRecyclerView;

import java.util.ArrayList;

/**
 * Adapter of the card previews on the rearrange screen. A dragged card is moved in the list
 * itself, so getItems() always gives the order shown.
 */
public class DragDropAdapter extends RecyclerView.Adapter<DragDropHolder> implements DragDropRecyclerView.ItemMoveListener {

    private final ArrayList<DragDropItem> items;

    public DragDropAdapter(ArrayList<DragDropItem> items) {
        this.items = items;
    }

    public ArrayList<DragDropItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The item's position field serves as its id; it is used as a stable id only if stable ids
        // are enabled on the adapter.
        return items.get(position).position;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal is the view type, and onCreateViewHolder turns it back into a constant
        // with ViewType.values().
        return items.get(position).getViewType().ordinal();
    }

    @NonNull
    @Override
    public DragDropHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item of one view type shares its layout, so the first of that type supplies it.
        int layout = 0;
        // Precondition: an item of this type must be in the list; otherwise layout stays 0 and
        // inflate throws a resource exception.
        for (DragDropItem item : items) {
            if (item.getViewType().ordinal() == viewType) {
                layout = item.getLayout();
                break;
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        switch (ViewType.values()[viewType]) {
            case GRID:
                return new DragDropGridViewHolder(view);
            case LIST:
                return new DragDropListViewHolder(view);
            case IMAGE:
                return new DragDropImageViewHolder(view);
            case TEXT:
                return new DragDropTextViewHolder(view);
            case SHORTCUT:
            // Shortcut and lifestyle cards share one holder class.
            case LIFESTYLE:
                return new DragDropShortcutHolder(view);
            case CLIMATE:
                return new DragDropClimateHolder(view);
            case VIEW:
                return new DragDropViewHolder(view);
            case BASIC:
            default:
                return new DragDropHolder(view);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull DragDropHolder holder, int position) {
        // Binding is handed to the item, which fills in the holder created for its type.
        items.get(position).onBindViewHolder(holder);
    }

    @Override
    public void onItemMove(int from, int to) {
        // Remove, then insert at the target index: moving index 0 to 2 in [A, B, C] gives [B, C,
        // A], which matches notifyItemMoved(0, 2).
        DragDropItem item = items.remove(from);
        items.add(to, item);
        notifyItemMoved(from, to);
    }
}
