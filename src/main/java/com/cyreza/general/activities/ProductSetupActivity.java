/*
 * Lets the user rename a stored device and choose its product image, then sends both to the
 * server. init loads the device and starts a two-step fetch. The activity's own
 * onConnectionSuccess turns the first reply into a list of appearance ids, and imageListener turns
 * the second into grid items. The save action is inflated only in IDLE, which the image load
 * reaches. save returns to LOADING and issues a PUT. Success updates the local model, posts a
 * DeviceUpdateEvent and closes; failure offers a retry snackbar.
 */
package com.cyreza.general.activities;

import android.accounts.Account;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.general.events.DeviceUpdateEvent;
import com.cyreza.install.adapters.ProductImageRecyclerAdapter;
import com.cyreza.install.events.ProductImageSelectedEvent;
import com.cyreza.install.items.ProductImageItem;
import com.cyreza.install.items.ProductUninstallItem;
import com.cyreza.install.wizards.RemoveWizardActivity;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.FullConnectionListener;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.conn.connections.WriteJsonConnect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.DeviceModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Response;
import com.squareup.otto.Subscribe;

public class ProductSetupActivity extends ResponsiveActivity<JsonObject> implements View.OnClickListener {
    /**
     * Anchor view for the save-error snackbar.
     */
    private View messageHost;
    /**
     * Kept so that a new error snackbar can dismiss the previous one first.
     */
    private Snackbar snackbar;

    public ImageView imageView;
    public TextInputEditText editText;
    /**
     * Id of the currently chosen product image; it starts as the device's stored image, is
     * replaced by each ProductImageSelectedEvent, and is sent as "appearance" by save.
     */
    public int image;
    public DeviceModel deviceModel;

    public ProductImageRecyclerAdapter adapter;
    public RecyclerView mRecyclerView;
    public GridLayoutManager layoutManager;
    /**
     * Span count of the grid, set in init; revalidateRecyclerView divides the item count by it to
     * get rows.
     */
    public int columnCount;

    /**
     * Name sent by the latest save; saveListener reads it on success to detect and apply a rename.
     */
    private String newName;

    /**
     * Receives the result of the PUT issued by save.
     */
    FullConnectionListener<JsonObject> saveListener = new FullConnectionListener<JsonObject>() {

        @Override
        public void onConnectionFailed(int statusCode, int errorCode) {
            // Returning to IDLE re-inflates the save action, so the user can try again from the
            // menu as well as from the snackbar.
            setState(STATE.IDLE);
            createSnackbar();
        }

        @Override
        public void onConnectionSuccess(JsonObject result) {
            LOG.D("GREAT SUCCESS!");
            // Result code 1234 is reported to the calling screen before finish.
            setResult(1234);

            // Both flags are computed before the model fields are overwritten below; after those
            // assignments they would always be false.
            boolean nameChanged = !deviceModel.name.equals(newName);
            boolean imageChanged = deviceModel.image != image;
            deviceModel.name = newName;
            deviceModel.image = image;
            deviceModel.save();
            DeviceUpdateEvent event = new DeviceUpdateEvent(deviceModel);
            event.nameChanged = nameChanged;
            event.imageChanged = imageChanged;
            // Subscribers learn which of the two fields changed through the event's flags.
            BusProvider.getInstance().post(event);

            finish();
        }

        @Override
        public void onConnectionSuccess(Response<JsonObject> result) {

        }
    };

    /**
     * Receives the image list requested by initImageLoader.
     */
    SimpleConnectionListener<JsonObject> imageListener = new SimpleConnectionListener<JsonObject>() {

        @Override
        public void onConnectionSuccess(JsonObject jsonObj) {
            LOG.D(jsonObj.toString());
            // Each entry under "producttypes" becomes one grid item.
            JsonArray images = jsonObj.getAsJsonArray("producttypes");

            for (JsonElement jse : images) {
                JsonObject image = jse.getAsJsonObject();
                ProductImageItem item = new ProductImageItem(image);
                adapter.add(item);

                // The entry whose id matches the device's stored image is also shown in the header
                // preview.
                if (item.id == deviceModel.image) {
                    CONNECTIONS.LoadImage(ProductSetupActivity.this, item.url, imageView);
                }
            }
            adapter.notifyDataSetChanged();
            // Resizing happens only after all items are added, since the height is derived from
            // the item count.
            revalidateRecyclerView();
            // Reaching IDLE here is what makes the save action appear.
            setState(STATE.IDLE);
        }

        @Override
        public void onConnectionFailed(int statusCode, int errorCode) {
        }
    };

    @Override
    public void setState(STATE state) {
        super.setState(state);
        // Forces onCreateOptionsMenu to run again, so the save action tracks the current state.
        invalidateOptionsMenu();
    }

    public void save() {
        // LOADING hides the save action until the request ends, so it cannot be pressed twice.
        setState(STATE.LOADING);

        JsonObject data = new JsonObject();
        newName = editText.getText().toString();
        // An empty field keeps the current name, so the request never carries an empty name.
        if (newName.length() == 0) newName = deviceModel.name;
        data.addProperty("name", newName);
        data.addProperty("appearance", image);

        WriteJsonConnect connect = new WriteJsonConnect(this, "InstallUpdate", saveListener);
        connect.setAPI(CONNECTIONS.API.V1);
        connect.setData(data);
        connect.setMethod("PUT");
        // PUT to this device's product endpoint on the account's server, keyed by device_id rather
        // than the local row id.
        connect.execute(this, AccountGeneral.getInstance(this).getServer() + "api/v1/products/" + deviceModel.device_id + "/");
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every close of this screen, including after save, uninstall and the home
        // button: no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, grid selections arrive
        // through onEvent.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(ProductImageSelectedEvent event) {
        CONNECTIONS.LoadImage(this, event.url, imageView);
        this.image = event.id;
    }

    @Override
    public int getIdleID() {
        return R.id.product_info;
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_product_setup;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While loading, the menu stays empty.
        if (state == STATE.IDLE) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.product_setup, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        DashApplication.postTracker(this, this.getClass());

        // Tinted only when the base class provides a loading view.
        if (loading != null) loading.setBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.bnx_bg_color_light));
        setState(STATE.LOADING);

        // A missing "id" extra gives -1, and only positive ids are looked up.
        long device_id = getIntent().getLongExtra("id", -1);

        if (device_id > 0) {
            deviceModel = DeviceModel.load(DeviceModel.class, device_id);
        }

        // The fallback 98 applies only when no device was found, and the check below then closes
        // the screen.
        if (deviceModel != null) image = deviceModel.image;
        else image = 98;

        // Without a stored device there is nothing to edit, so the screen closes.
        if (deviceModel == null) {
            finish();
            return;
        }

        TextView uninstall = findViewById(R.id.uninstall_product);
        uninstall.setVisibility(View.VISIBLE);

        uninstall.setOnClickListener(v -> {
            Account account = AccountGeneral.getInstance(this).currentAccount;
            // With no account or the "demo" account, only a dialog is shown; the uninstall wizard
            // needs a real account.
            if (account == null || account.name.equals("demo")) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, com.cyreza.lib.core.R.style.CustomDialogTheme);
                alertDialogBuilder.setTitle(getString(R.string.demo_mode));
                alertDialogBuilder.setMessage(getString(R.string.not_in_demo_mode));
                alertDialogBuilder.setPositiveButton("OK", null);
                alertDialogBuilder.show();
            } else {
                Intent intent = new Intent(this, RemoveWizardActivity.class);
                intent.putExtra("Item", new ProductUninstallItem(deviceModel));
                // Request code 205 is matched in onActivityResult.
                startActivityForResult(intent, 205);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });

        initToolBar();

        messageHost = findViewById(R.id.message_host);
        imageView = findViewById(androidx.preference.R.id.image);
        editText = findViewById(R.id.edit);
        TextInputLayout editInputLayout = findViewById(R.id.edit_input_layout);
        editInputLayout.setHint(deviceModel.name);
        editText.setText(deviceModel.name);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            LOG.D("onFocusChange");
            // Losing focus, for example through hideKeyboard, hides the soft keyboard.
            if (!hasFocus) General.hideSoftKeyboard(this);
        });
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off and an explicit height set by revalidateRecyclerView, the grid
        // shows every row at full height instead of scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);

        // Returning true for ACTION_MOVE consumes drags, so the grid itself does not scroll; other
        // touch actions are not consumed here.
        mRecyclerView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        mRecyclerView.setOnClickListener(v -> General.hideSoftKeyboard(this));

        int margin = 80;
        // General.calcColumns with a margin of 80 yields the number of grid columns, used as the
        // span count, not a pixel width.
        int width = General.calcColumns(this, margin);
        columnCount = width;
        layoutManager = new GridLayoutManager(this, width);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ProductImageRecyclerAdapter();
        mRecyclerView.setAdapter(adapter);
        // Runs last because the reply chain uses adapter, columnCount and mRecyclerView, all set
        // above.
        initImageGrid();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setTitle(R.string.product_settings);
        toolbar.setSubtitle(deviceModel.name);
        // On API 21 and later the app bar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.app_bar_layout).setPadding(0, General.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * First of two requests: it fetches the product type matching the device's type, with this
     * activity as the listener.
     */
    void initImageGrid() {
        Connect connect = new Connect<JsonObject>(this, JsonObject.class, "InstallProductImages", this);
        connect.setAPI(CONNECTIONS.API.V1);
        connect.execute(this, AccountGeneral.getInstance(this).getServer() + "api/v1/producttypes/?fields=image,producttype,appearance&producttype_id=" + deviceModel.type);
    }

    /**
     * Sizes the grid so that all rows fit. The row count is rounded up. Example: 7 items in 3
     * columns give 7/3 = 2 plus 1 extra, so 3 rows and a height of 3 * itemSize + 5.
     */
    void revalidateRecyclerView() {
        // Fixed pixel height of one grid row.
        int itemSize = getResources().getDimensionPixelSize(R.dimen.product_height);

        int totalItems = adapter.getItemCount();
        int extra = 0;
        if (totalItems % columnCount != 0) extra = 1;
        int rows = (totalItems / columnCount) + extra;
        int totalHeight = itemSize * rows;
        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        params.height = totalHeight + 5;
        mRecyclerView.setLayoutParams(params);
    }

    /**
     * Reply to initImageGrid: the appearance ids of the first returned product type are joined
     * into a comma list, e.g. [3, 7, 9] becomes "3,7,9", and passed to initImageLoader.
     */
    @Override
    public void onConnectionSuccess(JsonObject obj) {
        JsonArray array = obj.getAsJsonArray("producttypes");
        // first suppresses the comma before the first id.
        boolean first = true;
        StringBuilder list = new StringBuilder();
        JsonArray array2 = array.get(0).getAsJsonObject().getAsJsonArray("appearance");
        for (JsonElement je : array2) {
            if (first) first = false;
            else list.append(",");
            list.append(je.getAsInt());
        }
        initImageLoader(list.toString());
    }

    public void initImageLoader(String list) {
        // Second request, answered by imageListener, which fills the grid.
        Connect connect = new Connect<JsonObject>(this, JsonObject.class, "InstallProductImages", imageListener);
        connect.setAPI(CONNECTIONS.API.V1);
        connect.execute(this, AccountGeneral.getInstance(this).getServer() + "api/v1/producttypes/?fields=image,producttype&producttype_id=" + list);
    }

    /**
     * Moving focus to v takes it from the name field, whose focus listener also hides the
     * keyboard.
     */
    public void hideKeyboard(View v) {
        LOG.D("hideKeyboard");
        v.requestFocus();
        General.hideSoftKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the uninstall wizard closes this screen, whatever its result code.
        if (requestCode == 205) finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LOG.ENERGY("ON OPTIONS ITEM SELECTED");
        switch (item.getItemId()) {
            case R.id.action_save:
                save();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    public void createSnackbar() {
        // Dismissing the previous snackbar keeps repeated failures from stacking.
        if (snackbar != null) snackbar.dismiss();
        snackbar = Snackbar.make(messageHost, R.string.product_save_error, Snackbar.LENGTH_LONG);
        // The retry action's listener is this activity, whose onClick calls save again.
        snackbar.setAction(com.cyreza.lib.core.R.string.retry, this);
        snackbar.show();
    }

    @Override
    public void onClick(View v) {
        save();
    }
}
