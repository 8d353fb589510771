package com.cyreza.lib.conn.connections;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;

import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.accounts.events.AuthenticationErrorEvent;
import com.cyreza.lib.accounts.exceptions.AuthenticationException;
import com.cyreza.lib.conn.FullConnectionListener;
import com.cyreza.lib.conn.events.NoConnectivityEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Use this class to get an easily configurable connection
 * calling execute(url) will make a connection
 * to the URL specified, it will configure the connection depending on the parameters
 * set in the object (setMethod, setAPI, setInstance).
 * This class implements AccountManagerCallback which means that after retrieving
 * the Authentication Token it will automatically try again with it
 */
public class Connect<T> implements AccountManagerCallback<Bundle>, SimpleConnectionListener<T> {
    /**
     * Requests made since the last execute(). Post-increment against 3 allows three requests
     * before the limit's failure is reported.
     */
    int retries;
    /**
     * Token resets since the last request was started; connect(context, int) sets this back to 0.
     */
    int authRetries;
    /**
     * The Connection Task
     */
    Future connection;
    /**
     * The URL, we set this in execute()
     */
    String url;
    /**
     * We set this for debugging purposes
     */
    String instance = "basic";
    /**
     * The method
     */
    protected String method = "GET";
    /**
     * The api to use, default is v0
     */
    CONNECTIONS.API api = CONNECTIONS.API.V0;
    /**
     * Set when the connection is cancelled so the callback can tell it apart from an empty response
     */
    boolean cancelled = false;
    /**
     * To know if the connection should be authenticated
     */
    protected boolean authenticated = true;
    /**
     * The context
     */
    Context context;
    /**
     * The Listener
     */
    SimpleConnectionListener<T> listener;
    /**
     * The Type
     */
    Class<T> type;

    /**
     * The listener may be null; every delivery checks for it first.
     */
    public Connect(Context context, Class<T> type, String instance, SimpleConnectionListener<T> listener) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.instance = instance;
    }

    /**
     * Cancels the connection if it is being executed
     */
    public void cancel() {
        // Only a running request is cancelled and flagged; a finished or already cancelled one is
        // left as it is.
        if (connection != null &&
                !connection.isCancelled() &&
                !connection.isDone()
                ) {
            // Set before cancelling so the callback reports error 4 instead of retrying the
            // missing result.
            cancelled = true;
            connection.cancel(true);
        }
    }

    /**
     * Set the method for connection, GET, POST...
     * @param method The method
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Implements the resulting data checking, if there is an exception it will
     * try to reAuthenticate, otherwise it will check the result
     * @return The callback handling the connection result
     */
    public FutureCallback<Response<T>> GetFutureCallback() {
        return new FutureCallback<Response<T>>() {
            @Override
            public void onCompleted(Exception e, Response<T> result) {
                LOG.CONNECTION(instance, "ON COMPLETED");
                // Any exception other than AuthenticationException falls through to the checks
                // below; with no result it is retried like an empty response.
                if (e != null) {
                    LOG.EXCEPTION(e);
                }

                // If there was an Authentication Error or the access token expired
                if (e instanceof AuthenticationException) {
                    // if not authenticated try again
                    reAuthenticate();
                } else if (result != null) {
                    // Check the headers
                    int code = result.getHeaders().code();
                    LOG.CONNECTION(instance, "Response code: " + code);
                    switch (code) {
                        case 200:
                            // OK
                            onConnectionSuccess(result.getResult());
                            break;
                        // 201 and 202 pass the whole Response, which only a FullConnectionListener
                        // receives; other listeners are not notified.
                        case 201:
                            // created
                            onConnectionSuccess(result);
                            break;
                        case 202:
                            // accepted
                            onConnectionSuccess(result);
                            break;
                        // When authenticated, 302 and 401 use up token resets rather than request
                        // retries.
                        case 302:
                            // Redirect (this means the access token is invalid)
                            reAuthenticate();
                            break;
                        case 401:
                            // Unauthorized (this means the access token is invalid)
                            reAuthenticate();
                            break;
                        default:
                            // Any other error
                            onConnectionFailed(3, code);
                    }
                } else {
                    if (cancelled) {
                        LOG.CONNECTION(instance, "CANCELLED");
                        onConnectionFailed(4, 0);
                        // Cleared after reporting so the next empty result is retried again.
                        cancelled = false;
                    } else {
                        // The retry goes through connect(), which counts it; once the limit is
                        // reached the failure is error 5.
                        LOG.CONNECTION(instance, "RESPONSE WAS EMPTY, TRYING AGAIN");
                        // Easiest solution.. go agane
                        connect(context);
                    }
                }
            }
        };
    }

    /**
     * Call this to set the API to use depending on the connection
     * @param api The api
     */
    public void setAPI(CONNECTIONS.API api) {
        this.api = api;
    }

    /**
     * Call this to set an instance for debugging purposes, it is used to identify this
     * instance in the connection logs
     * @param instance The String to "identify" this instance
     */
    public void setInstance(String instance) {
        this.instance = instance;
    }

    public Connect(Context context, Class<T> type, String instance){
        this(context, type, instance, null);
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setListener(SimpleConnectionListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Called from within, sets up a new connection, increases the number of tries
     */
    protected void connect(Context context) {
        // Error 5 is what gets reported if the retry limit is already reached.
        connect(context, 5);
    }

    protected Future createConnection(Context context){
        return CONNECTIONS.GetConnect(context, url, type, instance, method, api, GetFutureCallback(),
                authenticated);
    }

    /**
     * errorType is reported only when the retry limit stops the request; with no internet the
     * error is always 2 and no retry is counted.
     */
    protected void connect(Context context, int errorType) {
        LOG.CONNECTION(instance, "CONNECT: " + url);
        if (CONNECTIONS.hasInternet(context)) {
            LOG.CONNECTION(instance, "HAS INTERNET");
            // retries 0, 1 and 2 make a request; the fourth call reports errorType instead.
            if (retries++ < 3) {
                // Also reset authRetries here
                authRetries = 0;
                connection = createConnection(context);
            } else {
                onConnectionFailed(errorType, 0);
            }
        } else {
            // The failure is delivered after 500 ms on the Timer's own thread, so listeners cannot
            // assume the caller's thread.
            LOG.CONNECTION(instance, "NO INTERNET FOUND");
            // Report the missing connectivity after a short delay
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    onConnectionFailed(2, 0);
                }
            }, 500L);
        }
    }

    /**
     * Starts a connection to the given URL
     * @param Params The URL
     */
    public void execute(Context context, String Params, boolean cancelPrevious) {
        // With cancelPrevious, a running request is cancelled before url and the counters are
        // overwritten.
        if(cancelPrevious){
            cancel();
        }

        // A null context keeps the stored one for later retries and token resets.
        if (context != null){
            this.context = context;
        }
        this.url = Params;
        cancelled = false;
        // Every execute gets a fresh retry budget; authRetries is reset when the request starts.
        retries = 0;
        connect(this.context);
    }

    public void execute(String Params){
        // Uses the stored context and always cancels a running request.
        execute(context, Params, true);
    }

    public void execute(Context context, String Params){
        execute(context, Params, true);
    }

    /**
     * Reruns the connection with the (possibly) newly retrieved access token
     */
    public void reAuthenticate() {
        // Without authentication there is no token to reset, so this only reconnects and uses up a
        // retry.
        if (authenticated) {
            LOG.CONNECTION(instance, "RE-AUTHENTICATE");
            // Three token resets are allowed; this object is handed over so run() can reconnect
            // afterwards.
            if (authRetries++ < 3) {
                AccountGeneral.getInstance(context).resetAuthToken(this);
            } else {
                onConnectionFailed(0, 0);
            }
        } else {
            connect(context);
        }
    }

    /**
     * This will run when the Authentication process returns a new AccessToken so we automatically
     * connect again
     * @param future The authentication result
     */
    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        // The future's result is not read. Error 0 is passed so that hitting the retry limit after
        // a token reset posts AuthenticationErrorEvent.
        LOG.CONNECTION(instance, "RUN FROM AUTHENTICATION");
        //@see reAuthenticate
        connect(context, 0);
    }

    /**
     * @return The Listener that receives the results
     */
    SimpleConnectionListener<T> getListener() {
        return listener;
    }

    /**
     * Called when we have a problem connecting to the server, better put something up on screen
     * @param errorType The kind of error (Internet, AuthError, ServerError or TaskError
     * @param responseCode The server response code (200, 401)
     */
    @Override
    public void onConnectionFailed(int errorType, int responseCode) {
        LOG.CONNECTION(instance, "FAILED. RESPONSE CODE: " + responseCode + " ERROR: " + errorType);
        // Stops any running request first; with nothing running this has no effect.
        cancel();
        // Error 2 always posts NoConnectivityEvent; error 0 posts AuthenticationErrorEvent only
        // for authenticated connections. The listener is told in every case.
        if (errorType == 2) {
            BusProvider.getInstance().post(new NoConnectivityEvent());
        } else if (authenticated) {
            if (errorType == 0) {
                BusProvider.getInstance().post(new AuthenticationErrorEvent());
            }
        }
        if(getListener() != null) {
            getListener().onConnectionFailed(errorType, responseCode);
        }
    }

    /**
     * Called when we get a correct response from the server, the result can be null we don't check for that
     * so in the end result method in the Listener we must check it
     * @param result The result returned
     */
    @Override
    public void onConnectionSuccess(T result) {
        if (getListener() != null){
            // If the listener throws ClassCastException, it is called once more with null as the
            // result.
            try {
                getListener().onConnectionSuccess(result);
            }catch(ClassCastException e){
                LOG.EXCEPTION(e);
                getListener().onConnectionSuccess(null);
            }
        }
    }

    /**
     * Called when we get a created or accepted response from the server, only passed on
     * to a FullConnectionListener
     * @param response The full response
     */
    private void onConnectionSuccess(Response<T> response) {
        // A ClassCastException falls back to the plain success method with null.
        if (getListener() != null && getListener() instanceof FullConnectionListener) {
            try {
                ((FullConnectionListener)getListener()).onConnectionSuccess(response);
            }catch(ClassCastException e){
                LOG.EXCEPTION(e);
                getListener().onConnectionSuccess(null);
            }
        }
    }

}
