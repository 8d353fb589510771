/*
 * Keeps install items in named manufacturer groups and shows them to a RecyclerView as one flat,
 * filtered list. Callers add items with add, which places each new group alphabetically after the
 * first two fixed groups, then call flushFilter or one of the filter setters to rebuild the
 * visible list. A rebuild clears the visible list and fills it from one manufacturer or from all
 * of them, with optional title rows. It then applies the case-insensitive search text and notifies
 * that the whole data set changed. setManufacturerVisible instead edits the visible list in place,
 * collapsing or expanding one group's rows with range notifications.
 */
package com.cyreza.install.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.install.INSTALL;
import com.cyreza.install.items.InstallItem;
import com.cyreza.install.items.ProductInstallItem;
import com.cyreza.install.items.TitleInstallItem;
import com.cyreza.install.viewholders.InstallViewHolder;
import com.cyreza.lib.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class InstallProductAdapter extends RecyclerView.Adapter<InstallViewHolder> {

    /**
     * Search text; an empty string means no search filtering, and comparisons lowercase both
     * sides.
     */
    private String searchFilter;
    /**
     * Name of the only manufacturer to show; an empty string shows every group.
     */
    private String manufacturerFilter;
    /**
     * Groups in display order; clear puts the group named by installString first and, when
     * manufacturers are shown, the fixed group second.
     */
    private ArrayList<Manufacturer> mItemMap;
    /**
     * Flattened rows that back getItemCount, binding and view types; applyFilters rebuilds it from
     * mItemMap.
     */
    private ArrayList<InstallItem> mFilterItems;
    private boolean showManufacturers = true;
    /**
     * Name of the first default group; it stays empty when manufacturers are not shown.
     */
    private String installString = "";

    public InstallProductAdapter(Context context) {
        this(context, true);
    }
    /**
     * clear runs last so the default groups exist before the first add.
     */
    public InstallProductAdapter(Context context, boolean showMan) {

        mItemMap = new ArrayList<>();
        mFilterItems = new ArrayList<>();
        searchFilter = "";
        manufacturerFilter = "";
        showManufacturers = showMan;
        if (showMan) {
            installString = context.getString(R.string.installable_products);
        }
        clear();
    }

    /**
     * Appends the group at the end, so it does not follow the alphabetical placement that add
     * uses.
     */
    public void addMap(String name) {
        addMap(name, null);
    }

    private void addMap(String name, InstallItem is) {
        Manufacturer m = new Manufacturer(name);
        if (is != null)
        {
            m.add(is);
        }

        mItemMap.add(m);
    }

    public void addMap(int index, String name) {
        addMap(index, name, null);
    }

    /**
     * Inserting at index shifts every later group down by one.
     */
    private void addMap(int index, String name, InstallItem is) {
        Manufacturer m = new Manufacturer(name);
        if (is != null)
        {
            m.add(is);
        }

        mItemMap.add(index, m);
    }

    public void flushFilter()
    {
        flushFilter("", "");
    }

    public void flushFilter(String search)
    {
        flushFilter(search, "");
    }
    //Run after a bunch of adds. does the notifyDatasetChanged business
    public void flushFilter(String search, String manu)
    {
        // Both filters are replaced before the rebuild, so flushFilter() with no arguments clears
        // both.
        searchFilter = search;
        manufacturerFilter = manu;
        applyFilters();
    }


    /**
     * Exact, case-sensitive match on the name; returns null when no group has it.
     */
    private Manufacturer getManufacturer(String manu)
    {
        for (Manufacturer m : mItemMap) {

            if (m.name.equals(manu)) {
                return m;
            }
        }

        return null;
    }

    /**
     * manu must name an existing group, since the result is dereferenced without a null check.
     */
    public void setManufacturerVisible(String manu, boolean visible)
    {
        Manufacturer man = getManufacturer(manu);
        man.shouldShowItems = visible;

        if (!visible)
        {
            // Rows of this group are removed from the visible list and counted; start records
            // where they began, e.g. title at 3 and items at 4, 5, 6 give start 4, size 3.
            int size = 0;
            int start = 0;
            int index = 0;
            Iterator<InstallItem> it = mFilterItems.iterator();
            while(it.hasNext())
            {
                InstallItem i = it.next();
                if (man.items.contains(i))
                {
                    if (start <= 0)
                    {
                        start = index;
                    }
                    it.remove();
                    size++;
                }
                index++;
            }

            LOG.INSTALL("NotifyItemRangeRemoved: start: " + start + " size: " + size);

            // The row just before the removed range is the group's title, so it is redrawn to show
            // the collapsed state.
            notifyItemChanged(start-1);
            notifyItemRangeRemoved(start, size);
        } else {
            // With a search active only matching items are reinserted, so expanding does not
            // reveal filtered-out rows.
            ArrayList<InstallItem> list;
            if (searchFilter.length() != 0) {
                list = getSearchFilteredManufacturer(man);
            } else {
                list = man.items;
            }

            if (list.size() > 0 && !mFilterItems.contains(list.get(0))) { //make sure that we dont add items already there
                // Items go right after the title row with this name; when no title rows are shown,
                // nothing is inserted.
                for (int i = 0; i < mFilterItems.size(); i++) {
                    if ((mFilterItems.get(i) instanceof TitleInstallItem) && mFilterItems.get(i).getName().equals(manu)) {
                        mFilterItems.addAll(i + 1, list);

                        notifyItemChanged(i);
                        notifyItemRangeInserted(i + 1, list.size());
                        break;
                    }
                }
            }

        }

    }

    public void setSearchFilter(String search)
    {
        searchFilter = search;
        applyFilters();
    }

    public void setManufacturerFilter(String man)
    {
        manufacturerFilter = man;
        applyFilters();
    }


    /**
     * Every rebuild starts from an empty list and ends with a full data-set notification.
     */
    private void applyFilters()
    {
        LOG.INSTALL("APPLYING FILTERS");
        mFilterItems.clear();

        if (manufacturerFilter.length() != 0) {
            applyManufacturerFilter(manufacturerFilter);
        } else {
            applyAllManufacturers();
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it change what is displayed.
     */
    public ArrayList<InstallItem> getItems()
    {
        return mFilterItems;
    }


    /**
     * Returns the group's live item list, or null when no group has this exact name.
     */
    private ArrayList<InstallItem> getArrayByName(String manu)
    {
        for (Manufacturer m: mItemMap)
        {
            if (m.name.equals(manu))
            {
                return m.items;
            }
        }

        return null;
    }

    /**
     * Resets to the default groups only; it does not notify the RecyclerView, so a filter call
     * must follow.
     */
    public void clear()
    {
        for (Manufacturer m : mItemMap)
        {
            m.items.clear();
        }

        mFilterItems.clear();
        mItemMap.clear();

        mItemMap.add(new Manufacturer(installString));
        if (showManufacturers) {
            mItemMap.add(new Manufacturer("CyreZa"));
        }
    }


    /**
     * Items are appended unsorted; sorting happens when filters are applied.
     */
    public void add(InstallItem item, String manu)
    {
        ArrayList<InstallItem> inItem = getArrayByName(manu);
        if ( inItem == null) {
            alphabetizedAddManufacturer(manu, item);
        } else {
            inItem.add(item);
        }
    }

    //the first two entries stay on top, the rest is kept in alphabetical order
    private void alphabetizedAddManufacturer(String name, InstallItem item) {
        boolean inserted = false;
        // Scanning starts at 2 to skip the fixed groups, e.g. with groups [first, CyreZa, Acme,
        // Zeta], "Beta" sorts after Acme and before Zeta, so it lands at 3; if none sorts later,
        // it is appended.
        for (int i = 2; i < mItemMap.size(); i++)
        {
            String nName = mItemMap.get(i).name;

            int comp = name.compareToIgnoreCase(nName);

            if (comp < 0)
            {
                addMap(i, name, item);
                inserted = true;
                break;
            }
        }

        if (!inserted)
        {
            addMap(name, item);
        }
    }


    @Override
    public void onBindViewHolder(InstallViewHolder holder, int position) {

        InstallItem item = mFilterItems.get(position);

        item.onBindViewHolder(holder);
    }


    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so items with equal hashes share an id.
        InstallItem item = mFilterItems.get(position);

        return item.hashCode();
    }

    @Override
    public int getItemCount() {
        return mFilterItems.size();
    }

    @Override
    public InstallViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutid) {

        // layoutid is the view type returned by getItemViewType for that row.
        return INSTALL.createViewHolder(viewGroup, layoutid);

    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the end of the visible list report view type 0.
        if (position < mFilterItems.size()) {
            InstallItem item =  mFilterItems.get(position);
            return item.getViewType();
        }

        return 0;
    }

    private void applySearchFilter(String searchFilter)
    {
        LOG.INSTALL("ApplySearchFilter " + searchFilter);
        this.searchFilter = searchFilter;
        // The unlowered text is stored in the field; only the local copy is lowercased.
        searchFilter = searchFilter.toLowerCase();

        // Walking backwards means removing index i never shifts entries still to be checked.
        for (int i = mFilterItems.size()-1; i >= 0; i--)
        {
            InstallItem item = mFilterItems.get(i);
            if (item instanceof  ProductInstallItem)
            {
                ProductInstallItem pItem = (ProductInstallItem) mFilterItems.get(i);
                LOG.INSTALL("ApplySearchFilter " + pItem.toString());
                // A product stays if its name or its manufacturer contains the search text.
                if (!pItem.getName().toLowerCase().contains(searchFilter) && !pItem.getManufacturer().toLowerCase().contains(searchFilter))
                {
                    mFilterItems.remove(i);
                }

            }
            //titles are never filtered out
            else if (!(item instanceof TitleInstallItem) && !item.getName().toLowerCase().contains(searchFilter))
            {
                mFilterItems.remove(i);
            }
        }
    }

    private void applyManufacturerFilter(String manu)
    {
        ArrayList<InstallItem> installArray = getArrayByName(manu);
        if (installArray != null && installArray.size() > 0) {

            // Sorts the group's own list in place, so the stored order changes too.
            Collections.sort(installArray);

            mFilterItems.addAll(installArray);

            if (searchFilter.length() != 0) {
                applySearchFilter(searchFilter);
            }

            if (showManufacturers) {
                if (mFilterItems.size() > 0) {
                    // The header is added only when some item survived the search.
                    mFilterItems.add(0, new TitleInstallItem(manu)); //add a header title
                }
            }
        }
    }

    //add all manufacturers and their products
    private void applyAllManufacturers() {
        boolean hasSearch = (searchFilter.length() != 0);
        for (Manufacturer m : mItemMap)
        {
            if (m.items.size() > 0) //skip manufacturers without items
            {
                String manu = m.name;
                ArrayList<InstallItem> items;
                if (hasSearch) {
                    items = getSearchFilteredManufacturer(m);
                } else {
                    items = m.items;
                }

                if (items.size() > 0) {
                    // Without a search this sorts the group's stored list in place; with a search
                    // it sorts the filtered copy.
                    Collections.sort(items);

                    if (showManufacturers) {
                        // The title is added even for a collapsed group and carries its collapsed
                        // state; the items follow only when the group is expanded.
                        mFilterItems.add(new TitleInstallItem(manu, m.shouldShowItems));
                    }

                    if (m.shouldShowItems)
                    {
                        mFilterItems.addAll(items);
                    }
                }
            }
        }
    }

    private ArrayList<InstallItem> getSearchFilteredManufacturer(Manufacturer man)
    {
        ArrayList<InstallItem> al = new ArrayList<>();

        String search = searchFilter.toLowerCase();

        LOG.INSTALL("getSearchFilteredManufacturer " + search + man.name);

        for (InstallItem i : man.items)
        {
            // Matching the group name keeps every item of that group, e.g. search "cyr" keeps all
            // items under "CyreZa".
            if (i.getName().toLowerCase().contains(search) || man.name.toLowerCase().contains(search)) {
                al.add(i);
            }
        }

        return al;
    }

    /**
     * compareTo compares names case-sensitively, unlike the case-insensitive ordering used when
     * groups are added. shouldShowItems survives rebuilds, but clear creates new groups, which
     * start expanded.
     */
    class Manufacturer implements Comparable<Manufacturer>{
        private boolean shouldShowItems = true;
        public final String name;
        public ArrayList<InstallItem> items;

        Manufacturer(String na)
        {
            items = new ArrayList<>();
            name = na;
        }


        @Override
        public int compareTo(Manufacturer manufacturer) {
            return name.compareTo(manufacturer.name);
        }

        public void add(InstallItem i) {
            items.add(i);
        }
    }

    public String getSearchFilter() {
        return searchFilter;
    }
    public String getManufacturerFilter() {
        return manufacturerFilter;
    }
}
