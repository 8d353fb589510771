/*
 * RecyclerView adapter that keeps climate items sorted by device name and lets each item bind its
 * own card. add inserts a single row in sorted place and notifies only that position. refresh
 * pulls fresh device and property data into every item, then redraws all rows.
 */
package com.cyreza.general.adapters.climate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyreza.cards.viewholders.CardClimateViewHolder
import com.cyreza.dashboard.R
import com.cyreza.items.ClimateItem

class RadiatorAdapter(list: ArrayList<ClimateItem<*>>?) : RecyclerView.Adapter<CardClimateViewHolder>() {

    /**
     * A null list starts the adapter empty; a non-null list is held and changed directly by add.
     */
    private var items: ArrayList<ClimateItem<*>> = list ?: ArrayList()

    // Inserts the item in alphabetical order of device name (case-insensitive)
    fun add(climateItem: ClimateItem<*>?) {
        if (climateItem == null) return

        val climateItemName = climateItem.device.name
        var added: Boolean = false
        // The new item goes before the first existing item whose name sorts after it. Example:
        // with Alpha and Delta, adding charlie fails against Alpha and passes against Delta, so it
        // lands at index 1. Equal names go after existing ones because the comparison must be
        // strictly below zero.
        for (i in 0 until items.size) {
            if (checkName(climateItemName, items [i].device.name)) {
                items.add(i, climateItem)
                notifyItemInserted(i)
                added = true
                break
            }
        }
        // Nothing sorted after the new name, or the list was empty, so it is appended at the end.
        if (!added) {
            items.add(climateItem)
            notifyItemInserted(items.size - 1)
        }
    }

    /**
     * Returns true when the first name sorts strictly before the second, ignoring case.
     */
    private fun checkName(radName: String, climateItemName: String): Boolean {
        return radName.compareTo(climateItemName, true) < 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(pos: Int): Long {
        return this.items[pos].hashCode().toLong()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CardClimateViewHolder {
        val root = LayoutInflater.from(viewGroup.context).inflate(R.layout.climate_list_item, viewGroup, false)
        return CardClimateViewHolder(root)
    }

    fun refresh() {
        for (item in items) {
            item.updateDevice()
            item.updateProperty()
        }
        notifyDataSetChanged()
    }

    /**
     * The item binds its own controls first, then the title is set from the device name.
     */
    override fun onBindViewHolder(holder: CardClimateViewHolder, position: Int) {
        items[position].onBindViewHolder(holder)
        holder.title?.setText(items[position].device.name)
    }

}
