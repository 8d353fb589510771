// Host part: Android's AccountManager hands addAccount and getAuthToken (when no token is cached) to the
// account authenticator that the app declares (its service answering android.accounts.AccountAuthenticator),
// and starts the login screen the authenticator returns when the caller gave an activity. Robolectric's own
// shadow answers from its store alone, so this one does the system's part; everything else stays Robolectric's.
// The accounts are the system's, one store for every context, as on a device.
package com.cyreza.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Replaces AccountManager's static get and its addAccount and getAuthToken; each answer comes back
 * through a Future, which the authenticator's response stub or a caught failure completes.
 */
@Implements(AccountManager.class)
public class ShadowSystemAccountManager extends ShadowAccountManager {

    /**
     * Lets addAccount hand its authenticator call to call() as a lambda; call() supplies the bound
     * authenticator and the Future's response stub, and a RemoteException it throws ends the
     * Future with an AuthenticatorException.
     */
    interface Call {
        void run(IAccountAuthenticator authenticator, IAccountAuthenticatorResponse response) throws RemoteException;
    }

    /**
     * Every context gets the application's AccountManager, so all callers share one account store
     * whatever context they pass.
     */
    @Implementation
    protected static AccountManager get(Context context) {
        return (AccountManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCOUNT_SERVICE);
    }

    @Implementation
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // A null options bundle becomes an empty one, so the authenticator receives a Bundle to
        // read from.
        Bundle options = addAccountOptions == null ? new Bundle() : addAccountOptions;
        // The caller's activity goes to the Future, so a login intent in the authenticator's
        // answer is started rather than returned.
        return call(activity, callback, handler,
                (a, r) -> a.addAccount(r, accountType, authTokenType, requiredFeatures, options));
    }

    @Implementation
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        // A token already in the store answers at once, without binding the authenticator: a
        // cached token "t" gives a result holding the account's name, its type and "t", and the
        // callback is posted.
        String cached = peekAuthToken(account, authTokenType);
        if (cached != null) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, cached);
            Future future = new Future(null, callback, handler);
            future.done(result, null);
            return future;
        }
        Bundle loginOptions = options == null ? new Bundle() : options;
        // The system keeps the token the authenticator returns, so the caller's next peekAuthToken finds it.
        Future future = new Future(null, callback, handler) {
            // The store is written before super.done and only while done is still false, so a
            // second answer neither replaces the token nor reaches the callback.
            @Override void done(Bundle value, Exception e) {
                String token = value == null ? null : value.getString(AccountManager.KEY_AUTHTOKEN);
                if (token != null && !done) setAuthToken(account, authTokenType, token);
                super.done(value, e);
            }
        };
        try {
            // With a null activity, the Future returns an authenticator's login intent in the
            // result Bundle under KEY_INTENT instead of starting it.
            authenticator().getAuthToken(future.response, account, authTokenType, loginOptions);
        } catch (Exception e) {
            // Any failure is wrapped in an AuthenticatorException and ends the Future, whether it
            // is no matching service (info is null, so reading serviceInfo throws), a class that
            // cannot be loaded or a RemoteException.
            future.done(null, new AuthenticatorException(e));
        }
        return future;
    }

    private AccountManagerFuture<Bundle> call(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler, Call call) {
        Future future = new Future(activity, callback, handler);
        try {
            call.run(authenticator(), future.response);
        } catch (Exception e) {
            future.done(null, new AuthenticatorException(e));
        }
        return future;
    }

    /** Binds the app's authenticator service, as the system does; it checks that its caller is the system. */
    private static IAccountAuthenticator authenticator() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
        Service service = Robolectric.buildService(type, intent).create().get();
        // The binder lives in this process, so asInterface returns the service's own stub and
        // calls on it run directly on this thread.
        return IAccountAuthenticator.Stub.asInterface(service.onBind(intent));
    }

    /**
     * Keeps only the first answer: done() ignores every call after the first, and the fields then
     * hold that answer.
     */
    static class Future implements AccountManagerFuture<Bundle> {
        final Activity activity;
        final AccountManagerCallback<Bundle> callback;
        final Handler handler;
        Bundle result;
        Exception error;
        boolean done;

        final IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) {
                // An answer that carries KEY_INTENT while an activity is at hand starts that
                // screen and leaves the Future open; without an activity the Bundle, intent
                // included, becomes the result.
                Intent login = value == null ? null : value.getParcelable(AccountManager.KEY_INTENT);
                if (login != null && activity != null) activity.startActivity(login);
                else done(value, null);
            }
            // A continued request needs no action here.
            @Override public void onRequestContinued() {}
            // ERROR_CODE_CANCELED becomes an OperationCanceledException, which getResult rethrows
            // and isCancelled reports; any other code becomes an AuthenticatorException carrying
            // the message.
            @Override public void onError(int code, String message) {
                done(null, code == AccountManager.ERROR_CODE_CANCELED
                        ? new OperationCanceledException(message) : new AuthenticatorException(message));
            }
        };

        Future(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            this.activity = activity;
            this.callback = callback;
            this.handler = handler;
        }

        void done(Bundle value, Exception e) {
            if (done) return;
            result = value;
            error = e;
            done = true;
            // The callback is posted, not run inline, to the looper of the caller's handler or
            // else the main looper, so it runs when that looper next processes its queue.
            if (callback != null) new Handler(handler != null ? handler.getLooper() : Looper.getMainLooper()).post(() -> callback.run(this));
        }

        /**
         * Cancelling is refused; the request runs until it gets its answer.
         */
        @Override public boolean cancel(boolean mayInterruptIfRunning) { return false; }
        /** As on a device, an authenticator's ERROR_CODE_CANCELED cancels the request. */
        @Override public boolean isCancelled() { return error instanceof OperationCanceledException; }
        @Override public boolean isDone() { return done; }
        /**
         * Errors set in this class are only OperationCanceledException or AuthenticatorException,
         * so the cast holds; asked before any answer, this throws at once instead of blocking.
         */
        @Override public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
            if (error instanceof OperationCanceledException) throw (OperationCanceledException) error;
            if (error != null) throw (AuthenticatorException) error;
            if (!done) throw new AuthenticatorException("no answer yet");
            return result;
        }
        /**
         * The timeout is not used: this returns at once, as getResult() does.
         */
        @Override public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, AuthenticatorException {
            return getResult();
        }
    }
}
