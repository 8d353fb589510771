/*
 * Lets the user name the product being installed and pick its image, then hands both choices on to
 * the wizard. The name field starts with the selected product's name, and the image starts with
 * its stored image. The image grid is filled from a server query whose listener is this step; the
 * grid is then resized to fit every tile. A ProductImageSelectedEvent from the grid swaps the
 * preview and records the chosen id. When the step exits with code 0, the current name and image
 * id are sent through notifyUpdate.
 */
package com.cyreza.install.steps;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.general.General;
import com.cyreza.install.adapters.ProductImageRecyclerAdapter;
import com.cyreza.install.events.ProductImageSelectedEvent;
import com.cyreza.install.items.ProductImageItem;
import com.cyreza.install.items.ProductInstallItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.BaseWizardStep;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

public class InstallProductInfoStep extends BaseWizardStep implements SimpleConnectionListener<JsonObject> {

    /**
     * Product being installed: it supplies the field's hint and fallback name, the first preview
     * image and the appearance ids used to query the grid.
     */
    @ContextVariable
    private ProductInstallItem selected;
    @ContextVariable
    private String name;
    /**
     * Id of the chosen image, not its URL; only the id is passed on in onExit and saved state.
     */
    @ContextVariable
    private int image;

    public ImageView imageView;
    public RecyclerView mRecyclerView;
    public ProductImageRecyclerAdapter adapter;

    /**
     * Set once in onViewCreated and shared by the grid layout and the row math in
     * revalidateRecyclerView, so both agree on how many tiles fit in a row.
     */
    private int columnCount;

    @Override
    public void onExit(int exit) {

        // Only exit code 0 forwards the choices; any other code leaves the next step without an
        // update from here.
        if (exit == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putInt("image", image);

            notifyUpdate(bundle);
        }

    }

    public InstallProductInfoStep() {
        LOG.INSTALL("Constructor called");
    }

    @Subscribe
    public void onEvent(ProductImageSelectedEvent event) {
        CONNECTIONS.LoadImage(getContext(), event.url, imageView);
        image = event.id;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("Item", selected);
        outState.putString("name", name);
        outState.putInt("image", image);

        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutID() {
        return com.cyreza.dashboard.R.layout.install_product_info;
    }

    @Override
    public int getIdleID() {
        return 0;
    }

    @Override
    public String getTitle() {
        return getString(com.cyreza.dashboard.R.string.wizard_product_board_name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(androidx.preference.R.id.image);

        TextInputEditText edit = view.findViewById(com.cyreza.dashboard.R.id.edit);
        TextInputLayout editLayout = view.findViewById(com.cyreza.dashboard.R.id.edit_input_layout);
        editLayout.setHint(selected.getName());
        edit.setText(selected.getName());
        // The listener is added after setText, so the initial fill does not assign name; name
        // keeps its context value until the user actually edits the field.
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LOG.D("New text: " + s);
                // An emptied field falls back to the product's own name, so this listener never
                // leaves name empty.
                if (s.length() == 0) {
                    name = selected.getName();
                } else {
                    name = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit.setOnFocusChangeListener((v, hasFocus) -> {
            LOG.D("onFocusChange");
            // Hide the keyboard when the field loses focus
            if (!hasFocus) General.hideSoftKeyboard(getActivity());
        });

        // ## RecyclerView

        mRecyclerView = view.findViewById(com.cyreza.dashboard.R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // revalidateRecyclerView sets the height to fit every row, so the grid does not need to
        // scroll on its own inside the page.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setOnClickListener(v -> {
            General.hideSoftKeyboard(getActivity());
        });

        columnCount = General.calcColumns(getContext(), 80);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ProductImageRecyclerAdapter();
        mRecyclerView.setAdapter(adapter);

        CONNECTIONS.LoadImage(getContext(), selected.getImage(), imageView);

        initImageGrid();
    }

    private void initImageGrid() {
        // This step is its own listener, so the result arrives in onConnectionSuccess below, which
        // fills the adapter.
        Connect connect = new Connect<>(getContext(), JsonObject.class, "InstallProductImages", this);
        connect.setAPI(CONNECTIONS.API.V1);
        connect.execute(
                getContext(),
                AccountGeneral.getInstance(getContext()).getServer() + "api/v1/producttypes/"
                        + "?fields=image,producttype&producttype_id="
                        + selected.getAppearancesString()
        );
    }

    @Override
    public void onConnectionFailed(int errorCode, int responseCode) {

    }

    private void revalidateRecyclerView() {
        int size = getResources().getDimensionPixelSize(com.cyreza.dashboard.R.dimen.product_height);
        int count = adapter.getItemCount();
        // Rows are the item count divided by columns, rounded up: 7 items in 3 columns gives 7/3 =
        // 2 with remainder 1, so 3 rows and a height of 3 times product_height. No items gives a
        // height of 0.
        int rem = count % columnCount;
        count = (count / columnCount);
        if (rem != 0) {
            count++;
        }


        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = size * count;
        mRecyclerView.setLayoutParams(layoutParams);

    }

    @Override
    public void onConnectionSuccess(JsonObject success) {
        LOG.D(success.toString());

        JsonArray types = success.getAsJsonArray("producttypes");
        for (JsonElement element : types) {
            JsonObject object = element.getAsJsonObject();
            ProductImageItem item = new ProductImageItem(object);
            // Each entry in producttypes becomes one grid tile, in the order the server returns
            // them.
            adapter.add(item);
        }
        adapter.notifyDataSetChanged();
        // Runs after the items are added, because the height depends on the new item count.
        revalidateRecyclerView();
    }
}
