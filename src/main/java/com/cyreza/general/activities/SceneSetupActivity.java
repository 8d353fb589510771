/*
 * Lets the user rename one scene, keeping the local model and the server in step. init loads the
 * SceneModel whose id came in the intent, fills the name field and starts a server lookup by the
 * scene's on code. onConnectionSuccess takes the server's scene id from that lookup into realId
 * and goes IDLE, which rebuilds the menu so the save action appears. save PUTs the typed name to
 * that id, and saveListener then updates the local model, posts a SceneUpdateEvent and closes. A
 * failed save returns to IDLE and offers a retry snackbar that calls save again.
 */
package com.cyreza.general.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.general.events.SceneUpdateEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.FullConnectionListener;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.conn.connections.WriteJsonConnect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.models.SceneModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Response;

public class SceneSetupActivity extends ResponsiveActivity<JsonObject> implements View.OnClickListener {

    /**
     * Kept so that a snackbar still on screen is dismissed before a new one is shown.
     */
    Snackbar snackbar;
    View messageHost;
    public TextInputEditText editText;
    /**
     * Set by save() before the request and read by saveListener on success, so it holds the exact
     * name that was sent.
     */
    String newName;
    public SceneModel sceneModel;
    /**
     * Server-side scene id found by initSceneSync; it stays 0 until that lookup returns at least
     * one scene, and save() builds its URL from it.
     */
    int realId;

    /**
     * Handles the PUT started by save(); only the JsonObject success callback and the failure
     * callback do any work.
     */
    FullConnectionListener<JsonObject> saveListener = new FullConnectionListener<JsonObject>() {
        @Override
        public void onConnectionSuccess(Response<JsonObject> response) {

        }

        @Override
        public void onConnectionSuccess(JsonObject jsonResponse) {
            LOG.D("GREAT SUCCESS!");
            // The result code is set before finish() so the calling screen receives it.
            setResult(1234);
            // The local model is written and the event posted only when the name really changed; a
            // blank field was already replaced with the current name in save(), so it changes
            // nothing here.
            if (!sceneModel.name.equals(newName)) {
                sceneModel.name = newName;
                sceneModel.save();
                SceneUpdateEvent event = new SceneUpdateEvent(sceneModel);
                BusProvider.getInstance().post(event);
            }
            finish();
        }

        @Override
        public void onConnectionFailed(int errorResponse, int errorCode) {
            // Going back to IDLE brings the save action back, so the user can retry from the menu
            // as well as from the snackbar.
            setState(STATE.IDLE);
            createSnackbar();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy so the bus holds no reference to a finished
        // activity.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_scene_setup;
    }

    @Override
    public int getIdleID() {
        return R.id.product_info;
    }

    /**
     * The save menu is inflated only in IDLE, so it is hidden while loading or after a failed
     * lookup; setState invalidates the menu so this runs again on each change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (state == STATE.IDLE) {
            getMenuInflater().inflate(R.menu.product_setup, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LOG.ENERGY("ON OPTIONS ITEM SELECTED");

        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:
                save();
                return true;
            // The home item is the close icon set as the toolbar's navigation icon in initToolBar.
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        DashApplication.postTracker(this, getClass());

        if (loading != null) {
            loading.setBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.bnx_bg_color_light));
        }

        // Stays LOADING until the scene lookup answers.
        setState(STATE.LOADING);

        // The default of -1 and the positive check keep load() from running when no id was passed.
        long sceneId = getIntent().getLongExtra("id", -1);
        if (sceneId > 0) {
            sceneModel = SceneModel.load(SceneModel.class, sceneId);
        }

        initToolBar();

        messageHost = findViewById(R.id.message_host);

        editText = findViewById(R.id.edit);
        TextInputLayout til = findViewById(R.id.edit_input_layout);
        til.setHint(sceneModel.name);
        editText.setText(sceneModel.name);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LOG.D("onFocusChange");
                // Hides the keyboard as soon as the name field loses focus, for example after
                // hideKeyboard moves focus elsewhere.
                if (!hasFocus) General.hideSoftKeyboard(SceneSetupActivity.this);
            }
        });

        // Started last, after sceneModel and the views are ready, because the request reads
        // sceneModel.on.
        initSceneSync();
    }

    private void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);

        setTitle(R.string.scene_setup);
        toolbar.setSubtitle(sceneModel.name);

        // IF its lollipop, let it go under the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Top padding equal to the status bar height keeps the toolbar content below the
            // status bar.
            findViewById(R.id.app_bar_layout).setPadding(0, General.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Looks up the scene on the server by its on code; this activity is the listener, so the
     * answer arrives in onConnectionSuccess.
     */
    void initSceneSync() {
        Connect DEVICECHECK = new Connect<JsonObject>(this, JsonObject.class, "InstallProductImages", this);
        DEVICECHECK.setAPI(CONNECTIONS.API.V1);
        DEVICECHECK.execute(this, AccountGeneral.getInstance(this).getServer() + "api/v1/scenes/?code=" + sceneModel.on);
    }

    @Override
    public void onConnectionSuccess(JsonObject response) {
        // Only the first match is used; an empty array puts the screen in ERROR with no save
        // action.
        JsonArray array = response.getAsJsonArray("scenes");

        if (array.size() > 0) {
            realId = array.get(0).getAsJsonObject().get("scene").getAsInt();
            setState(STATE.IDLE);
        } else {
            setState(STATE.ERROR);
        }
    }

    /**
     * Requesting focus on the given view takes focus from the name field before the keyboard is
     * hidden.
     */
    public void hideKeyboard(View view) {
        LOG.D("hideKeyboard");
        view.requestFocus();

        General.hideSoftKeyboard(this);
    }

    public void save() {
        // Hide the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // enable loading state
        setState(STATE.LOADING);

        // commit the changes to the cloud

        JsonObject data = new JsonObject();
        newName = editText.getText().toString();
        // An empty field keeps the current name, e.g. "" is sent as the existing scene name.
        if (newName.length() == 0) newName = sceneModel.name;
        data.addProperty("name", newName);

        WriteJsonConnect SCENES = new WriteJsonConnect(this, "SceneUpdate", saveListener);
        SCENES.setAPI(CONNECTIONS.API.V1);
        SCENES.setData(data);
        SCENES.setMethod("PUT");
        // The request goes to api/v1/scenes/<realId>/, the id found by the lookup and not the
        // local sceneId.
        SCENES.execute(this, AccountGeneral.getInstance(this).getServer() + "api/v1/scenes/" + realId + "/");
    }

    @Override
    public void setState(STATE state) {
        super.setState(state);
        // This redraw the toolbar items
        invalidateOptionsMenu();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids close the screen with no exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Create and display a {@link Snackbar} indicating that a problem occurred while
     * saving the scene. It includes a retry option.
     *
     * @see #onClick(View)
     */
    public void createSnackbar() {
        /* Generate and show the Snackbar */
        if (snackbar != null) {
            snackbar.dismiss();
        }

        snackbar = Snackbar.make(messageHost,
                R.string.product_save_error,
                Snackbar.LENGTH_LONG);
        // The retry action uses this activity as its listener, so a tap runs onClick and save()
        // again.
        snackbar.setAction(com.cyreza.lib.core.R.string.retry, this);
        snackbar.show();
    }

    @Override
    public void onClick(View v) {
        save();
    }
}
