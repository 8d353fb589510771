/*
 * Shows the products that can be installed, grouped by manufacturer, filtered by a search box and
 * by a manufacturer spinner in the toolbar. Loading takes two requests in order: fetch() loads
 * product types, and onConnectionSuccess adds the addable ones as items and stores every type's
 * image and appearance. Only then does GetInstallables load the installable products, building
 * their items from those stored values. Both filters and the item count feed revalidateAdapter,
 * which chooses the loading, idle or empty state. The spinner's names live in manufacturerNames,
 * and the options menu is shown only once menuReady has been set by the second request.
 */
package com.cyreza.install;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.install.adapters.InstallProductAdapter;
import com.cyreza.install.events.InstallTitleClickEvent;
import com.cyreza.install.items.ProductInstallItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.General;
import com.cyreza.lib.core.JSON;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InstallProductsActivity extends ResponsiveActivity<JsonObject> implements AdapterView.OnItemSelectedListener {

    private View root; //used for keyboard listener

    private InstallProductAdapter mAdapter;
    /**
     * Backing list of the spinner's ArrayAdapter; invalidateOptionsMenu rebuilds the spinner over
     * it after it changes. Index 0 is the "all manufacturers" entry, so spinner position 0 means
     * no manufacturer filter.
     */
    private ArrayList<String> manufacturerNames = new ArrayList<>();
    /**
     * Keyed by product type id and filled by storeInfo; SparseArray.get returns null for a missing
     * key, so an item can be built with no image.
     */
    private SparseArray<String> imageUrls = new SparseArray<>();
    /**
     * Same keys as imageUrls; GetInstallables reads it by each product's producttype.
     */
    private SparseArray<int[]> appearances = new SparseArray<>();

    /**
     * Last query text, reapplied together with the spinner filter when the installables arrive.
     */
    private String currentSearchFilter = "";
    /**
     * False until GetInstallables succeeds; it decides whether the menu is shown and whether an
     * empty list means LOADING or EMPTY.
     */
    private boolean menuReady = false;
    /**
     * Last spinner position, restored when the spinner is rebuilt and used to reapply the
     * manufacturer filter after loading.
     */
    private int selection = 0;

    private SearchView searchView;

    private TextView emptyText;
    private Window mRootWindow;
    private int statusBarHeight = 0;
    /**
     * Last height given to root; the layout listener changes root only when the visible height
     * differs from it.
     */
    public int previousHeight = 0;

    /**
     * Second request of the load, started only from onConnectionSuccess after every product type
     * has been stored.
     */
    private class GetInstallables extends AsyncTask<Void, Void, Void> implements SimpleConnectionListener<JsonObject> {
        @Override
        protected Void doInBackground(Void... params) {
            Context c = InstallProductsActivity.this;
            Connect api = new Connect<>(InstallProductsActivity.this, JsonObject.class, "GetInstallables", this);
            api.setAPI(CONNECTIONS.API.V1);
            api.execute(c, AccountGeneral.getInstance(c).getServer() + "api/v1/products/?installable=true");
            return null;
        }

        @Override
        public void onConnectionFailed(int connectionId, int errorId) {
            setState(STATE.ERROR);
        }

        @Override
        public void onConnectionSuccess(JsonObject jsonObject) {
            if(jsonObject == null) {
                setState(STATE.ERROR);
                return;
            }
            JsonArray products = jsonObject.getAsJsonArray("products");
            // A missing or empty "products" array adds no title and no items, but the filters are
            // still reapplied and the menu marked ready.
            if (products != null && products.size() > 0) {
                String title = getString(R.string.installable_products);
                // Inserted at index 1, right after the "all manufacturers" entry, pushing later
                // names down one place.
                manufacturerNames.add(1, title);

                for (JsonElement e : products) {
                    JsonObject j = e.getAsJsonObject();
                    int id = JSON.INSTANCE.getAsInt(j.get("product"));
                    int appearanceId = JSON.INSTANCE.getAsInt(j.get("appearance"));
                    int productTypeId = JSON.INSTANCE.getAsInt(j.get("producttype"));
                    String name = JSON.INSTANCE.getAsString(j.get("name"));
                    addItem(new ProductInstallItem(id, name, title, imageUrls.get(appearanceId), productTypeId, appearances.get(productTypeId)));
                }
            }

            String filter;
            // The names list may have changed since the position was recorded, so an out-of-range
            // position falls back to no filter: selection 5 with 4 names gives "".
            if(selection > 0 && selection < manufacturerNames.size()) {
                filter = manufacturerNames.get(selection);
            }
            else {
                filter = "";
            }
            mAdapter.flushFilter(currentSearchFilter, filter);
            // Set before revalidateAdapter so an empty result shows EMPTY rather than LOADING;
            // invalidateOptionsMenu then reruns onCreateOptionsMenu, which now returns true.
            menuReady = true;
            revalidateAdapter();
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LOG.ENERGY("ON CREATE OPTIONS MENU");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_install_menu, menu);
        MenuItem search = menu.findItem(com.cyreza.lib.core.R.id.spinner);
        Spinner s = (Spinner) search.getActionView();
        ArrayAdapter<String> a = new ArrayAdapter<>(this, R.layout.spinner_dropdown_item_white, manufacturerNames);
        a.setDropDownViewResource(R.layout.spinner_dropdown_item_black_on_white);

        // With more than six names, reflection reaches the Spinner's private popup to cap the
        // dropdown at 320dp; if the field is absent, inaccessible or not a ListPopupWindow, the
        // error is swallowed and the default height stays.
        if(manufacturerNames.size() > 6) {
            try {
                final Field mPopup = Spinner.class.getDeclaredField("mPopup");
                mPopup.setAccessible(true);
                ListPopupWindow listPopupWindow = (ListPopupWindow) mPopup.get(s);
                listPopupWindow.setHeight((int)General.dpToPixels(320, getResources()));
            }
            catch (NoClassDefFoundError e) {

            }
            catch (ClassCastException e) {

            } catch (NoSuchFieldException e) {

            } catch (IllegalAccessException e) {

            }

        }


        s.setAdapter(a);
        // Restores the position chosen before the menu was rebuilt.
        s.setSelection(selection);
        s.setOnItemSelectedListener(this);
        LOG.ENERGY("ON CREATE OPTIONS MENU END");
        // Returning false keeps the menu hidden until the installables have loaded.
        return menuReady;
    }

    public void fetch() {
        // This activity is the listener, so the response arrives in onConnectionSuccess or
        // onConnectionFailed below.
        Connect api = new Connect<>(this, JsonObject.class, "InstallProducts", this);
        api.setAPI(CONNECTIONS.API.V1);
        api.execute(AccountGeneral.getInstance(this).getServer() + "api/v1/producttypes/?fields=name,appearance,image,addable,producttype,manufacturer");
    }

    /**
     * Every child result code is passed on to this activity's caller; FINISHED closes this screen
     * as well, UPDATE_READY reloads the list, and any other code, CANCELLED included, is only
     * passed on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        setResult(resultCode);
        if(resultCode == INSTALL.RESULT.FINISHED) {
            finish();
        }
        else if(resultCode == INSTALL.RESULT.UPDATE_READY) {
            setState(STATE.LOADING);
            fetch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        DashApplication.postTracker(this, getClass());
        // Registration lets onEvent receive title clicks; onDestroy unregisters.
        BusProvider.getInstance().register(this);
        setState(STATE.LOADING);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.product_install);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View l = findViewById(R.id.app_bar_layout);
            l.setPadding(0, com.cyreza.general.General.getStatusBarHeight(this), 0, 0);
        }

        if(error != null) {
            // Tapping the error view retries the whole two-step load.
            error.setOnClickListener((v) -> {
                setState(STATE.LOADING);
                fetch();
            });
        }

        if(empty != null) {
            TextView e = empty.findViewById(R.id.empty_title);
            e.setText(R.string.no_products_found);
            emptyText = empty.findViewById(R.id.empty_info);
        }

        //used for keyboard listener
        root = findViewById(R.id.root);
        mRootWindow = getWindow();
        statusBarHeight = com.cyreza.general.General.getStatusBarHeight(this);
        View mContentView = mRootWindow.getDecorView().findViewById(android.R.id.content);
        ViewTreeObserver vto = mContentView.getViewTreeObserver();
        // Runs on every layout pass and sizes root to the visible window height plus the status
        // bar: a 1200px frame with a 60px bar gives 1260, and when the keyboard shrinks the frame
        // to 700 root becomes 760. The previousHeight check stops it from resetting layout params,
        // which would cause another layout, on each pass.
        vto.addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            View view = mRootWindow.getDecorView();
            view.getWindowVisibleDisplayFrame(r);
            int height = r.height() + statusBarHeight;

            if(previousHeight != height)
            {
                previousHeight = height;
                ViewGroup.LayoutParams params = root.getLayoutParams();
                params.height = height;
                root.setLayoutParams(params);
            }
        });

        RecyclerView imm = findViewById(R.id.recyclerview);
        imm.setHasFixedSize(false);
        imm.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before fetch() below, because the responses add items to it.
        imm.setAdapter(mAdapter = new InstallProductAdapter(this));
        LinearLayoutManager llm = new LinearLayoutManager(this);
        imm.addItemDecoration(new DividerItemDecoration(this, llm.getOrientation()));
        imm.setLayoutManager(llm);


        searchView = findViewById(R.id.search);
        searchView.setQueryHint(getResources().getString(R.string.hint));
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnCloseListener(closeSearchListener);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the search view to this activity's searchable setup, so a submitted query can come
        // back as an ACTION_SEARCH intent handled in onNewIntent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        fetch();
    }

    @Subscribe
    public void onEvent(InstallTitleClickEvent event) {
        // A title row click shows or hides the items of that manufacturer.
        mAdapter.setManufacturerVisible(event.name, event.showItems);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The query is set without submitting and applied here, since the listeners are detached
        // while paused.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            // Get the search query
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, false);
            currentSearchFilter = query;
            mAdapter.setSearchFilter(query);
            revalidateAdapter();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onConnectionFailed(int connectionId, int errorId) {
        super.onConnectionFailed(connectionId, errorId);
        setState(STATE.ERROR);
    }

    @Override
    public void onConnectionSuccess(JsonObject jsonObject) {
        if(jsonObject == null) {
            setState(STATE.ERROR);
        }
        else {
            // Both are cleared so a retry or an UPDATE_READY reload does not duplicate items or
            // names.
            mAdapter.clear();
            manufacturerNames.clear();
            manufacturerNames.add(getString(R.string.all_manufacturers));
            manufacturerNames.add("CyreZa");

            JsonArray products = jsonObject.getAsJsonArray("producttypes");
            for(JsonElement e : products) {
                JsonObject j = e.getAsJsonObject();
                // Only addable types become items, but every type is stored, because installable
                // products look up images and appearances by type.
                if(JSON.INSTANCE.getAsBoolean(j.get("addable"))) {
                    addItem(new ProductInstallItem(j));
                }
                storeInfo(j);
            }

            // Started only after the loop, so every storeInfo call has run before GetInstallables
            // reads the arrays.
            new GetInstallables().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void storeInfo(JsonObject j) {
        int id = JSON.INSTANCE.getAsInt(j.get("producttype"));
        String image = JSON.INSTANCE.getAsString(j.get("image"));
        int[] appearance = JSON.INSTANCE.getAsIntArray(j.get("appearance"));

        // A repeated product type id overwrites the earlier image and appearance.
        imageUrls.put(id, image);
        appearances.put(id, appearance);
    }

    private void revalidateAdapter() {
        LOG.D("revalidateAdapter");
        // Visible items give IDLE; no items before the installables arrive give LOADING; no items
        // afterwards, for example a search that matches nothing, give EMPTY.
        if(mAdapter.getItemCount() > 0 ) {
            setState(STATE.IDLE);
        }
        else if(!menuReady) {

            setState(STATE.LOADING);
        }
        else {
            setState(STATE.EMPTY);
        }
    }

    public void setEmptyTag() {
        mAdapter.getManufacturerFilter();
        String header = mAdapter.getSearchFilter();
        // A non-empty search names the query in the message, so "hub" is inserted into the
        // formatted not-found text; otherwise the generic text is used.
        if(header.length() > 0) {
            emptyText.setText(String.format(getString(R.string.formatted_could_not_find_product_with_name), header));
        }
        else {
            emptyText.setText(R.string.no_products_found);
        }
    }

    @Override
    public void setState(STATE state) {
        if(state == STATE.EMPTY) {
            // The empty text is updated before the parent shows the empty view.
            setEmptyTag();
        }
        super.setState(state);

    }

    private void addItem(ProductInstallItem item) {
        String key = item.getManufacturer();

        // Items with an empty manufacturer are grouped under the "unknown" string.
        if(key.isEmpty()) {
            key = getString(R.string.unknown);
        }
        mAdapter.add(item, key);

        // contains compares case-sensitively, so names that differ only in case each get their own
        // spinner entry.
        if(!manufacturerNames.contains(key)) {
            alphabetizedAddManufacturer(key);
        }
    }

    /**
     * Insertion keeps names sorted, ignoring case, from index 2 on, after the fixed leading
     * entries. E.g. with [All, CyreZa, Acme, Zeta], "delta" goes in at index 3, before Zeta. A
     * name equal to an existing one apart from case goes after it. A name sorting after all others
     * is appended.
     */
    public void alphabetizedAddManufacturer(String key) {
        boolean written = false;

        for(int i = 2; i < manufacturerNames.size(); i++) {
            //Str1.compareTo(str2) returns 0 if two strings are equal,
            // a positive value if Str1>str2 and a negative value if Str1<str2 (case sensitive)
            String current = manufacturerNames.get(i);
            if (key.toLowerCase().compareTo(current.toLowerCase()) < 0) {
                manufacturerNames.add(i, key);
                written = true;
                break;
            }
        }
        if(!written) {
            manufacturerNames.add(key);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(searchView != null) {
            // These same two listener fields are attached again in onResume.
            searchView.setOnQueryTextListener(null);
            searchView.setOnCloseListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(searchView != null) {
            searchView.setOnQueryTextListener(queryTextListener);
            searchView.setOnCloseListener(closeSearchListener);
        }
    }

    /**
     * Both submitting and every text change refilter the list at once.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            //Do searching
            currentSearchFilter = query;
            mAdapter.setSearchFilter(query);
            revalidateAdapter();
            // Returning false lets the SearchView go on with its default submit handling.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            //Do searching
            currentSearchFilter = newText;
            mAdapter.setSearchFilter(newText);
            revalidateAdapter();
            return false;
        }
    };

    SearchView.OnCloseListener closeSearchListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            currentSearchFilter = "";
            mAdapter.setSearchFilter("");
            revalidateAdapter();

            // Returning false lets the SearchView also clear and collapse its field as usual.
            return false;
        }
    };


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LOG.D("onItemSelected");
        selection = position;
        // Position 0 is the "all manufacturers" entry, so it clears the manufacturer filter; any
        // other position filters by the name at that index.
        if(position > 0) {
            mAdapter.setManufacturerFilter(manufacturerNames.get(position));
            revalidateAdapter();
        }
        else {
            mAdapter.setManufacturerFilter("");
            revalidateAdapter();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public int getIdleID() {
        return R.id.recyclerview;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_product_install;
    }
}
