/*
 * Lists the current user's products so they can be picked for uninstall, with a search filter and
 * collapsible manufacturer groups. Items are built either from local device records (fetchDevices)
 * or from a server response (onConnectionSuccess). Both paths record each item's appearance key in
 * imageUrls and then start GetIcons, which fetches icon URLs for those keys, attaches them and
 * only then adds the items to the adapter. Search text changes, search close and incoming search
 * intents all set the adapter's search filter and call revalidateAdapter, which picks IDLE,
 * LOADING or EMPTY from the adapter count and menuReady.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.install.adapters.InstallProductAdapter;
import com.cyreza.install.events.InstallTitleClickEvent;
import com.cyreza.install.items.ProductUninstallItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.JSON;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.DeviceModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class RemoveProductsActivity  extends ResponsiveActivity<JsonObject> {


    private View root;
    /**
     * Keyed by an item's appearance value; each key starts with an empty placeholder URL until
     * GetIcons replaces it, and the set of keys is what getProductTypeString sends to the server.
     */
    private SparseArray<String> imageUrls = new SparseArray<>();
    private InstallProductAdapter mAdapter;
    /**
     * Items built by the last fetch; they reach the adapter only in GetIcons.onConnectionSuccess,
     * after their icon URLs are set.
     */
    private ArrayList<ProductUninstallItem> items = new ArrayList<>();
    private SearchView searchView;
    private String currentSearchFilter = "";
    /**
     * Set only after icons have loaded, so an empty adapter before that shows LOADING instead of
     * an empty message.
     */
    private boolean menuReady = false;
    private Window mRootWindow;
    private int statusBarHeight = 0;
    /**
     * Last height applied to root by the layout listener in init, kept so the same height is not
     * applied twice.
     */
    public int previousHeight = 0;
    private TextView emptyText;

    public void fetch(){
        fetchDevices();
    }


    /**
     * Clears the adapter and items first so a repeated fetch, such as after result code 204, does
     * not duplicate entries.
     */
    void fetchDevices() {

        String mUserId = AccountGeneral.getCurrentUser(this).getIdAsString();
        ArrayList<DeviceModel> allForUser = DeviceModel.getAllFromUser(mUserId);
        mAdapter.clear();
        items.clear();
        for (DeviceModel device : allForUser) {
            ProductUninstallItem item = new ProductUninstallItem(device);
            items.add(item);
            imageUrls.put(item.getAppearance(), "");
        }

        new GetIcons().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Passes the child's result code on to this screen's caller; 205 closes this screen as well,
     * 204 reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode);
        if(resultCode == 205){
            finish();
        }else if (resultCode == 204) {
            setState(STATE.LOADING);
            fetch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * fetch runs last because it needs mAdapter, which is created further down.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        DashApplication.postTracker(this, getClass());
        BusProvider.getInstance().register(this);
        setState(STATE.LOADING);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.product_uninstall);

        // From Lollipop on, the app bar gets top padding equal to the status bar height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View appbar =  findViewById(R.id.app_bar_layout);
            appbar.setPadding(0, General.getStatusBarHeight(this), 0, 0);
        }
        // Tapping the error view retries the whole load.
        if (error != null) {
            error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setState(STATE.LOADING);
                    fetch();
                }
            });
        }
        if (empty != null) {
            TextView tv = empty.findViewById(R.id.empty_title);
            tv.setText(R.string.no_products_found);
            emptyText = empty.findViewById(R.id.empty_info);
        }

        root = findViewById(R.id.root);

        mRootWindow = getWindow();
        statusBarHeight = General.getStatusBarHeight(this);
        final View activityRoot = mRootWindow.getDecorView().findViewById(android.R.id.content);

        // Resize the root view to the visible display frame so it follows the soft keyboard
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                mRootWindow.getDecorView().getWindowVisibleDisplayFrame(r);

                // The visible frame leaves out the status bar, so its height is added back; a 1800
                // px frame with a 72 px status bar gives 1872.
                int height = r.height();
                height += statusBarHeight;

                // Setting layout params starts another layout pass, so the height is only applied
                // when it changed, which keeps the listener from looping.
                if (previousHeight != height) {
                    previousHeight = height;
                    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                    layoutParams.height = height;
                    root.setLayoutParams(layoutParams);
                }
            }
        });


        RecyclerView recyclerView = findViewById(R.id.recyclerview);

        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new InstallProductAdapter(this, false);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, lm.getOrientation()));
        recyclerView.setLayoutManager(lm);

        searchView = findViewById(R.id.search);
        searchView.setQueryHint(getResources().getString(R.string.hint));
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnCloseListener(closeSearchListener);
        // Makes this activity the search target, so searches it launches come back through
        // onNewIntent as ACTION_SEARCH.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        fetch();
    }



    /**
     * Bus event sent when a manufacturer title is tapped; it shows or hides that manufacturer's
     * items in the adapter.
     */
    @Subscribe
    public void onEvent(InstallTitleClickEvent e) {
        boolean isVisible = e.showItems;
        mAdapter.setManufacturerVisible(e.name, isVisible);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sets the text without submitting and applies the filter here, since the listeners are
        // detached while paused.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, false);
            currentSearchFilter = query;
            mAdapter.setSearchFilter(query);
            revalidateAdapter();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Any item other than home is left unhandled.
        return false;
    }

    @Override
    public int getIdleID() {
        return R.id.recyclerview;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_product_install;
    }


    /**
     * Every close, including the home button and result code 205, plays the push-right slide.
     */
    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    @Override
    public void onConnectionFailed(int responseCode, int statusCode) {
        super.onConnectionFailed(responseCode, statusCode);
        setState(STATE.ERROR);
    }

    @Override
    public void onConnectionSuccess(JsonObject data) {
        // A null body counts as a failure; otherwise the old list is dropped and rebuilt from the
        // "products" array.
        if (data == null) {
            setState(STATE.ERROR);
            return;
        }
        mAdapter.clear();
        items.clear();
        JsonArray installProducts = data.getAsJsonArray("products");
        for (JsonElement product : installProducts) {
            JsonObject productObject = product.getAsJsonObject();

            ProductUninstallItem item = new ProductUninstallItem(productObject);
            items.add(item);
            imageUrls.put(item.getAppearance(), "");
        }

        new GetIcons().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * With items present the list is shown; with none it shows LOADING until the first icon load
     * has finished, then EMPTY.
     */
    void revalidateAdapter() {
        LOG.D("revalidateAdapter");
        if (mAdapter.getItemCount() > 0) {
            setState(STATE.IDLE);
        } else {
            if (!menuReady) {
                setState(STATE.LOADING);
            } else {
                setState(STATE.EMPTY);
            }
        }
    }

    /**
     * With a filter such as "abc" the empty text names that query; with an empty filter it shows
     * the generic no-products text.
     */
    public void setEmptyTag() {
        mAdapter.getManufacturerFilter();
        String search = mAdapter.getSearchFilter();
        if (search.length() > 0) {
            emptyText.setText(String.format(getString(R.string.formatted_could_not_find_product_with_name), search));
        } else {
            emptyText.setText(R.string.no_products_found);
        }
    }

    /**
     * The empty text has to be set before the base class shows the empty view.
     */
    @Override
    public void setState(STATE state) {
        if (state == STATE.EMPTY) {
            setEmptyTag();
        }
        super.setState(state);
    }

    /**
     * Listeners are detached while paused, which is why onNewIntent applies a search filter
     * itself.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(searchView != null) {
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
     * Returning false lets SearchView keep its default handling; each keystroke re-filters and
     * updates the state.
     */
    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            currentSearchFilter = query;
            mAdapter.setSearchFilter(query);
            revalidateAdapter();
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            currentSearchFilter = newText;
            mAdapter.setSearchFilter(newText);
            revalidateAdapter();
            return false;
        }
    };

    /**
     * Closing the search view clears the filter so all items show again.
     */
    SearchView.OnCloseListener closeSearchListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            currentSearchFilter = "";
            mAdapter.setSearchFilter("");
            revalidateAdapter();
            return false;
        }
    };

    /**
     * Runs the icon request on the thread pool; the connection reports back to this task's own
     * callbacks, not the activity's.
     */
    class GetIcons extends AsyncTask<Void, Void, Void> implements SimpleConnectionListener<JsonObject> {

        @Override
        protected Void doInBackground(Void... params) {
            Connect con =
                    new Connect(RemoveProductsActivity.this, JsonObject.class, "GetIcons", this);
            con.setAPI(CONNECTIONS.API.V1);
            AccountGeneral accountGeneral = AccountGeneral.getInstance(RemoveProductsActivity.this);
            // The query lists every appearance key collected so far, separated by commas.
            String url = accountGeneral.getServer() + "api/v1/producttypes/?producttype_id=" + getProductTypeString();
            con.execute(RemoveProductsActivity.this, url);
            return null;
        }

        @Override
        public void onConnectionFailed(int requestCode, int statusCode) {
            setState(STATE.ERROR);
        }

        @Override
        public void onConnectionSuccess(JsonObject data) {
            JsonArray productTypes = data.getAsJsonArray("producttypes");
            // If "producttypes" is missing or empty, no items are added, so after menuReady is set
            // the screen shows EMPTY.
            if (productTypes != null && productTypes.size() > 0) {
                for (JsonElement productType : productTypes) {
                    JsonObject entry = productType.getAsJsonObject();
                    // Each entry maps a product type number to its image URL, overwriting the
                    // empty placeholder.
                    int fkProduct = JSON.INSTANCE.getAsInt(entry.get("producttype"));
                    String imageUrl = JSON.INSTANCE.getAsString(entry.get("image"));
                    imageUrls.put(fkProduct, imageUrl);
                }
                for (ProductUninstallItem item : items) {
                    // An item whose key got no entry keeps the empty placeholder as its image.
                    String url = imageUrls.get(item.getAppearance());
                    item.setImage(url);
                    mAdapter.add(item, "");
                }
            }

            // Applies the current search text to the newly added items so a filter typed during
            // loading still holds.
            mAdapter.flushFilter(currentSearchFilter);
            menuReady = true;
            revalidateAdapter();
        }
    }

    /**
     * SparseArray keeps keys in ascending order, so keys 12, 3 and 7 give "3,7,12"; with no keys
     * the result is an empty string.
     */
    public String getProductTypeString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < imageUrls.size(); i++) {
            int fkp = imageUrls.keyAt(i);
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(fkp);
        }
        return sb.toString();
    }
}
