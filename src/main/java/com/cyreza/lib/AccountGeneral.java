/*
 * Keeps one shared holder of the active Android account and reads and changes account data through
 * AccountManager. The context is held only weakly and is replaced on each getInstance call. Most
 * methods that need it read the weak reference first and fall back to null, an empty string or the
 * secure token type when it is gone. The active account is restored lazily: first from the email
 * saved under the "account" preference, then from the first account of ACCOUNT_TYPE, and a
 * selection is written back to that preference. The token type stored in an account's user data
 * chooses the server URL and the key of local user records.
 */
package com.cyreza.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.cyreza.lib.accounts.AddOn;
import com.cyreza.lib.accounts.ParseComServerAuthenticate;
import com.cyreza.lib.accounts.R;
import com.cyreza.lib.accounts.ServerAuthenticate;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.models.UserModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Account management.
 */
public class AccountGeneral implements AccountManagerCallback<Bundle> {
    /**
     * One authenticator is created at class load and shared as a constant.
     */
    public static final ServerAuthenticate sServerAuthenticate =
            new ParseComServerAuthenticate();
    public static final String BASE_URL_BETA = "https://staging.vendor.example/";
    public static final String BASE_URL_AUTARCO = "https://portal.partner.example/";
    /**
     * These token type values are saved in an account's user data under AUTHTOKEN_TYPE; getServer
     * maps the beta type and the second named type to their base URLs, and any other value to the
     * branding server.
     */
    public static final String AUTHTOKEN_TYPE_BETA = "bnx_authtoken_beta";
    public static final String AUTHTOKEN_TYPE_AUTARCO = "bnx_authtoken_autarco";
    /**
     * This is a key, not a token type: it names the user-data entry under which each account
     * stores its token type.
     */
    public static final String AUTHTOKEN_TYPE = "authtokentype";
    /**
     * This fallback token type is returned whenever no context, no account or no stored type is
     * found.
     */
    public static final String AUTHTOKEN_TYPE_SECURE = "bnx_authtoken";
    /**
     * The singleton is created lazily by getInstance, so the fields below are shared by every
     * caller.
     */
    private static AccountGeneral instance;
    /**
     * The active account may be null until it is restored by getAuthTokenType or set by setUser,
     * setFirstAccount or setAccount.
     */
    public Account currentAccount;
    public String currentServer;
    /**
     * The account_type resource replaces this default only on the first getInstance call, and only
     * if that call passes a non-null context; later calls never change it.
     */
    public String ACCOUNT_TYPE = "com.cyreza.dashboard";

    /**
     * The reference is weak so the singleton does not keep a context alive.
     */
    private WeakReference<Context> contextWeakReference;
    private AccountManagerCallback<Bundle> accountManagerCallback;

    /**
     * Creates the singleton on the first call, then points it at the given context on every call.
     * For example, a first call with a null context keeps the default ACCOUNT_TYPE for good,
     * because the resource is read only on creation.
     */
    public static AccountGeneral getInstance(Context context) {
        if (instance == null) {
            instance = new AccountGeneral();
            if (context != null) {
                instance.ACCOUNT_TYPE = context.getString(R.string.account_type);
            }
        }

        // The old reference is cleared before the new context is stored. A null context is stored
        // as it is, so later lookups then find no context.
        if (instance.contextWeakReference != null) {
            instance.contextWeakReference.clear();
        }

        instance.contextWeakReference = new WeakReference<Context>(context);

        return instance;
    }

    /**
     * run(AccountManagerFuture) forwards results to this listener; setting a new one replaces the
     * previous one.
     */
    public void setActiveListener(AccountManagerCallback<Bundle> listener) {
        this.accountManagerCallback = listener;
    }

    /**
     * Lists accounts of any given type, not only ACCOUNT_TYPE. A SecurityException from the lookup
     * yields an empty array instead of propagating.
     */
    public Account[] getAccounts(String accountManagerKey) {
            Context context = contextWeakReference.get();
        try {
            Account[] accountsByType = AccountManager
                    .get(context)
                    .getAccountsByType(accountManagerKey);
            return accountsByType;
        } catch (SecurityException ignored) {
            return new Account[]{};
        }
    }

    /**
     * Acts on whatever account is currently active, which may be null.
     */
    public void resetAuthToken(AccountManagerCallback<Bundle> run) {
        resetAuthToken(currentAccount, run);
    }

    /**
     * Invalidates the cached token of the account, then asks AccountManager for a new one
     * asynchronously, and run receives the future. With no account or no context, run is called at
     * once with null, so callbacks must handle a null future.
     */
    public void resetAuthToken(Account account, AccountManagerCallback<Bundle> run) {
        LOG.ACCOUNT("RESET AUTH TOKEN");
        Context context = this.contextWeakReference.get();
        if (account != null && context != null) {
            // Get auth token type
            String authTokenType = getAuthTokenType(account);

            // Invalidate old auth token
            AccountManager.get(context).invalidateAuthToken
                    (this.ACCOUNT_TYPE, AccountManager.get(context).peekAuthToken
                            (account, authTokenType));

            // Get new one
            AccountManager.get(context).getAuthToken(account,
                    authTokenType,
                    null,
                    false,
                    run,
                    null);
        } else {
            run.run(null);
        }
    }

    /**
     * Returns the token type stored on the active account. If no account is active, it first tries
     * the saved preference email through setUser, then the first account of ACCOUNT_TYPE, and
     * otherwise returns the secure default. As a side effect it may set currentAccount and rewrite
     * the preference.
     */
    public String getAuthTokenType() {
            Context context = this.contextWeakReference.get();
        if (context != null) {
            if (currentAccount == null) {
                // Restore the account saved in preferences
                String email = PREFERENCES.INSTANCE.getString(context, "account", "");
                // An empty saved email means nothing was stored, so setUser is skipped.
                if (!email.equals("")) {
                    setUser(context, email);
                }
            }

            // If we still couldn't find an account
            if (currentAccount == null) {
                // setUser clears currentAccount when it finds no match, so this fallback also runs
                // when the saved email no longer matches any account.
                setFirstAccount(context);
            }
            if (currentAccount != null) {
                String authTokenType = AccountManager.get(context).getUserData
                        (currentAccount, AUTHTOKEN_TYPE);
                if (authTokenType != null) {
                    return authTokenType;
                }
            }
        } else {
            return AUTHTOKEN_TYPE_SECURE;
        }
        return AUTHTOKEN_TYPE_SECURE;
    }

    /**
     * Reads the token type of the given account without touching currentAccount; unlike the
     * no-argument version it never restores or selects an account.
     */
    private String getAuthTokenType(Account account) {
            Context context = this.contextWeakReference.get();
        if (context != null) {
            if (account != null) {
                String authTokenType = AccountManager.get(context).getUserData
                        (account, AUTHTOKEN_TYPE);
                LOG.D("authTokenType: " + authTokenType);
                if (authTokenType != null) {
                    return authTokenType;
                }
            }
            return AUTHTOKEN_TYPE_SECURE;
        } else {
            return AUTHTOKEN_TYPE_SECURE;
        }
    }

    /**
     * Follows the same restore order as getAuthTokenType(), but the email comes from the caller.
     * The email is used only when no account is active, so an already active account wins even if
     * its name differs.
     */
    private String getAuthTokenType(String account) {
            Context context = this.contextWeakReference.get();
        if (context != null) {
            if (currentAccount == null) {
                if (!account.isEmpty()) {
                    setUser(context, account);
                }
            }

            // If we still couldn't find an account
            if (currentAccount == null) {
                setFirstAccount(context);
            }
            if (currentAccount != null) {
                String authTokenType = AccountManager.get(context).getUserData
                        (currentAccount, AUTHTOKEN_TYPE);
                if (authTokenType != null) {
                    return authTokenType;
                }
            }
        } else {
            return AUTHTOKEN_TYPE_SECURE;
        }
        return AUTHTOKEN_TYPE_SECURE;
    }

    public String peekAuthToken() {
        return peekAuthToken(currentAccount);
    }

    /**
     * Returns only the cached token, or null when none is cached, when there is no account or
     * context, or when AccountManager rejects the account with IllegalArgumentException.
     */
    public String peekAuthToken(Account account) {
            Context context = contextWeakReference.get();
        if (account != null && context != null) {
            try {
                return AccountManager.get(context).peekAuthToken(account,
                        getAuthTokenType(account));
            } catch (IllegalArgumentException e) {
                LOG.EXCEPTION(e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sets the first Account in the list as the active Account
     */
    private void setFirstAccount(Context activity) {
        // Null stands for "no accounts", whether the context is missing or the lookup is denied;
        // in either case currentAccount keeps its value.
        Account[] sAccounts;
        try {
            sAccounts = activity != null ? AccountManager.get
                    (activity).getAccountsByType(ACCOUNT_TYPE) : null;
        } catch (SecurityException ignored) {
            sAccounts = null;
        }

        if (sAccounts != null && sAccounts.length > 0) {
            currentAccount = sAccounts[0];
            setAccount(activity, currentAccount);
        }
    }

    /**
     * Selects the account whose name equals newUser exactly, case included, saves the name to
     * preferences and caches its server. When nothing matches, it returns false and clears
     * currentAccount.
     */
    public boolean setUser(Context context, String newUser) {
        LOG.ACCOUNT("Setting user: " + newUser);
        Account[] accounts = AccountManager.get
                (context).getAccountsByType(ACCOUNT_TYPE);
        boolean foundAccount = false;
        for (Account account : accounts) {
            if (account.name.equals(newUser)) {
                LOG.ACCOUNT("Found user in database!");
                currentAccount = account;
                // getServer calls getAuthTokenType, which now finds currentAccount set and so only
                // reads this account's stored type.
                currentServer = getServer();
                LOG.ACCOUNT("PACKAGE NAME: " + context.getPackageName());
                if (PREFERENCES.INSTANCE.setString(context, "account",
                        newUser)) {
                    LOG.ACCOUNT("Saved account to preferences!");
                } else {
                    LOG.ACCOUNT("Failed saving account to preferences!");
                }
                LOG.ACCOUNT("Pref account: " + PREFERENCES.INSTANCE.getString(context,
                        "account", "none found.."));
                foundAccount = true;
                // The first match wins; later accounts with the same name are never examined.
                break;
            }
        }
        // If we couldn't find the account
        if (!foundAccount) {
            LOG.ACCOUNT("Couldn't find user in database!");
            currentAccount = null;
        }
        return foundAccount;
    }

    /**
     * Sets the active account without checking that it exists; account must be non-null because
     * its name is saved.
     */
    public void setAccount(Context context, Account account) {
        currentAccount = account;
        PREFERENCES.INSTANCE.setString(context, "account", account.name);
    }

    /**
     * Returns the local record of the active account, creating and saving one under its name and
     * token type if it is missing. The token-type lookup may select an account, which is why it
     * runs before the null check.
     */
    public UserModel getCurrentUser() {
        String authTokenType = "";
        try {
            authTokenType = getAuthTokenType();
        } catch (IllegalArgumentException e) {
            LOG.EXCEPTION(e);
        }
        if (currentAccount != null) {
            UserModel user = UserModel.getUser(currentAccount.name, authTokenType);
            if (user == null) {
                user = new UserModel();
                user.username = (currentAccount.name);
                // The server field holds the token type, not a URL, and UserModel.getUser looks up
                // records by the same name and type pair.
                user.server = (authTokenType);
                user.save();
            }
            return user;
        } else {
            return null;
        }
    }

    /**
     * Works like getCurrentUser() but for the given account, leaving currentAccount unchanged.
     */
    public UserModel getUserModel(Account account) {
        if (account != null) {
            String authTokenType = getAuthTokenType(account);
            UserModel user = UserModel.getUser(account.name, authTokenType);
            if (user == null) {
                user = new UserModel();
                user.username = (account.name);
                user.server = (authTokenType);
                user.save();
            }
            return user;
        } else {
            return null;
        }
    }

    /**
     * Reads the saved email, then resolves the token type, which may activate an account. It only
     * looks up the record, so unlike getCurrentUser() it never creates one and may return null.
     */
    public static UserModel getCurrentUser(Context context) {
        String pref_account = PREFERENCES.INSTANCE.getString(context,
                "account", "");
        String authTokenType = getInstance(context).getAuthTokenType(pref_account);
        return UserModel.getUser(pref_account, authTokenType);
    }

    public String getCurrentUserId() {
        return String.valueOf(getCurrentUser().getId());
    }

    public String getUserId(Account account) {
        return String.valueOf(getUserModel(account).getId());
    }

    /**
     * Maps the active account's token type to a base URL. For example, a stored type of
     * bnx_authtoken_beta gives BASE_URL_BETA, while the secure default gives the branding server.
     */
    public String getServer() {
        switch (getAuthTokenType()) {
            case AUTHTOKEN_TYPE_BETA:
                return BASE_URL_BETA;
            case AUTHTOKEN_TYPE_AUTARCO:
                return BASE_URL_AUTARCO;
            default:
                return BRANDING.server_url_secure;
        }
    }

    /**
     * Applies the same mapping to the given account without changing currentAccount.
     */
    public String getServer(Account account) {
        switch (getAuthTokenType(account)) {
            case AUTHTOKEN_TYPE_BETA:
                return BASE_URL_BETA;
            case AUTHTOKEN_TYPE_AUTARCO:
                return BASE_URL_AUTARCO;
            default:
                return BRANDING.server_url_secure;
        }
    }

    /**
     * Returns defaultString only when the lookup gives null, as AccountManager does for a key that
     * is absent.
     */
    public String getUserData(String key, String defaultString) {
        String result = getUserData(key);
        if (result != null) {
            return result;
        } else {
            return defaultString;
        }
    }

    public String getUserData(Account account, String key, String defaultString) {
        String result = getUserData(account, key);
        if (result != null) {
            return result;
        } else {
            return defaultString;
        }
    }

    private String getUserData(String key) {
        return getUserData(currentAccount, key);
    }

    /**
     * With no account, no context or a rejected account it returns an empty string, not null, so
     * in those cases the public overloads return that empty string instead of the default.
     */
    private String getUserData(Account account, String key) {
            Context context = this.contextWeakReference.get();
        if (account != null && context != null) {
            try {
                return AccountManager.get(context).getUserData(account, key);
            } catch (IllegalArgumentException e) {
                LOG.EXCEPTION(e);
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Writes to the active account; nothing is written when there is no context.
     */
    public void setUserData(String key, String value) {
            Context context = this.contextWeakReference.get();
        if (context != null) {
            AccountManager.get(context).setUserData(currentAccount, key, value);
        }
    }

    /**
     * Forwards AccountManager results to the listener from setActiveListener, and drops them if
     * none is set.
     */
    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        if (this.accountManagerCallback != null) {
            this.accountManagerCallback.run(future);
        }
    }

    /**
     * Removes the active account. From API 22 on, it uses the four-argument call and passes the
     * Activity when the context is one; older versions use the three-argument form. No callback is
     * passed and currentAccount is not cleared here.
     */
    public void removeAccount() {
            Context context = this.contextWeakReference.get();
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (context instanceof Activity) {
                    // use activity as callback
                    AccountManager.get(context).removeAccount(currentAccount, (Activity) context,
                            null, null);
                } else {
                    // don't use activity as callback
                    AccountManager.get(context).removeAccount(currentAccount, null, null, null);
                }
            } else {
                AccountManager.get(context).removeAccount(currentAccount, null, null);
            }
        }
    }

    /**
     * Returns the account of the given type whose name equals userModel.username. Null entries,
     * null names or a null model are skipped, which ends in null.
     */
    public Account getAccount(UserModel userModel, String accountType) {
        Context context = contextWeakReference.get();
        if (context != null) {
            Account[] accounts = AccountManager
                    .get(context)
                    .getAccountsByType(accountType);
            LOG.ACCOUNT("getAccount");
            if (accounts.length > 0) {
                for (Account account : accounts) {
                    if (account != null && account.name != null && userModel != null && userModel
                            .username != null) {
                        LOG.ACCOUNT("account: " + account.name);
                        if (account.name.equals(userModel.username)) {
                            return account;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Chooses an add-on from package tags: "+nom" with "+smart" gives NOM_SMART, "+nom" alone
     * gives NOM, and anything else gives SMART, including a null or empty list. For example, a
     * list holding only "+smart" gives SMART.
     */
    public static AddOn getAddOnType(ArrayList<String> packages) {
        if (packages != null && !packages.isEmpty() && packages.contains("+nom")) {
            if (packages.contains("+smart")) {
                return AddOn.NOM_SMART;
            } else {
                return AddOn.NOM;
            }
        } else {
            return AddOn.SMART;
        }
    }
}
