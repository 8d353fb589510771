/*
 * Static helpers for checking connectivity, sending authenticated HTTP requests through Ion,
 * loading images with Glide and loading pages into a WebView. Requests use one of two header
 * schemes chosen by API: V0 turns the session token string held by AccountGeneral into Referer,
 * X-CSRFToken, Cookie and User-Agent headers, and V1 sends Basic credentials built from the
 * account's stored password. When a method needs a token and none is stored, it reports an
 * AuthenticationException to the callback, returns without sending, and returns null where it has
 * a return value. Otherwise it clears Ion's cookie store, then sends with caching off, a 5000 ms
 * timeout and redirects not followed. APP_NAME and APP_VERSION are shared static state set by init
 * and read into every User-Agent header.
 */
package com.cyreza.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.cyreza.lib.accounts.exceptions.AuthenticationException;
import com.cyreza.lib.connections.R;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.Charsets;

public class CONNECTIONS {

	/* Class Inititlization */
	public static void init(String AppName, String AppVersion) {
		// Until init runs, both fields are empty strings, so getUserAgent starts with a bare " ; "
		// in front of the system agent.
		APP_NAME = AppName;
		APP_VERSION = AppVersion;
	}

	/* Static members */
	private static String APP_NAME = "", APP_VERSION = "";

	public static boolean hasInternet(Context context) {
		return CONNECTIONKt.checkNetwork(context);
	}

	/**
	 * Uses the legacy per-type NetworkInfo API; any exception is logged and NONE is returned.
	 */
	public static ConnState getState(Context context) {
		ConnState retVal = ConnState.NONE;

		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI);
			if (cm != null) {

				NetworkInfo InfoMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo InfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				// A missing NetworkInfo becomes UNKNOWN, so neither comparison below matches and
				// that type cannot be chosen.
				NetworkInfo.State mobile = (InfoMobile != null) ? InfoMobile.getState() : NetworkInfo.State.UNKNOWN;
				NetworkInfo.State wifi = (InfoWifi != null) ? InfoWifi.getState() : NetworkInfo.State.UNKNOWN;

				//MOBILE
				if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
					retVal = ConnState.MOBILE;

				//WIFI
				else if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
					retVal = ConnState.WIFI;
			}
		} catch (Exception ex) {
			LOG.EXCEPTION(ex);
		}

		return retVal;
	}

	/**
	 * Looks only at the active network, so wifi that is up but not the default network yields
	 * false; a missing ConnectivityManager also yields false.
	 */
	public static boolean hasWifi(Context context) {

		ConnectivityManager cm = ContextCompat.getSystemService(context, ConnectivityManager.class);

		if (cm == null) return false;

		// From API 23 the transport of the active network's capabilities is checked; older
		// releases compare the active NetworkInfo type instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Network network = cm.getActiveNetwork();
			NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

			// No active network gives null capabilities, which counts as no wifi.
			if (capabilities == null) return false;

			return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
		} else {
			NetworkInfo info = cm.getActiveNetworkInfo();
			return !(info == null) && info.getType() == ConnectivityManager.TYPE_WIFI;
		}
	}

	/* Headers Creation */

	private static Builders.Any.B buildHeaders(Context context, Builders.Any.B req, String CSRF_SESSION) {
		// Uses the current account held by the AccountGeneral singleton; the overload below takes
		// an explicit account.
		Account account = AccountGeneral.getInstance(context).currentAccount;
		return buildHeaders(context, account, req, CSRF_SESSION);
	}
	private static Builders.Any.B buildHeaders(Context context, Account account, Builders.Any.B req, String CSRF_SESSION) {
		// With a null token the builder is returned with no headers added.
		if (CSRF_SESSION != null) {
			// The token is read as a cookie string. For "csrftoken=abc; sessionid=xyz" the first
			// "; " piece is "csrftoken=abc", splitting on "=" gives ["csrftoken","abc"], and "abc"
			// becomes X-CSRFToken. A piece without "=" is used whole. The full string still goes
			// into the Cookie header.
			String[] arr = CSRF_SESSION.split("; ")[0].split("=");
			AccountGeneral accountGeneral = AccountGeneral.getInstance(context);
			req.addHeader("Referer", accountGeneral.getServer(account) + "app/data/")
					.addHeader("X-CSRFToken", arr.length > 1 ? arr[1] : arr[0])
					.addHeader("Cookie", CSRF_SESSION)
					.addHeader("User-Agent", getUserAgent());
		}
		return req;
	}

	private static Builders.Any.B buildHeadersNew(Context context, Builders.Any.B req) {
		Account account = AccountGeneral.getInstance(context).currentAccount;
		return buildHeadersNew(context, account, req);
	}

	private static Builders.Any.B buildHeadersNew(Context context, Account account, Builders.Any.B req) {

		LOG.CONNECTION("GetHeadersNameValuePairNew");

		// Needs a non-null account, since account.name is read without a check; the password comes
		// from AccountManager.
		String username = account.name;
		String authString = username + ":" + AccountManager.get(context).getPassword(account);

		// NO_WRAP keeps the Base64 text on one line, because a header value cannot contain the
		// line breaks that default encoding inserts.
		String authStringEnc = Base64.encodeToString(authString.getBytes(Charsets.UTF_8), Base64.NO_WRAP);

		LOG.CONNECTION("Created Base64 credentials");

		AccountGeneral accountGeneral = AccountGeneral.getInstance(context);
		req.addHeader("Authorization", "Basic: " + authStringEnc)
				.addHeader("Referer", accountGeneral.getServer(account) + "app/data/")
				.addHeader("User-Agent", getUserAgent());

		return req;
	}

	/* WRITE */

	public static void WriteConnect(Context _context, String addr, Map<String, List<String>> params, final FutureCallback<Response<com.google.gson.JsonObject>> postCallback) {
		// This overload always needs a V0 token; when none is stored, a non-null callback receives
		// the exception with a null result and nothing is sent.
		String CSRF_SESSION = AccountGeneral.getInstance(_context).peekAuthToken();
		if(CSRF_SESSION==null) {
			LOG.CONNECTION("WRITE CONNECT CSRF_SESSION IS EMPTY");
			if (postCallback != null)
				postCallback.onCompleted(new AuthenticationException("Authentication required"),null);
			return;
		}

		LOG.CONNECTION("Connecting to: " + addr);

		// Empty the cookie manager
		Ion.getDefault(_context).getCookieMiddleware().clear();
		((Builders.Any.U) buildHeaders(_context, (Builders.Any.B) Ion.with(_context).load(addr), CSRF_SESSION)
				.noCache()
				.setTimeout(5000)
				.followRedirect(false)
		.setBodyParameters(params))
		.asJsonObject()
		.withResponse()
		.setCallback(postCallback);
	}

	/**
	 * Only V0 needs a stored token; V1 builds Basic credentials from the current account instead.
	 * Parameters are sent form-encoded and the response is parsed as type. The Future is returned
	 * so the caller can cancel or wait on it, or null when authentication stops the call first.
	 */
	public static <T> Future<Response<T>>  WriteConnect(Context _context, String addr, String method,
														Class<T> type, Map<String, List<String>> params,
														API api, FutureCallback<Response<T>> postCallback) {
		String CSRF_SESSION = null;
		if(api==API.V0) {
			CSRF_SESSION = AccountGeneral.getInstance(_context).peekAuthToken();
			if (CSRF_SESSION == null) {
				LOG.CONNECTION("WRITE CONNECT CSRF_SESSION IS EMPTY");
				if (postCallback != null)
					postCallback.onCompleted(new AuthenticationException("Authentication required"), null);
				return null;
			}
		}

		LOG.CONNECTION("Connecting to: " + addr);

		// Empty the cookie manager
		Ion.getDefault(_context).getCookieMiddleware().clear();
		// The HTTP method string is passed through to Ion unchanged.
		Builders.Any.B builder = (Builders.Any.B) Ion.with(_context)
				.load(method, addr);
		if(api==API.V0){
			LOG.CONNECTION("CSRF+SESSION present");
			builder = buildHeaders(_context, builder,CSRF_SESSION);
		} else builder = buildHeadersNew(_context, builder);

		// Redirects are not followed, so a 3xx reply reaches the callback as the response itself.
		Future<Response<T>> result =
				((Builders.Any.U) builder.noCache()
						.setTimeout(5000)
						.followRedirect(false)
						.setBodyParameters(params))
						.as(type)
						.withResponse();

		result.setCallback(postCallback);
		return result;
	}

	/**
	 * Same flow as the generic WriteConnect, except the body is the given JsonObject sent as JSON
	 * and the reply is parsed as a JsonObject.
	 */
	public static Future<Response<com.google.gson.JsonObject>> WriteJsonConnect(Context context, String url, String method, JsonObject jsonObject,
																				API api, FutureCallback<Response<JsonObject>> futureCallback) {
		String CSRF_SESSION = null;
		if(api==API.V0) {
			CSRF_SESSION = AccountGeneral.getInstance(context).peekAuthToken();
			if (CSRF_SESSION == null) {
				LOG.CONNECTION("WRITE CONNECT CSRF_SESSION IS EMPTY");
				if (futureCallback != null)
					futureCallback.onCompleted(new AuthenticationException("Authentication required"), null);
				return null;
			}
		}

		LOG.CONNECTION("Connecting to: " + url);

		// Empty the cookie manager
		Ion.getDefault(context).getCookieMiddleware().clear();

		Builders.Any.B builder = (Builders.Any.B) Ion.with(context)
				.load(method, url);
		if(api==API.V0){
			LOG.CONNECTION("CSRF+SESSION present");
			builder = buildHeaders(context, builder,CSRF_SESSION);
		} else builder = buildHeadersNew(context, builder);

		Builders.Any.F ionRequest = (Builders.Any.F) builder.noCache()
						.setTimeout(5000)
						.followRedirect(false)
						.setJsonObjectBody(jsonObject);
		Future<Response<JsonObject>> result = ionRequest.asJsonObject().withResponse();
		result.setCallback(futureCallback);
		return result;
	}

	/* GET */

	public static <T> Future GetConnect(Context context, String addr, final Class<T> cls, String tag, String method,
											API api, final FutureCallback<Response<T>> postCallback, boolean authenticate) {
		// The token is read even when authenticate is false, but only blocks the request when
		// authenticate is true; this check also applies when api is V1.
		String CSRF_SESSION = AccountGeneral.getInstance(context).peekAuthToken();
		if (CSRF_SESSION == null && authenticate) {
			LOG.CONNECTION(tag, "GETCONNECT CSRF_SESSION IS EMPTY");
			if (postCallback != null)
				postCallback.onCompleted(new AuthenticationException("Authentication required"), null);

			return null;
		}

		// Ion keeps a separate instance per tag, so logging configuration and the cookie store
		// cleared below belong to that tag's instance.
		Ion ion = Ion.getInstance(context, tag);

		/* LOGS CONFIG */
		if (LOG.ION) {
			ion.configure().setLogging(tag, 2);
		}

		// Empty the cookie manager
		try {
			// A NullPointerException from a missing cookie middleware is ignored so the request
			// still goes out.
			ion.getCookieMiddleware().clear();
		} catch (NullPointerException nullPointerException) {
		}

		Builders.Any.B builder = (Builders.Any.B) ion.build(context).load(method, addr);

		// With authenticate false no headers are added under either scheme.
		if (authenticate){
			if(api==API.V0){
				LOG.CONNECTION(tag, "CSRF+SESSION present");
				builder = buildHeaders(context, builder,CSRF_SESSION);
			} else builder = buildHeadersNew(context, builder);
		}

		Future<Response<T>> result = builder.noCache()
				.setTimeout(5000)
				.followRedirect(false)
				.as(cls)
				.withResponse();
		result.setCallback(postCallback);

		return result;
	}

	public static <T> Future GetAccountConnect(Context context, Account account, String addr, final Class<T> cls,
										String tag, String method, API api, final FutureCallback<Response<T>> postCallback, boolean authenticate) {
		// Same flow as GetConnect, but the token, server and credentials come from the given
		// account rather than the current one.
		String CSRF_SESSION = AccountGeneral.getInstance(context).peekAuthToken(account);
		if (CSRF_SESSION == null && authenticate) {
			LOG.CONNECTION(tag, "GetAccountConnect CSRF_SESSION IS EMPTY");
			if (postCallback != null)
				postCallback.onCompleted(new AuthenticationException("Authentication required"), null);
			return null;
		}

		Ion ion = Ion.getInstance(context, tag);

		/* LOGS CONFIG */
		if (LOG.ION) {
			ion.configure().setLogging(tag, 2);

		}

		// Empty the cookie manager
		try {
			ion.getCookieMiddleware().clear();
		} catch (NullPointerException nullPointerException) {
		}

		Builders.Any.B builder = (Builders.Any.B) ion.build(context).load(method, addr);

		if (authenticate){
			if(api==API.V0){
				LOG.CONNECTION(tag, "CSRF+SESSION present");
				builder = buildHeaders(context, account, builder,CSRF_SESSION);
			} else builder = buildHeadersNew(context, account, builder);
		}

		Future<Response<T>> result = builder.noCache()
				.setTimeout(5000)
				.followRedirect(false)
				.as(cls)
				.withResponse();
		result.setCallback(postCallback);

		return result;
	}

	public static Future GetInputStreamConnect(Context context, String addr, final FutureCallback<Response<InputStream>> postCallback, boolean authenticate) {
		// A null account makes the other overload use the current account's token and server.
		return GetInputStreamConnect(context, addr, null, postCallback, authenticate);
	}

	public static Future GetInputStreamConnect(Context context, String addr, Account account,
											   final FutureCallback<Response<InputStream>> postCallback, boolean authenticate) {
		// The account, when given, chooses which stored token is read.
		String CSRF_SESSION;
		if (account != null)
			CSRF_SESSION = AccountGeneral.getInstance(context).peekAuthToken(account);
		else
			CSRF_SESSION = AccountGeneral.getInstance(context).peekAuthToken();

		if (authenticate && (CSRF_SESSION == null)) {
			LOG.CONNECTION("GETINPUTSTREAMCONNECT CSRF_SESSION IS EMPTY");
			if (postCallback != null)
				postCallback.onCompleted(new AuthenticationException("Authentication required"), null);
			return null;
		}

		// Uses Ion's default instance and a fixed GET, and adds only V0 headers. The reply is
		// delivered as an InputStream for the callback to read.
		Ion ion = Ion.getDefault(context);

		// Empty the cookie manager
		ion.getCookieMiddleware().clear();

		Builders.Any.B asyncHttpClient = ion.build(context)
				.load("GET", addr);
		if (authenticate) {
			if (account != null)
				asyncHttpClient = buildHeaders(context, account, asyncHttpClient, CSRF_SESSION);
			else
				asyncHttpClient = buildHeaders(context, asyncHttpClient, CSRF_SESSION);
		}

		Future<Response<InputStream>> result = asyncHttpClient.noCache()
				.setTimeout(5000)
				.followRedirect(false)
				.asInputStream()
				.withResponse();
		result.setCallback(postCallback);
		return result;
	}

	/* WEB LOADING */

	private static Map<String, String> getHeadersMap(Context context, String CSRF_SESSION) {
		// Same token parsing as buildHeaders, but Referer uses getServer() without an account; a
		// null token yields an empty map.
		Map<String,String> headers = new HashMap<>();
		if (CSRF_SESSION != null) {
			String[] arr = CSRF_SESSION.split("; ")[0].split("=");
			headers.put("Referer", AccountGeneral.getInstance(context).getServer() + "app/data/");
			headers.put("X-CSRFToken", arr.length > 1 ? arr[1] : arr[0]);
			headers.put("Cookie", CSRF_SESSION);
			headers.put("User-Agent", getUserAgent());
		}
		return headers;
	}

	private static String getUserAgent() {
		// For init("App", "1.2") this gives "App 1.2; " followed by the http.agent system
		// property.
		return APP_NAME+" "+APP_VERSION+"; "+ System.getProperty("http.agent");
	}

	/* IMAGE LOADING */

	public static void LoadImage(String url, ImageView view) {
		LoadImage(view.getContext(), url, view);
	}

	public static void LoadImage(String url, ImageView view, RequestListener<Drawable> requestListener) {
		LoadImage(view.getContext(), url, view, requestListener);
	}

	public static void LoadImage(Context context, String url, ImageView view) {
		LoadImage(context, url, view, false, null);
	}

	public static void LoadImage(Context context, String url, ImageView view, RequestListener<Drawable> requestListener) {
		LoadImage(context, url, view, false, requestListener);
	}

	public static void LoadImage(String url, ImageView view, boolean authenticate) {
		LoadImage(view.getContext(), url, view, authenticate, null);
	}

	public static void LoadImage(String url, ImageView view, boolean authenticate, RequestListener<Drawable> requestListener) {
		LoadImage(view.getContext(), url, view, authenticate, requestListener);
	}

	public static void LoadImage(Context context, String url, ImageView view, boolean authenticate) {
		LoadImage(context, url, view, authenticate, null);
	}

	public static void LoadImage(Context context, String url, ImageView view, boolean authenticate, RequestListener<Drawable> requestListener) {
		// Every LoadImage overload ends here. Overloads without a context use the view's context,
		// and omitted arguments default to no authentication and no listener; a null context or
		// view does nothing.
		if (context == null || view == null) return;
		try {
			// Both branches show the gray placeholder while loading, the broken-image drawable on
			// failure, and the grow transition; only the authenticated one attaches the V0
			// headers.
			if (authenticate) {
				Glide.with(context)
						.load(getAuthenticatedUrl(context, url))
						.apply(RequestOptions.placeholderOf(R.drawable.ic_image_gray_24dp))
						.apply(RequestOptions.errorOf(R.drawable.ic_broken_image_gray_24dp))
						.listener(requestListener)
						.transition(getTransitionOptions())
						.into(view);

			} else {
				Glide.with(context)
						.load(url)
						.apply(RequestOptions.placeholderOf(R.drawable.ic_image_gray_24dp))
						.apply(RequestOptions.errorOf(R.drawable.ic_broken_image_gray_24dp))
						.listener(requestListener)
						.transition(getTransitionOptions())
						.into(view);
			}
		} catch (Exception e) {
			// Exceptions thrown while building the request, such as from getAuthenticatedUrl, are
			// logged and the view is set to the broken-image drawable directly.
			LOG.EXCEPTION(e);
			view.setImageResource(R.drawable.ic_broken_image_gray_24dp);
		}
	}

	private static GlideUrl getAuthenticatedUrl(Context context, String url) {
		String CSRF_SESSION = AccountGeneral.getInstance(context).peekAuthToken();
		// The token is not null-checked here; with none stored the split throws, and LoadImage's
		// catch shows the broken-image drawable.
		String[] arr = CSRF_SESSION.split("; ")[0].split("=");
		// GlideUrl carries the headers alongside the URL so Glide sends them with the image
		// request.
		return new GlideUrl(url, new LazyHeaders.Builder()
				.addHeader("Referer", AccountGeneral.getInstance(context).getServer() + "app/data/")
				.addHeader("X-CSRFToken", arr.length > 1 ? arr[1] : arr[0])
				.addHeader("Cookie", CSRF_SESSION)
				.addHeader("User-Agent", getUserAgent())
				.build());
	}

	private static TransitionOptions<?, Drawable> getTransitionOptions() {
		return GenericTransitionOptions.with(R.anim.grow_from_middle2);
	}

	public static void LoadWeb(String address, WebView view) {
		// Defaults to keeping cookies, which also leaves the WebView not accepting new ones.
		LoadWeb(address,view,false);
	}

	public static void LoadWeb(String address, WebView view, boolean clearCookies) {
		if (view == null) return;
		// Cookie acceptance follows the flag, so the WebView accepts cookies only when
		// clearCookies is true.
		CookieManager.getInstance().setAcceptCookie(clearCookies);
		if(clearCookies) {
			// Below API 21 only the synchronous removeAllCookie exists; later releases use
			// removeAllCookies with no completion callback.
			if (Build.VERSION.SDK_INT < 21) {
				CookieManager.getInstance().removeAllCookie();
			} else
				CookieManager.getInstance().removeAllCookies(null);
		}
		String CSRF_SESSION = AccountGeneral.getInstance(view.getContext()).peekAuthToken();
		// A missing token does not stop the page load; a non-null string is passed so the page is
		// still requested with whatever headers getHeadersMap builds.
		if (CSRF_SESSION == null) {
			LOG.CONNECTION("LOAD WEB CSRF_SESSION IS EMPTY");
			CSRF_SESSION = "";
		}
		view.loadUrl(address, getHeadersMap(view.getContext(), CSRF_SESSION));
	}

	/* Enums */
	public enum ConnState {NONE, WIFI, MOBILE}
	/**
	 * V0 selects the session-token headers of buildHeaders, V1 the Basic credentials of
	 * buildHeadersNew.
	 */
	public enum API {V0, V1}
}
