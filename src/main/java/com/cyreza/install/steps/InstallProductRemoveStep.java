/*
 * Runs a wizard step that removes a product through a server-hosted page shown in a WebView, then
 * syncs the gateway. onViewCreated builds the WebView and calls autoStart. If the user already has
 * a server id, startInstall runs a login check, and PreWebviewLoginCheck then loads the removal
 * page; otherwise UserIdFetcher first fetches and stores the id. The page reports progress through
 * changeInstallState, which either posts button states on the bus or, on success, starts a
 * GatewaySyncHandler whose progress comes back through updateState. Button texts are held from the
 * page's success report until the sync itself succeeds.
 */
package com.cyreza.install.steps;

import android.content.Context;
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

import com.cyreza.dashboard.R;
import com.cyreza.general.GATEWAY;
import com.cyreza.general.GatewaySyncHandler;
import com.cyreza.general.listeners.GatewaySyncListener;
import com.cyreza.general.listeners.SimpleWebViewListener;
import com.cyreza.install.InstallWebViewClient;
import com.cyreza.install.events.ButtonStateChangedEvent;
import com.cyreza.install.events.InstallNextPressedEvent;
import com.cyreza.install.items.ProductUninstallItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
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
import com.squareup.otto.Subscribe;

public class InstallProductRemoveStep extends BaseWizardStep implements SimpleWebViewListener, GatewaySyncListener {
    /**
     * Server-side account id, taken from the stored user or from the accounts fetch.
     */
    private int user_id;
    private WebView webView;
    /**
     * Last state string the page reported; it is sent back to the page on each Next press and is
     * null until the page first calls in.
     */
    private String currentState = null;
    private GATEWAY.SYNC currentSyncState = null;
    /**
     * -1 means no product page has been started yet; update compares the selected product id
     * against this to decide whether to reload.
     */
    private int finalProductId = -1;
    private TextView syncImage, syncTitle;
    private View sync;
    /**
     * Back and main button texts saved by changeInstallState on success and posted only once the
     * gateway sync reaches SUCCESS.
     */
    private String finalBackText;
    private String finalButtonText;
    private UserModel user;
    private GatewaySyncHandler gatewaySyncHandler;

    private Animation syncAnim, syncFinishedAnim;

    @ContextVariable
    private String name;
    @ContextVariable
    private int image;

    @ContextVariable
    private ProductUninstallItem selected;

    public InstallProductRemoveStep() {
        LOG.WIZARD("Constructor called");

    }

    @Override
    public void updateState(GATEWAY.SYNC newState) {
        // Repeated reports of the same sync state are ignored, so the panel is not re-animated.
        if (currentSyncState != newState) {
            currentSyncState = newState;
            // Moving the step to GATEWAY_SYNCING makes stateChangeAction show the sync panel.
            setNewState(STATE.GATEWAY_SYNCING);
            updateSyncInfo();
        }
    }

    /**
     * Maps the current sync state onto the panel's title and icon; only ERROR, SUCCESS and
     * ACCEPTED change the icon or its animation.
     */
    private void updateSyncInfo() {
        switch (currentSyncState) {
            case ERROR:
                syncTitle.setText(R.string.gateway_sync_error);
                // Stopping the spinner marks the error; a tap on the panel in this state starts a
                // new sync.
                syncImage.clearAnimation();
                break;
            case SUCCESS:
                syncImage.setText(com.cyreza.lib.core.R.string.mdi_check);
                syncImage.setTextColor(ContextCompat.getColor(syncImage.getContext(), com.cyreza.lib.core.R.color.cyreza_green));
                syncImage.startAnimation(syncFinishedAnim);
                syncTitle.setText(R.string.remove_success);
                // Releases the buttons with the texts the page supplied when it reported success.
                BusProvider.getInstance().post(new ButtonStateChangedEvent(false, true, finalBackText, finalButtonText, true));
                break;
            case UNINITIALIZED:
                syncTitle.setText(R.string.gateway_sync_accepted);
                break;
            case ACCEPTED:
                syncImage.setText(com.cyreza.lib.core.R.string.mdi_sync);
                syncImage.setTextColor(ContextCompat.getColor(syncImage.getContext(), com.cyreza.lib.core.R.color.text_54));
                syncImage.startAnimation(syncAnim);
                syncTitle.setText(R.string.gateway_sync_accepted);
                break;
            case SENDING:
                syncTitle.setText(R.string.gateway_sync_sending);
                break;
            case VERIFYING:
                syncTitle.setText(R.string.gateway_sync_verifying);
                break;
            case PROGRAMMING:
                syncTitle.setText(R.string.gateway_sync_programming);
                break;
            default:
                break;
        }
    }

    @Override
    public void stateChangeAction(STATE newState) {
        super.stateChangeAction(newState);
        // The sync panel is visible only while syncing; every other step state hides it.
        sync.setVisibility(newState == STATE.GATEWAY_SYNCING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onExit(int reason) {
        // Only an exit reason of 1 reports the step as incomplete.
        if (reason == 1) {
            notifyIncomplete();
        }
    }

    @Subscribe
    public void onEvent(InstallNextPressedEvent event) {
        // The state is placed inside single quotes, so before the page has reported anything the
        // page receives the text 'null'.
        webView.loadUrl("javascript:activateButton('" + currentState + "')");
    }

    /**
     * Decides whether the removal flow restarts or the page is only repainted. Example:
     * finalProductId 5 and a selected id of 7 makes 7 the new id and reloads; the same id 5 with a
     * changed name or image also reloads; unchanged values only repaint.
     */
    @Override
    public void update(Bundle args) {
        boolean success = false;
        String tmpName = null;
        int tmpImage = -1;
        if (args != null) {
            // Missing keys fall back to the current values, so they count as unchanged.
            tmpName = args.getString("name", name);
            tmpImage = args.getInt("image", image);

            if (selected.getProductId() > 0 && finalProductId != selected.getProductId()) {
                success = true;
                finalProductId = selected.getProductId();
                LOG.INSTALL("PRODUCT ID ALEX: " + finalProductId);
            } else if (finalProductId == -1 || (finalProductId > 0 && (!name.equals(tmpName) || image != tmpImage))) {
                success = true;
            }

            name = tmpName;
            image = tmpImage;
        }

        // A null Bundle always ends here, toggling visibility to force the WebView to redraw.
        if (!success) {
            webView.invalidate();
            webView.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.VISIBLE);
        } else {
            // Going by how changeInstallState builds this event, it enables the top button,
            // disables the main one and labels it "start" while the flow reloads.
            BusProvider.getInstance().post(new ButtonStateChangedEvent(true, false, null, getString(R.string.start)));
            if (user == null) {
                user = AccountGeneral.getInstance(getContext()).getCurrentUser();
            }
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

    private void startInstall() {
        // The id is filled only while still negative; the login callback reads it to build the
        // page URL, so it must be set before the request completes.
        if (finalProductId < 0) {
            finalProductId = selected.getProductId();
            LOG.INSTALL("PRODUCT ID: " + finalProductId);
        }
        // check the login before loading the uninstall page
        new Connect<>(getContext(), String.class, "LoginInstallCheck", new PreWebviewLoginCheck()).execute(getContext(), AccountGeneral.getInstance(getContext()).getServer() + "accounts/app/login/");
    }

    private void startAccountFetch() {
        // The accounts request goes to the V1 API; UserIdFetcher continues the flow with the id it
        // returns.
        Connect<JsonObject> userCall = new Connect<>(getContext(), JsonObject.class, "UserIdFetcher", new UserIdFetcher());
        userCall.setAPI(CONNECTIONS.API.V1);
        userCall.execute(getContext(), AccountGeneral.getInstance(getContext()).getServer() + "api/v1/accounts/");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The selection is stored under "Item", next to the name and image that update compares
        // against.
        bundle.putParcelable("Item", selected);
        bundle.putString("name", name);
        bundle.putInt("image", image);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public String getTitle() {
        return getString(R.string.wizard_product_board_name);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the loading overlay a white background.
        if (getLoading() != null) {
            getLoading().setBackgroundColor(ContextCompat.getColor(view.getContext(), com.cyreza.lib.core.R.color.white));
        }

        syncAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_infinite);
        syncFinishedAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.menu_in_popup);
        sync = view.findViewById(R.id.sync);
        // The layout may lack the sync panel; its title, icon and retry tap are wired only when it
        // is present.
        if (sync != null) {
            syncTitle = sync.findViewById(R.id.info);
            syncImage = sync.findViewById(R.id.image);
            sync.setOnClickListener(v -> {
                // Retries are allowed only after a failed sync and use a fresh handler each time.
                if (currentSyncState == GATEWAY.SYNC.ERROR) {
                    gatewaySyncHandler = new GatewaySyncHandler(getContext(), AccountGeneral.getInstance(getContext()).currentAccount, this);
                    gatewaySyncHandler.execute();
                }
            });
        }

        // The step shows loading before the WebView exists or any request has started.
        setNewState(STATE.LOADING);

        webView = new WebView(view.getContext());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);

        setIdle(webView);

        RelativeLayout container = view.findViewById(com.cyreza.lib.core.R.id.container);
        // Index 0 puts the WebView beneath the container's other children, so overlays such as the
        // loading view draw above it.
        container.addView(webView, 0);

        InstallWebViewClient client = new InstallWebViewClient(this);
        webView.setWebViewClient(client);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes the @JavascriptInterface methods of this step to the page as JSInterface; only
        // changeInstallState carries the annotation.
        webView.addJavascriptInterface(this, "JSInterface");

        // The flow starts as soon as the view exists; later update calls can restart it.
        autoStart(view.getContext());
    }

    /**
     * Uses the cached server id when it is positive; otherwise fetches the accounts first and
     * continues from UserIdFetcher.
     */
    private void autoStart(Context context) {
        if (user == null) {
            user = AccountGeneral.getInstance(context).getCurrentUser();
        }
        if (user.server_user_id > 0) {
            user_id = user.server_user_id;
            setNewState(STATE.LOADING);
            startInstall();
        } else {
            setNewState(STATE.LOADING);
            // autostart the install process
            startAccountFetch();
        }
    }

    @JavascriptInterface
    public void changeInstallState(String state, String btnText, boolean btnEnabled) {
        LOG.INSTALL("changeInstallState");
        LOG.INSTALL("State: " + state);
        LOG.INSTALL("Text: " + btnText);
        LOG.INSTALL("Enabled: " + (btnEnabled ? "True" : "False"));
        // The page calls in on its own thread; views and the main-thread bus are used on the main
        // thread.
        Runnable change = () -> {
        if (Install.State.PREP.equals(state)) {
            LOG.INSTALL("Set State IDLE");
            // Only PREP with an enabled button leaves the loading state; a disabled PREP keeps it.
            if (btnEnabled) {
                setNewState(STATE.IDLE);
            }
        }

        String finalBackText = null;
        // The page sends the literal text "undefined" when it has no label, and that becomes null
        // here.
        String finalButtonText = btnText.equals("undefined") ? null : btnText;

        boolean handleSync = false;
        boolean enableTopBtn = true;

        switch (state) {
            case Install.State.SUCCESS:
                // On success no button event is posted yet; the buttons stay as they were until
                // updateSyncInfo sees the sync succeed.
                handleSync = true;
                finalBackText = getString(R.string.other_product);
                break;
            case Install.State.ERROR:
            case Install.State.WARNING:
            case Install.State.PREP:
            case Install.State.RETRY:
                break;
            // Any other state, such as "status", "continue" or an unknown string, disables the top
            // button.
            default:
                enableTopBtn = false;
                break;
        }

        if (handleSync) {
            this.finalBackText = finalBackText;
            this.finalButtonText = finalButtonText;

            // Created once for the first sync; a retry from the sync panel makes a new one.
            if (gatewaySyncHandler == null) {
                gatewaySyncHandler = new GatewaySyncHandler(getContext(), AccountGeneral.getInstance(getContext()).currentAccount, this);
            }

            gatewaySyncHandler.execute();
        } else {
            BusProvider.getInstance().post(new ButtonStateChangedEvent(enableTopBtn, btnEnabled, finalBackText, finalButtonText));
        }

        // Recorded last, so a Next press sends the state that was just handled.
        currentState = state;
        };
        // Already on the main thread the change runs at once; otherwise it is queued on the
        // WebView's handler.
        if (Looper.myLooper() == Looper.getMainLooper()) change.run();
        else webView.post(change);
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
    public int getIdleID() {
        return 0;
    }

    @Override
    public int getLayoutID() {
        return R.layout.install_product_install;
    }

    class Install {
        /**
         * String values the page passes as its state; the switch in changeInstallState compares
         * against them.
         */
        public class State {
            public static final String STATUS = "status";
            public static final String CONTINUE = "continue";
            public static final String PREP = "prep";
            public static final String ERROR = "error";
            public static final String SUCCESS = "success";
            public static final String WARNING = "warning";
            public static final String RETRY = "retry";
        }
    }

    class PreWebviewLoginCheck implements SimpleConnectionListener<String> {

        @Override
        public void onConnectionFailed(int errorCode, int subErrorCode) {
            setNewState(STATE.ERROR);
        }

        @Override
        public void onConnectionSuccess(String status) {
            // A null body or the exact text "Please login" means the session is not valid, and the
            // step shows an error instead of the page.
            if (status == null || status.equals("Please login")) {
                setNewState(STATE.ERROR);
            } else {
                // Get locale
                String lang = LocaleHelper.INSTANCE.getLanguage(getContext());
                // Example: product 12 with language "de" gives the server address followed by
                // "install/app/deinstall/product/12/?language=de".
                String url = AccountGeneral.getInstance(getContext()).getServer() + "install/app/deinstall/product/" + finalProductId + "/?language=" + lang;
                LOG.INSTALL("LoadWeb: " + url);
                CONNECTIONS.LoadWeb(url, webView, true);
            }
        }
    }

    class UserIdFetcher implements SimpleConnectionListener<JsonObject> {

        @Override
        public void onConnectionFailed(int errorCode, int subErrorCode) {
            setNewState(STATE.ERROR);
        }

        @Override
        public void onConnectionSuccess(JsonObject data) {
            LOG.INSTALL(data.toString());
            // Only the first entry of the "accounts" array is used; its "account" field becomes
            // the server id.
            JsonArray accounts = data.get("accounts").getAsJsonArray();
            // With an empty array nothing further happens, and the step stays in LOADING.
            if (accounts.size() > 0) {
                JsonObject account = accounts.get(0).getAsJsonObject();
                user.server_user_id = JSON.INSTANCE.getAsInt(account.get("account"));
                user_id = user.server_user_id;
                // Saving the user keeps the id, so later starts skip this fetch and go straight to
                // startInstall.
                user.save();
                LOG.INSTALL("SERVER_USER_ID: " + user_id);
                startInstall();
            }
        }
    }
}
