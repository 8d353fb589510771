/*
 * Creates or updates the product on the server, then drives the install web page until it reports
 * success. update picks between doing nothing and starting an install. If the user has no server
 * account id yet, it is fetched first through UserIdFetcher, and startInstall then sends either a
 * new-product request or a PUT of name and appearance. Either success response runs a login check
 * in PreWebviewLoginCheck, which loads the install page for finalProductId. The page reports back
 * through changeInstallState, which sets the wizard buttons. On a success status it first runs a
 * gateway sync, whose progress arrives in updateState, and the final buttons are enabled once the
 * sync reports SUCCESS.
 */
package com.cyreza.install.steps;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyreza.general.GATEWAY;
import com.cyreza.general.GatewaySyncHandler;
import com.cyreza.general.listeners.GatewaySyncListener;
import com.cyreza.general.listeners.SimpleWebViewListener;
import com.cyreza.install.InstallWebViewClient;
import com.cyreza.install.events.ButtonStateChangedEvent;
import com.cyreza.install.events.InstallNextPressedEvent;
import com.cyreza.install.items.ProductInstallItem;
import com.cyreza.install.wizards.InstallWizardActivity;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.FullConnectionListener;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.conn.connections.WriteJsonConnect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.JSON;
import com.cyreza.lib.core.LocaleHelper;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.BaseWizardStep;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Response;
import com.squareup.otto.Subscribe;

public class InstallProductInstallStep extends BaseWizardStep implements SimpleWebViewListener, FullConnectionListener<JsonObject>, GatewaySyncListener {

    /**
     * Status strings the page passes to changeInstallState; STATUS and CONTINUE have no case of
     * their own in applyInstallState, so they fall to the default branch, which hides the back
     * button.
     */
    class Install {
        public class State {
            public static final String STATUS = "status";
            public static final String PREP = "prep";
            public static final String CONTINUE = "continue";
            public static final String SUCCESS = "success";
            public static final String WARNING = "warning";
            public static final String RETRY = "retry";
            public static final String ERROR = "error";
        }
    }

    private WebView webView;
    /**
     * The button text from the page's success callback is held here until updateSyncInfo sees
     * SUCCESS and posts the final button state.
     */
    private String finalButtonText;
    private GatewaySyncHandler gatewaySyncHandler;

    private TextView syncTitle;
    private TextView syncImage;
    private View sync;
    private Animation syncAnim;
    private Animation syncFinishedAnim;
    /**
     * -1 means no product exists yet, so startInstall creates one; any other value is either taken
     * from the selected item in update or read from the create response, and it is used in the PUT
     * URL and the install page URL.
     */
    private int finalProductId = -1;

    @ContextVariable
    private ProductInstallItem selected;
    @ContextVariable
    private String name;
    @ContextVariable
    private int image;
    private String finalBackText;

    private UserModel user;
    private int user_id;
    /**
     * Last status reported by the page, echoed back to it when Next is pressed; it stays null
     * until the first callback.
     */
    private String currentState = null;

    @Override
    public void onExit(int exit) {
        // Only exit code 1 marks the step incomplete; other codes do nothing here.
        if (exit == 1) {
            notifyIncomplete();
        }
    }

    @Override
    public void updateState(GATEWAY.SYNC status) {
        // A repeated status is ignored, so the icon animation is not restarted on every identical
        // report.
        if (currentSyncState != status) {
            currentSyncState = status;
            // GATEWAY_SYNCING is the state in which stateChangeAction shows the sync panel.
            setNewState(STATE.GATEWAY_SYNCING);
            updateSyncInfo();
        }
    }

    private GATEWAY.SYNC currentSyncState = null;

    private void updateSyncInfo() {

        switch (currentSyncState) {
            // ACCEPTED starts the grey spinning sync icon that SENDING, VERIFYING and PROGRAMMING
            // keep running, since they only change the title.
            case ACCEPTED:
                syncImage.setText(com.cyreza.lib.core.R.string.mdi_sync);
                if (getContext() != null)
                    syncImage.setTextColor(ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.text_54));
                syncImage.startAnimation(syncAnim);
                syncTitle.setText(com.cyreza.dashboard.R.string.gateway_sync_accepted);
                break;
            case UNINITIALIZED:
                syncTitle.setText(com.cyreza.dashboard.R.string.gateway_sync_accepted);
                break;
            case SENDING:
                syncTitle.setText(com.cyreza.dashboard.R.string.gateway_sync_sending);
                break;
            case VERIFYING:
                syncTitle.setText(com.cyreza.dashboard.R.string.gateway_sync_verifying);
                break;
            case PROGRAMMING:
                syncTitle.setText(com.cyreza.dashboard.R.string.gateway_sync_programming);
                break;
            case SUCCESS:
                syncImage.setText(com.cyreza.lib.core.R.string.mdi_check);
                if (getContext() != null)
                    syncImage.setTextColor(ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.cyreza_green));
                syncImage.startAnimation(syncFinishedAnim);
                syncTitle.setText(com.cyreza.dashboard.R.string.install_success);
                // Only here do the texts stored by applyInstallState reach the buttons, so after a
                // success status the user cannot move on until the sync completes.
                BusProvider.getInstance().post(new ButtonStateChangedEvent(false, true, finalBackText, finalButtonText, true));
                break;
            case ERROR:
                syncTitle.setText(com.cyreza.dashboard.R.string.gateway_sync_error);
                // Stopping the spin marks the error; a tap on the panel then starts a new sync,
                // handled in onViewCreated.
                syncImage.clearAnimation();
                break;
        }

    }

    @Override
    public void stateChangeAction(STATE newState) {
        super.stateChangeAction(newState);
        // The sync panel may be missing from the layout; when present it is visible only while
        // syncing and hidden in every other state.
        if (sync != null) {
            sync.setVisibility(newState == STATE.GATEWAY_SYNCING ? View.VISIBLE : View.GONE);
        }
    }

    public InstallProductInstallStep() {
        LOG.WIZARD("Constructor called");
    }

    @Subscribe
    public void onEvent(InstallNextPressedEvent event) {
        // Hands the last reported status back to the page, for example activateButton('warning');
        // before any callback the page receives the text 'null'.
        webView.loadUrl("javascript:activateButton('" + currentState + "')");
    }

    @Override
    public void update(Bundle bundle) {
        boolean startInstall = false;
        if (bundle != null) {
            // The bundle's values are compared with the current ones before they replace them, and
            // the current ones serve as defaults when a key is absent.
            String name = bundle.getString("name", this.name);
            int image = bundle.getInt("image", this.image);
            // An existing product the step has not handled yet: for example, id 42 with
            // finalProductId -1 sets finalProductId to 42 and starts, and startInstall then takes
            // the update path because the id is no longer -1.
            if (selected.getProductId() > 0 && (finalProductId != selected.getProductId())) {
                finalProductId = selected.getProductId();
                startInstall = true;
            } else if (
                    finalProductId == -1
                            || (finalProductId > 0
                            && (!this.name.equals(name) || this.image != image))
            ) {
                // Starts when nothing was created yet, or when an existing product's name or image
                // differs from the bundle, so returning with the same choices does not resend.
                startInstall = true;
            }
            this.name = name;
            this.image = image;
        }
        if (!startInstall) {
            // Nothing to send: toggling visibility makes the web view redraw with its current
            // page.
            webView.invalidate();
            webView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
        } else {
            // Back is shown and the main button is disabled with the start text until the page
            // enables it.
            BusProvider.getInstance().post(new ButtonStateChangedEvent(true, false, null, getString(com.cyreza.dashboard.R.string.start)));
            if (user == null) user = AccountGeneral.getInstance(getContext()).getCurrentUser();
            // A server id of 0 or below means the account id is unknown, so it is fetched before
            // any product request.
            if (user.server_user_id > 0) {
                user_id = user.server_user_id;
                setNewState(STATE.LOADING);
                startInstall();
            } else {
                setNewState(STATE.LOADING);
                startAccountFetch();
            }

        }
    }

    /**
     * Resolves the user's server account id from the accounts list, stores it on the user, then
     * continues the install.
     */
    class UserIdFetcher implements SimpleConnectionListener<JsonObject> {

        @Override
        public void onConnectionFailed(int errorCode, int responseCode) {
            setNewState(STATE.ERROR);
        }

        @Override
        public void onConnectionSuccess(JsonObject success) {
            LOG.INSTALL(success.toString());
            JsonArray array = success.get("accounts").getAsJsonArray();
            // With an empty list nothing further is called and the step stays in LOADING.
            if (array.size() > 0) {
                // Only the first account in the list is used.
                JsonObject account = array.get(0).getAsJsonObject();
                user.server_user_id = JSON.INSTANCE.getAsInt(account.get("account"));
                user_id = user.server_user_id;
                user.save();
                LOG.INSTALL("SERVER_USER_ID: " + user_id);
                startInstall();
            }
        }
    }

    private void startInstall() {
        if (finalProductId == -1) {
            startNewInstall();
        } else {
            updateInstall();
        }
    }

    /**
     * Sends only name and appearance to the existing product's URL; the product type and account
     * are not resent.
     */
    private void updateInstall() {
        JsonObject request = new JsonObject();
        request.addProperty("name", name);
        request.addProperty("appearance", image);

        WriteJsonConnect connect = new WriteJsonConnect(getContext(), "InstallUpdate", this);
        connect.setAPI(CONNECTIONS.API.V1);
        connect.setData(request);
        connect.setMethod("PUT");
        connect.execute(
                getContext(),
                AccountGeneral.getInstance(getContext()).getServer() + "api/v1/products/"
                        + finalProductId + "/"
        );
    }

    /**
     * Builds a new product from the selected type, the resolved account id and the chosen name and
     * image; the response carries the new product's id.
     */
    private void startNewInstall() {
        LOG.INSTALL("Start Installer");
        LOG.INSTALL("Account: " + user_id);
        LOG.INSTALL("ProductType: " + selected.getProductType());
        LOG.INSTALL("Name: " + name);
        LOG.INSTALL("Image: " + image);

        JsonObject request = new JsonObject();
        request.addProperty("producttype", selected.getProductType());
        request.addProperty("account", user_id);
        request.addProperty("name", name);
        request.addProperty("appearance", image);

        WriteJsonConnect connect = new WriteJsonConnect(getContext(), "InstallStarter", this);
        connect.setAPI(CONNECTIONS.API.V1);
        connect.setData(request);
        connect.execute(
                getContext(),
                AccountGeneral.getInstance(getContext()).getServer()
                        + "api/v1/products/"
        );
    }

    private void startAccountFetch() {
        // Uses its own listener, so the account list does not reach this step's product response
        // handlers.
        Connect connect = new Connect<>(getContext(), JsonObject.class, "UserIdFetcher", new UserIdFetcher());
        connect.setAPI(CONNECTIONS.API.V1);
        connect.execute(
                getContext(),
                AccountGeneral.getInstance(getContext()).getServer() + "api/v1/accounts/"
        );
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
        return com.cyreza.dashboard.R.layout.install_product_install;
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

        // The loading view is given a white background whenever the base class provides one.
        if (getLoading() != null) {
            getLoading().setBackgroundColor(ContextCompat.getColor(view.getContext(), com.cyreza.lib.core.R.color.white));
        }

        syncAnim = AnimationUtils.loadAnimation(view.getContext(), com.cyreza.dashboard.R.anim.rotate_infinite);
        syncFinishedAnim = AnimationUtils.loadAnimation(view.getContext(), com.cyreza.dashboard.R.anim.menu_in_popup);

        sync = view.findViewById(com.cyreza.dashboard.R.id.sync);
        if (sync != null) {
            syncTitle = sync.findViewById(androidx.media.R.id.info);
            syncImage = sync.findViewById(androidx.preference.R.id.image);
            // Taps only act after a sync error; each one starts a fresh GatewaySyncHandler that
            // reports back to updateState.
            sync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentSyncState == GATEWAY.SYNC.ERROR) {
                        gatewaySyncHandler = new GatewaySyncHandler(getContext(), AccountGeneral.getInstance(getContext()).currentAccount, InstallProductInstallStep.this);
                        gatewaySyncHandler.execute();
                    }
                }
            });
        }

        setNewState(STATE.LOADING);

        // The web view is built in code and added at index 0 of the container, so the other
        // children draw over it.
        webView = new WebView(view.getContext());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams1);
        // The web view is registered as the idle view, which applyInstallState reveals by
        // switching to IDLE.
        setIdle(webView);
        RelativeLayout layout = view.findViewById(com.cyreza.lib.core.R.id.container);
        layout.addView(webView, 0);

        InstallWebViewClient webViewClient = new InstallWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page calls changeInstallState under the name JSInterface.
        webView.addJavascriptInterface(this, "JSInterface");
    }

    /**
     * Check if we're logged in before loading the install page
     */
    class PreWebviewLoginCheck implements SimpleConnectionListener<String> {

        @Override
        public void onConnectionFailed(int errorCode, int responseCode) {
            setNewState(STATE.ERROR);
        }

        @Override
        public void onConnectionSuccess(String success) {
            // Both a missing body and the literal reply "Please login" count as not logged in, and
            // the page is not loaded.
            if (success == null || success.equals("Please login")) {
                setNewState(STATE.ERROR);
            } else {
                String language = LocaleHelper.INSTANCE.getLanguage(getContext());
                // For example, product 42 with language "en" gives server +
                // "install/app/product/42/?language=en".
                String url = AccountGeneral.getInstance(getContext()).getServer() + "install/app/product/" + finalProductId + "/?language=" + language;
                LOG.INSTALL("LoadWeb: " + url);
                CONNECTIONS.LoadWeb(url, webView, true);
            }
        }
    }

    @JavascriptInterface
    public void changeInstallState(String statusArg, String textArg, boolean enabledArg) {
        // The page calls in on its own thread; views and the main-thread bus are used on the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) applyInstallState(statusArg, textArg, enabledArg);
        else webView.post(() -> applyInstallState(statusArg, textArg, enabledArg));
    }

    private void applyInstallState(String statusArg, String textArg, boolean enabledArg) {
        LOG.INSTALL("changeInstallState");

        LOG.INSTALL("State: " + statusArg);
        LOG.INSTALL("Text: " + textArg);
        LOG.INSTALL("Enabled: " + (enabledArg ? "True" : "False"));

        LOG.INSTALL("Set State IDLE");
        // The loading view is replaced by the page once the page enables the button or reports an
        // error or warning, so those messages are visible.
        if (enabledArg || statusArg.equals(Install.State.ERROR) || statusArg.equals(Install.State.WARNING)) {
            setNewState(STATE.IDLE);
        }
        // A JavaScript undefined arrives as the text "undefined"; turning it into null lets the
        // button event fall back to no text.
        if (textArg.equals("undefined")) {
            textArg = null;
        }
        boolean intercept = false;
        boolean back = true;
        String backText = null;
        // Success sets the back text and defers the button update; prep, error, warning and retry
        // keep back visible, and any other status hides it.
        switch (statusArg) {
            case Install.State.SUCCESS:
                backText = getString(com.cyreza.dashboard.R.string.other_product);
                intercept = true;
                break;
            case Install.State.PREP:
            case Install.State.ERROR:
            case Install.State.WARNING:
            case Install.State.RETRY:
                break;
            default:
                back = false;
                break;
        }
        // A successful install first syncs the gateway before updating the buttons
        if (intercept) {
            // Held until updateSyncInfo sees SUCCESS, which posts them with the final button
            // state.
            finalBackText = backText;
            finalButtonText = textArg;
            // Created once for the first sync; a tap on the sync panel after an error makes a new one.
            if (gatewaySyncHandler == null) {
                gatewaySyncHandler = new GatewaySyncHandler(getContext(), AccountGeneral.getInstance(getContext()).currentAccount, InstallProductInstallStep.this);
            }
            gatewaySyncHandler.execute();
        } else {
            BusProvider.getInstance().post(new ButtonStateChangedEvent(back, enabledArg, backText, textArg));
        }

        currentState = statusArg;
        // A button labelled "Retry" is treated as the retry status, whatever status the page sent,
        // so the next Next press sends 'retry'.
        if (textArg != null && textArg.equals("Retry")) {
            currentState = Install.State.RETRY;
        }
    }

    @Override
    public void onPageRedirect(WebView view, String url) {
        LOG.INSTALL("REDIRECT: " + url);
    }

    @Override
    public void onPageFinish(WebView view, String url) {
        LOG.INSTALL("onPageFinish");
    }

    @Override
    public void onConnectionFailed(int errorCode, int responseCode) {
        LOG.INSTALL("Install Failed: error: " + errorCode + " response: " + responseCode);
        setNewState(STATE.ERROR);
    }

    @Override
    public void onConnectionSuccess(JsonObject success) {
        // Result code 204 is set on the wizard activity as soon as the product request succeeds,
        // before the page loads.
        if (getActivity() instanceof InstallWizardActivity) {
            ((InstallWizardActivity)getActivity()).setMyResult(204);
        }
        // This overload does not read a product id, so the page uses whatever finalProductId
        // already holds.
        Connect connect = new Connect<>(getContext(), String.class, "LoginInstallCheck", new PreWebviewLoginCheck());
        connect.execute(
                getContext(),
                AccountGeneral.getInstance(getContext()).getServer() + "accounts/app/login/"
        );
    }

    @Override
    public void onConnectionSuccess(Response<JsonObject> response) {
        LOG.INSTALL("onConnectionSuccess with response");
        if (getActivity() instanceof InstallWizardActivity) {
            ((InstallWizardActivity)getActivity()).setMyResult(204);
        }
        if (response != null && response.getResult() != null) {
            JsonObject result = response.getResult();
            // The new product's id from the "product" field replaces -1, so later updates take the
            // PUT path and the page loads for this product.
            finalProductId = JSON.INSTANCE.getAsInt(result.get("product"));
            // Check the login before loading the installer
            Connect connect = new Connect<>(getContext(), String.class, "LoginInstallCheck", new PreWebviewLoginCheck());
            connect.execute(
                    getContext(),
                    AccountGeneral.getInstance(getContext()).getServer() + "accounts/app/login/"
            );
        } else {
            // A missing result stops the flow here, and the step stays in LOADING.
            LOG.INSTALL("Response was NULL!?!");
        }
    }

}
