/*
 * Runs the app's main screen and its account switching. A drawer entry's icon maps to a NAV value,
 * the NAV value maps to a fragment tag, and that tag selects a fragment, reused or newly built,
 * that replaces the container's content. An account named by a launch or new intent is opened, and
 * changeUser also drops every cached screen and returns to the dashboard. Logout first removes the
 * push registration on a background executor, and the RegistrationListener callbacks then finish
 * it on the UI thread. The activity receives Otto bus events from onCreate until onDestroy, and
 * currentNav records the shown screen across recreation.
 */
package com.cyreza.dashboard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyreza.dashboard.databinding.ActivityMainBinding;
import com.cyreza.fragments.NavigationDrawerFragment;
import com.cyreza.fragments.home.ClimateFragment;
import com.cyreza.fragments.home.EnergyFragment;
import com.cyreza.fragments.home.LifestylesFragment;
import com.cyreza.fragments.home.NativeHomeFragment;
import com.cyreza.fragments.home.ProductsFragment;
import com.cyreza.fragments.home.SettingsFragment;
import com.cyreza.fragments.settings.NotificationsFragment;
import com.cyreza.fragments.settings.VoiceFragment;
import com.cyreza.general.General;
import com.cyreza.general.NAV;
import com.cyreza.general.TASK;
import com.cyreza.general.TutorialType;
import com.cyreza.general.events.AddToCardMessageEvent;
import com.cyreza.general.events.ChangeUserEvent;
import com.cyreza.general.events.MaintenanceCheckEvent;
import com.cyreza.general.events.MessageAlertEvent;
import com.cyreza.general.events.MessageConfirmEvent;
import com.cyreza.general.events.OpenNavigationItemEvent;
import com.cyreza.general.listeners.ToolbarReferenceListener;
import com.cyreza.general.objects.CheckMaintenanceService;
import com.cyreza.general.objects.Refresher;
import com.cyreza.general.objects.TitleHolder;
import com.cyreza.items.MessageItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;
import com.cyreza.lib.models.UserModel;
import com.cyreza.lib.models.UserWidgetModel;
import com.cyreza.notifications.NotificationHelper;
import com.cyreza.notifications.actions.UnregisterToServerForNotifications;
import com.cyreza.notifications.listeners.RegistrationListener;
import com.squareup.otto.Subscribe;

import java.io.IOException;

/**
 * Main screen: a navigation drawer whose items swap the fragment in the container. Starts on the
 * dashboard.
 */
public class HomeActivity extends BaseAppCompatActivity implements AccountManagerCallback<Bundle>,
        ToolbarReferenceListener, RegistrationListener {

    /**
     * Intent extra key; when true on a fresh start, a demo-mode message card is shown over the
     * dashboard.
     */
    public static final String DEMO_MODE = "demoMode";
    /**
     * Intent extra key holding an account name; accountNameFromExtras checks it before any widget
     * id.
     */
    public static final String NEW_USER_NAME = "NewUserName";

    /**
     * Icon of the dashboard entry in menu_icon_array.
     */
    private static final int DASHBOARD_ICON = com.cyreza.lib.core.R.string.mdi_home;

    /**
     * Order matters: tagForNav picks tags by index, and index 0, the dashboard, is its fallback.
     * changeUser walks the whole array to remove every cached screen, so a new screen needs its
     * tag added here.
     */
    private static final String[] FRAGMENT_TAGS = {
            NativeHomeFragment.TAG, LifestylesFragment.TAG, ProductsFragment.TAG, EnergyFragment.TAG,
            ClimateFragment.class.getSimpleName(), NotificationsFragment.class.getSimpleName(),
            VoiceFragment.class.getSimpleName(), SettingsFragment.TAG};

    /**
     * Found in onCreate; back handling, displayDashboard and the navigation event all use it
     * afterwards.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;

    public Toolbar toolbar;

    private ActivityMainBinding binding;

    /**
     * NAV value of the screen last shown by showNav, restored from the saved "nav" key. Back
     * handling and the message filters compare it with NAV.MAIN and NAV.SETTINGS.
     */
    private int currentNav = 0;

    /**
     * Keeps bus registration and unregistration from running twice.
     */
    private boolean registered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        LOG.MAIN("HomeActivity onCreate");

        // The toolbar is set as the action bar before the drawer's setUp, which receives it for
        // its toggle.
        toolbar = binding.activityMainToolbar.toolbar;
        setSupportActionBar(toolbar);

        // Settings' transparent status bar: the window draws under a clear status bar, and the app
        // bar is padded by its height as the other screens pad theirs.
        if (PREFERENCES.INSTANCE.getBoolean(this, "transparent_status_bar_preference", false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            binding.activityMainToolbar.appBarLayout.setPadding(0, General.getStatusBarHeight(this), 0, 0);
        }

        // A push or widget start names the account to open; it is selected before any fragment
        // reads the current account.
        selectAccountFromExtras(getIntent());

        // One push channel per account on this phone (FCMMessagingService posts on the account's).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NotificationHelper.Companion.buildChannel(this);

        // The drawer fragment comes from the layout and must be set up before register and
        // displayView, because the event handlers and navigation use it.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, binding.drawerLayout, toolbar);

        // Registered before the first screen is built, so events posted by that screen reach this
        // activity.
        register();

        // Only on a fresh start: the FragmentManager restores the container's fragment on
        // recreation, so then only currentNav is read back.
        if (savedInstanceState == null) {
            mNavigationDrawerFragment.resetList(DASHBOARD_ICON);
            // The icon decides the screen; the position is only logged.
            displayView(mNavigationDrawerFragment.getSelection(), DASHBOARD_ICON);

            if (getIntent().getBooleanExtra(DEMO_MODE, false)) {
                new MessageItem(this, getString(R.string.demo_mode), R.drawable.ic_launcher,
                        R.id.message_host, R.color.bnx_confirm);
            }

            // Started once per fresh start, not on recreation.
            startService(new Intent(this, CheckMaintenanceService.class));
        } else {
            // Falls back to NAV.MAIN when the key is missing.
            currentNav = savedInstanceState.getInt("nav", NAV.MAIN);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle may be null. syncState after restoration makes the toolbar icon match the
        // drawer's open or closed state.
        if (mNavigationDrawerFragment.getToggle() != null)
            mNavigationDrawerFragment.getToggle().syncState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return this intent instead of the launch intent.
        setIntent(intent);
        String name = accountNameFromExtras(intent);
        // Unlike onCreate, this goes through changeUser, which also rebuilds the screens. A null
        // name leaves everything as it is.
        if (name != null) changeUser(name);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so that the bundle holds it when state is saved.
        outState.putInt("nav", currentNav);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before destruction so that no bus event reaches a dead activity.
        unregister();
        super.onDestroy();
    }

    void register() {
        if (!registered) {
            BusProvider.getInstance().register(this);
            registered = true;
        }
    }

    void unregister() {
        if (registered) {
            BusProvider.getInstance().unregister(this);
            registered = false;
        }
    }

    /**
     * The account named by a push notification (NewUserName) or by an account widget
     * (appWidgetId), or null.
     */
    private String accountNameFromExtras(Intent intent) {
        // Null intents and intents without extras both give null.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) return null;

        String name = extras.getString(NEW_USER_NAME);
        // A push name wins, even when a widget id is also present.
        if (name != null) return name;

        // INVALID_APPWIDGET_ID as the default means the extra is absent.
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return null;
        UserWidgetModel widget = UserWidgetModel.get(appWidgetId);
        // An unknown widget id, or a widget without a user, gives null.
        return widget == null || widget.user == null ? null : widget.user.username;
    }

    /**
     * Switches the account only when it differs from the current one (or there is none), and
     * ignores setUser's result, unlike changeUser. It builds no screens.
     */
    private void selectAccountFromExtras(Intent intent) {
        String name = accountNameFromExtras(intent);
        if (name == null) return;
        Account current = AccountGeneral.getInstance(this).currentAccount;
        if (current == null || !current.name.equals(name)) {
            LOG.ACCOUNT("HomeActivity: opening account " + name);
            AccountGeneral.getInstance(this).setUser(this, name);
        }
    }

    @Override
    public Toolbar getActivityToolbar() {
        return toolbar;
    }

    /**
     * Shows the screen of the drawer entry with this icon; position is its place in the drawer.
     */
    public void displayView(int position, int icon) {
        LOG.NAVIGATION("DISPLAY VIEW " + position);
        // For example, material_mic gives NAV.VOICE, then FRAGMENT_TAGS[6], then a new
        // VoiceFragment if none is cached.
        showNav(navForIcon(icon));
    }

    public void displayDashboard() {
        // The position is looked up before resetList marks the dashboard as selected.
        int position = mNavigationDrawerFragment.getPositionForIcon(DASHBOARD_ICON);
        mNavigationDrawerFragment.resetList(DASHBOARD_ICON);
        displayView(position, DASHBOARD_ICON);
    }

    /**
     * Any icon not listed, DASHBOARD_ICON included, gives NAV.MAIN.
     */
    private int navForIcon(int icon) {
        if (icon == com.cyreza.lib.core.R.string.bnx_lifestyle_home) return NAV.LIFESTYLES;
        if (icon == com.cyreza.lib.core.R.string.bnx_products) return NAV.PRODUCTS;
        if (icon == com.cyreza.lib.core.R.string.bnx_electricity) return NAV.ENERGY;
        if (icon == com.cyreza.lib.core.R.string.mdi_radiator) return NAV.CLIMATE;
        if (icon == com.cyreza.lib.core.R.string.material_notifications) return NAV.NOTIFICATIONS;
        if (icon == com.cyreza.lib.core.R.string.material_mic) return NAV.VOICE;
        if (icon == com.cyreza.lib.core.R.string.material_settings) return NAV.SETTINGS;
        return NAV.MAIN;
    }

    private void showNav(int nav) {
        String tag = tagForNav(nav);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment shown = fragmentManager.findFragmentById(R.id.container);
        // Returns without action when this screen is already shown, so tapping the same entry
        // twice changes nothing.
        if (shown != null && tag.equals(shown.getTag()) && nav == currentNav) return;

        // A fragment still held by the FragmentManager under this tag is reused; otherwise a new
        // one is built.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) fragment = newFragment(nav);
        currentNav = nav;

        // Runs at once, so the container lookups in onActivityResult and the title code below
        // already see the new fragment. It also doesn't throw after state is saved.
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, tag)
                .commitNowAllowingStateLoss();

        // Clears any subtitle left by the previous screen. The title changes only for TitleHolder
        // fragments.
        if (getSupportActionBar() != null) getSupportActionBar().setSubtitle(null);
        if (fragment instanceof TitleHolder) setTitle(((TitleHolder) fragment).getTitle());
        // Rebuilds the options menu for the new fragment.
        invalidateOptionsMenu();
    }

    /**
     * Must stay in step with FRAGMENT_TAGS and newFragment; unknown values give the dashboard tag.
     */
    private String tagForNav(int nav) {
        if (nav == NAV.LIFESTYLES) return FRAGMENT_TAGS[1];
        if (nav == NAV.PRODUCTS) return FRAGMENT_TAGS[2];
        if (nav == NAV.ENERGY) return FRAGMENT_TAGS[3];
        if (nav == NAV.CLIMATE) return FRAGMENT_TAGS[4];
        if (nav == NAV.NOTIFICATIONS) return FRAGMENT_TAGS[5];
        if (nav == NAV.VOICE) return FRAGMENT_TAGS[6];
        if (nav == NAV.SETTINGS) return FRAGMENT_TAGS[7];
        return FRAGMENT_TAGS[0];
    }

    /**
     * Unknown NAV values give the dashboard fragment.
     */
    private Fragment newFragment(int nav) {
        if (nav == NAV.LIFESTYLES) return LifestylesFragment.newInstance();
        if (nav == NAV.PRODUCTS) return ProductsFragment.newInstance();
        if (nav == NAV.ENERGY) return EnergyFragment.newInstance();
        if (nav == NAV.CLIMATE) return ClimateFragment.newInstance();
        if (nav == NAV.NOTIFICATIONS) return NotificationsFragment.Companion.newInstance();
        if (nav == NAV.VOICE) return VoiceFragment.newInstance();
        if (nav == NAV.SETTINGS) return SettingsFragment.newInstance();
        return NativeHomeFragment.newInstance();
    }

    /**
     * Opens the given account, already stored as the "account" preference by the caller, and
     * starts over on its dashboard.
     */
    public void changeUser(String accountName) {
        LOG.ACCOUNT("HomeActivity: change user to " + accountName);
        AccountGeneral accountGeneral = AccountGeneral.getInstance(this);
        // setUser runs only for a different account. If it returns false, nothing else happens and
        // the old screens stay. For the same account, the screens are still rebuilt.
        if (accountGeneral.currentAccount == null || !accountGeneral.currentAccount.name.equals(accountName)) {
            if (!accountGeneral.setUser(this, accountName)) return;
        }

        // Local mode and the cached screens belong to the previous account.
        LOCAL.killLocal();
        // All cached screens are removed in one immediate commit, so showNav's tag lookup can't
        // reuse a screen of the old account.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String tag : FRAGMENT_TAGS) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();

        displayDashboard();

        // The flag is set before the service starts.
        Refresher.booting = true;
        startService(new Intent(this, Refresher.class));
    }

    /**
     * Signs the current account out: its phone registration for push messages is removed first,
     * then the account, and the welcome screen opens.
     */
    public void logout() {
        LOG.ACCOUNT("HomeActivity: logout");
        AccountGeneral accountGeneral = AccountGeneral.getInstance(this);
        Account current = accountGeneral.currentAccount;
        // getCurrentUser is called only when an account exists.
        UserModel user = current == null ? null : accountGeneral.getCurrentUser();
        // Unregistration runs only for a non-demo account with a non-empty notifications_name.
        // Otherwise logout finishes at once.
        if (user != null && !current.name.equals("demo") && user.notifications_name != null
                && !user.notifications_name.isEmpty()) {
            // This activity is the listener, so the unregistering callbacks below call
            // finishLogout.
            new UnregisterToServerForNotifications(this, user.notifications_name, this)
                    .executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
        } else {
            finishLogout();
        }
    }

    private void finishLogout() {
        LOCAL.killLocal();
        // The "stop" extra goes to the same Refresher service that changeUser starts.
        startService(new Intent(this, Refresher.class).putExtra("stop", true));

        AccountGeneral accountGeneral = AccountGeneral.getInstance(this);
        if (accountGeneral.currentAccount != null) accountGeneral.removeAccount();
        accountGeneral.currentAccount = null;
        // With the account removed, the "account" preference falls back to "demo".
        PREFERENCES.INSTANCE.setString(this, "account", "demo");

        Intent intent = new Intent(this, WelcomeActivity.class);
        // Clearing the task means that back from the welcome screen doesn't return to this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void resetTutorials() {
        PREFERENCES.INSTANCE.setBoolean(this, "SKIP_ALL_TUTORIALS", false);
        for (TutorialType type : TutorialType.values()) {
            // Each TutorialType's flag is stored under its enum name and set to true.
            PREFERENCES.INSTANCE.setBoolean(this, type.name(), true);
        }
    }

    /**
     * Fragments start their screens through this activity (install and remove wizards, request 205;
     * the speech recogniser, request 1234); the shown fragment gets the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // Only the fragment now in the container receives the result.
        if (shown != null) shown.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then returns to the dashboard from any other screen, and
        // only on the dashboard does the default behaviour run.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.close();
        } else if (currentNav != NAV.MAIN) {
            displayDashboard();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Result of adding an account from the drawer or the settings: the new account is opened.
     */
    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        // A null or cancelled future does nothing.
        if (future == null || future.isCancelled()) return;
        try {
            // getResult may throw; the exceptions are logged and no account opens.
            Bundle result = future.getResult();
            String name = result.getString(AccountManager.KEY_ACCOUNT_NAME);
            if (name != null) {
                // The preference is stored before changeUser, which relies on the caller having
                // saved it.
                PREFERENCES.INSTANCE.setString(this, "account", name);
                changeUser(name);
            }
        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            LOG.EXCEPTION(e);
        }
    }

    @Subscribe
    public void onEvent(ChangeUserEvent event) {
        changeUser(event.accountName);
    }

    @Subscribe
    public void onEvent(OpenNavigationItemEvent event) {
        // Goes through the drawer's selection by position instead of calling showNav directly.
        mNavigationDrawerFragment.selectItem(mNavigationDrawerFragment.getPositionForIcon(event.icon));
    }

    @Subscribe
    public void onEvent(AddToCardMessageEvent event) {
        new MessageItem(this, event.text, event.iconRes, R.id.message_host, R.color.bnx_confirm);
    }

    /**
     * Outcome of a scene, lifestyle or control started from a card or list; the settings screen
     * shows its own.
     */
    @Subscribe
    public void onEvent(MessageAlertEvent event) {
        if (currentNav == NAV.SETTINGS) return;
        new MessageItem(this, event.text, event.iconID, event.imageURL, R.id.message_host, R.color.bnx_alert);
    }

    @Subscribe
    public void onEvent(MessageConfirmEvent event) {
        if (currentNav == NAV.SETTINGS) return;
        new MessageItem(this, event.text, event.iconID, event.imageURL, R.id.message_host, R.color.bnx_confirm);
    }

    @Subscribe
    public void onEvent(MaintenanceCheckEvent event) {
        // No dialog is built while the activity is finishing.
        if (isFinishing()) return;
        new AlertDialog.Builder(this, com.cyreza.lib.core.R.style.CustomDialogTheme)
                .setTitle(R.string.maintenance)
                .setMessage(R.string.maintenance_dialog_info)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Empty: this activity only unregisters.
     */
    @Override
    public void registrationSuccessful(String name) {
    }

    @Override
    public void registrationFailed(int errorCode) {
    }

    @Override
    public void unregisteringSuccessful(String name) {
        // The callback may come from another thread, and finishLogout starts an activity, so it
        // runs on the UI thread.
        runOnUiThread(this::finishLogout);
    }

    @Override
    public void unregisteringFailed(int errorCode) {
        LOG.NOTIFICATION("Unregistering failed: " + errorCode);
        // Logout finishes even when unregistration fails, so the account is still signed out.
        runOnUiThread(this::finishLogout);
    }
}
