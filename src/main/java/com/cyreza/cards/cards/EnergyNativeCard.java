/*
 * Shows an energy graph card: a server page is loaded into a WebView and snapshotted to a JPEG
 * about half a second after it finishes. The file path is recorded per user, type, range,
 * orientation and device, so later binds can show the stored image while it is recent and in the
 * current language. The header spinner picks the range (the card model's subtype), saves it and
 * reloads. Loads pass an isLoading guard; one AsyncTask fetches the stream and a second turns it
 * into a string. A page redirect resets the auth token, and run() retries the load.
 */
package com.cyreza.cards.cards;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.cards.base.WebViewNativeCard;
import com.cyreza.cards.viewholders.CardWebViewViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.ENERGY;
import com.cyreza.general.General;
import com.cyreza.general.NATIVECARD;
import com.cyreza.general.activities.EnergyActivity;
import com.cyreza.general.objects.SimpleWebViewClient;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.InputStreamConnect;
import com.cyreza.lib.core.LocaleHelper;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.EnergyModel;
import com.cyreza.wizard.activities.selections.EnergySelectionRecyclerActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;

public class EnergyNativeCard extends WebViewNativeCard implements AccountManagerCallback<Bundle>, AdapterView.OnItemSelectedListener {
    /**
     * Delay in milliseconds between the page finishing and the snapshot of the WebView.
     */
    private static final int HANDLER_DELAY_TIME = 500;

    /**
     * Last graph image held in memory; onBindViewHolder shows it directly instead of loading
     * again, and destroy recycles it.
     */
    private Bitmap bmp;

    private ArrayAdapter<String> dataAdapter;
    /**
     * True from the start of a fetch until its result or error arrives, or until run() clears it;
     * while set, loadPageByType ignores new requests.
     */
    private boolean isLoading = false;
    /**
     * Range the running fetch was started for, compared with the current selection once the data
     * arrives.
     */
    private int loadingSubtype;
    /**
     * Set when the error page is put into the WebView and cleared when real data is loaded, so
     * that the error page is never snapshotted.
     */
    private boolean errorShown = false;
    private SimpleWebViewClient webViewClient;
    /**
     * Ensures the WebView client is attached only once per card instance.
     */
    private boolean webviewInitiated = false;
    /**
     * Read once when the card is built; loadPage and getImagePath key cached images by this value.
     */
    private int orientation = getContext().getResources().getConfiguration().orientation;

    public EnergyNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);

        init();
    }

    /**
     * Builds the spinner adapter from the style title array; with no context the adapter stays
     * null and binding skips setting it on the spinner.
     */
    private void init()
    {
        if(getContext() != null)
        {
            String[] items = getContext().getResources().getStringArray(R.array.wizard_energy_style_title_array);
            dataAdapter = new ArrayAdapter<String>(getContext(),
                    R.layout.card_header_spinner_dropdown_item, items);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }
    }

    @Override
    public String getDefaultName() {
        // The order of cases does not matter; any type not listed falls back to the generic energy
        // name.
        switch(cardModel.type)
        {
            default:
                return getContext().getString(R.string.energy);
            case NATIVECARD.TYPE_ENERGY_ELECTRICITY:
                return getContext().getString(R.string.electricity);
            case NATIVECARD.TYPE_ENERGY_GAS:
                return getContext().getString(R.string.gas);
            case NATIVECARD.TYPE_ENERGY_WATER:
                return getContext().getString(R.string.water);
            case NATIVECARD.TYPE_ENERGY_OVERVIEW:
                return getContext().getString(R.string.overview);
            case NATIVECARD.TYPE_ENERGY_HEATING:
                return getContext().getString(R.string.heating);
        }
    }

    @Override
    public String getName() {

        // Translate the stored default names into the current language
        switch (cardModel.type)
        {
            // There are no breaks, so a name that does not match one case is tested by the later
            // cases and finally by default, which returns any non-empty stored name; an empty or
            // null name ends in getDefaultName.
            case NATIVECARD.TYPE_ENERGY_OVERVIEW:
                if("Overview".equals(cardModel.name) || "Overzicht".equals(cardModel.name))
                    return getContext().getString(R.string.overview);
            case NATIVECARD.TYPE_ENERGY_ELECTRICITY:
                if("Electricity".equals(cardModel.name) || "Elektriciteit".equals(cardModel.name))
                    return getContext().getString(R.string.electricity);
            case NATIVECARD.TYPE_ENERGY_HEATING:
                if("Heating".equals(cardModel.name) || "Warmte".equals(cardModel.name))
                    return getContext().getString(R.string.heating);
            default:
                if(cardModel.name != null && cardModel.name.length() > 0)
                    return cardModel.name;
        }
        return getDefaultName();
    }

    @Override
    public Class getEditClass() {
        return EnergySelectionRecyclerActivity.class;
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.WEBVIEW;
    }

    @Override
    public void refresh()
    {
        // Goes straight to a network fetch, skipping the cached-image check in loadPage.
        int subtype = getCardModel().subtype;
        int type = getCardModel().type;

        loadPageByType(type, subtype);
    }

    @Override
    public void onBindViewHolder(CardWebViewViewHolder viewHolder)
    {
        LOG.TIME(new Exception().getStackTrace()[0]);
        super.onBindViewHolder(viewHolder);

        // The adapter is set and the stored selection applied before the listener is attached; if
        // the spinner still reports that position, onItemSelected sees no change and does not
        // reload.
        spinner = viewHolder.spinner;

        if(dataAdapter != null) {
            spinner.setAdapter(dataAdapter);
            spinner.setSelection(getSelection());
        }
        spinner.setOnItemSelectedListener(this);

        emptyView = viewHolder.empty;
        progressView = viewHolder.progress;

        webView = viewHolder.webView;
        imageView = viewHolder.imageView;

        // Both views pass their touches on to the card's item view so that a tap anywhere opens
        // the energy activity.
        disableView(webView, viewHolder.itemView);
        disableView(imageView, viewHolder.itemView);

        // Shows the loading state when binding while a fetch is already under way.
        updateEmptyStatus(isLoading);

        viewHolder.itemView.setOnClickListener(view -> {
            openEnergyActivity(getCardModel().subtype);
        });

        // An in-memory image from an earlier load or snapshot avoids touching the database or
        // network on rebinds.
        if(bmp != null)
        {
            imageView.setImageBitmap(bmp);
            updateProgressBar(true, false, false);
        }
        else
            loadPage(getCardModel().type, getCardModel().subtype);

        LOG.TIME(new Exception().getStackTrace()[0]);
    }

    /**
     * Runs from getWebView; until onBindViewHolder has set webView it does nothing, so the client
     * is attached on the first access after binding.
     */
    private void initWebview()
    {
        if(!webviewInitiated && webView != null)
        {
            webviewInitiated = true;
            webViewClient = new SimpleWebViewClient(this);
            webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * Joins the pictures directory, username, default name, selection, orientation and device. For
     * example, selection 2 in portrait (orientation 1) for device 0 ends in "_2_1_0". Returns null
     * when the context or user is missing, and callers then skip saving.
     */
    private String getImagePath(){
        try{
            return String.format(Locale.getDefault(), "%s%s%s_%d_%d_%d",
                    getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), getCardModel().user.username, getDefaultName(), getSelection(), orientation, getCardModel().extra > 0 ? getCardModel().extra : 0);
        }catch (NullPointerException ex)
        {
            return null;
        }
    }

    /**
     * The spinner position is used directly as the subtype and saved to the card model at once.
     */
    public void setSelection(int subtype)
    {
        cardModel.subtype = subtype;
        cardModel.save();
    }

    public int getSelection()
    {
        return cardModel.subtype;
    }

    public int getType()
    {
        return cardModel.type;
    }

    @Override
    public void onPageFinish(WebView view, String url)
    {
        super.onPageFinish(view, url);

            LOG.CARD_WEB("ON PAGE FINISH");
            // Calls a hideinfo function that the loaded page is expected to define.
            view.loadUrl("javascript:hideinfo();");
            // Copied now so the snapshot decision belongs to this page, even if errorShown changes
            // during the delay.
            final boolean isErrorPage = errorShown;

            // new Handler() uses the looper of the calling thread; the snapshot is only taken if
            // the view is still visible after the delay.
            new Handler().postDelayed(() ->
            {
                if(view.getVisibility() == View.VISIBLE && !isErrorPage){
                    Bitmap bitmap = loadBitmapFromView(view);
                    if(bitmap != null)
                    {
                        bmp = bitmap;
                        String imagePath = getImagePath();
                        // With no path (missing context or user) the image stays in memory only
                        // and no database record is written.
                        if(imagePath != null)
                            saveBitmap(bitmap, imagePath);
                    }
                }
            }, HANDLER_DELAY_TIME);
    }

    @Override
    public void onPageRedirect(WebView view, String url)
    {
        LOG.CARD_WEB("ON PAGE REDIRECT: " + url);
        super.onPageRedirect(view, url);

        // Passes this card as callback, so run() is called when the token reset completes.
        AccountGeneral.getInstance(getContext()).resetAuthToken(this);
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future)
    {
        LOG.CARD_WEB("RUN");
        // Clears the guard so the retry below is not rejected as still loading.
        isLoading = false;
        loadPage(getCardModel().type, getCardModel().subtype);
    }

    /**
     * Uses a stored snapshot when a record exists for this user, type, range, orientation and
     * device, is younger than ENERGY.maxTimeDiff for the range, and matches the current language;
     * in every other case it fetches from the server.
     */
    private void loadPage(int type, int subtype)
    {
        LOG.CARD_WEB("LOAD PAGE");
        EnergyModel model = EnergyModel.get(String.valueOf(getCardModel().user.getId()), type, subtype, orientation, getCardModel().extra > 0 ? getCardModel().extra : 0);
        if(model != null)
        {
            LOG.CARD_WEB("LOAD PAGE Model != null");

            if(General.timeDiff(new Date(), model.date) < ENERGY.maxTimeDiff(subtype))
            {
                if(LocaleHelper.INSTANCE.getLanguage(getContext()).equals(model.language)) {
                    LOG.CARD_WEB("LOAD FILE TO IMAGEVIEW");
                    LOG.TIME(new Exception().getStackTrace()[0]);
                    loadFileToImageView(model.webPage);
                    LOG.TIME(new Exception().getStackTrace()[0]);
                    return;
                }
            }
        }
        loadPageByType(type, subtype);
    }

    private void saveBitmap(Bitmap bitmap, String imagePath)
    {
        FileOutputStream fos = null;
        try {
            // The record is only written if opening the file and compressing do not throw; any
            // exception is printed and the stream is still closed in finally.
            fos = new FileOutputStream(imagePath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            saveToDB(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Bitmap loadBitmap(String imagePath)
    {
        try
        {
            // Returns null for a missing or unreadable file, which loadFileToImageView treats as a
            // reason to fetch again.
            return BitmapFactory.decodeFile(imagePath);
        }catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap loadBitmapFromView(View v) {
        try{
            if(v != null) {
                // The drawing cache is turned on only for this capture and always turned off again
                // in finally, whether or not a bitmap was produced.
                v.setDrawingCacheEnabled(true);
                Bitmap b = v.getDrawingCache(true);
                if(b != null)
                    return Bitmap.createBitmap(b);
            }
            return null;
        }catch(NullPointerException n)
        {
            return null;
        } finally {
            if (v != null) {
                v.setDrawingCacheEnabled(false);
            }
        }
    }

    /**
     * Returns an extra query parameter only for branded builds, otherwise an empty string, so the
     * URL is unchanged.
     */
    private String getBackgroundColor()
    {
        if(getContext() != null)
            if(getContext().getResources().getBoolean(R.bool.branded_webview))
                return "&bgcolor=" + getContext().getString(R.string.branded_webview_color);
        return "";
    }
    
    /**
     * Builds the server URL from the type string (which also depends on the device in extra), the
     * range string, the language and the optional background colour, then fetches it off the UI
     * thread.
     */
    private void loadPageByType(int type, int subtype)
    {
        if(!isLoading) {
            LOG.CARD_WEB("LOAD PAGE BY TYPE");
            String energyTypeString = ENERGY.getTypeString(type, getCardModel().extra);
            String energyRangeString = ENERGY.getRangeString(subtype);
            String lang = "&lang=" + LocaleHelper.INSTANCE.getLanguage(getContext());
            String backgroundColor = getBackgroundColor();

            // Set before the task starts so that a second call made before it finishes is dropped.
            isLoading = true;
            loadingSubtype = subtype;

            new LoadURL(getWebView()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AccountGeneral.getInstance(getContext()).getServer() + "app/energy/graphs/" + energyTypeString + "/full/" + energyRangeString + lang + backgroundColor);
        }
        else
            LOG.CARD_WEB("STILL LOADING");
    }

    /**
     * Updates the record for this user, type, range, current orientation and device, or inserts
     * one. A device id is stored only for a positive extra.
     */
    private void saveToDB(String imagePath) {

        // Keyed by the orientation at the time of saving, while loadPage looks records up with the
        // orientation read at construction.
        EnergyModel model = EnergyModel.get(String.valueOf(getCardModel().user.getId()), getCardModel().type, getCardModel().subtype, getContext().getResources().getConfiguration().orientation, getCardModel().extra > 0 ? getCardModel().extra : 0);
        if (model != null) {

            LOG.CARD_WEB("model update");
            model.update(getSelection(), LocaleHelper.INSTANCE.getLanguage(getContext()), new Date(), imagePath);
            if(getCardModel().extra > 0)
                model.device_id = getCardModel().extra;
            model.save();
        } else {
            LOG.CARD_WEB("new model");
            model = new EnergyModel(String.valueOf(getCardModel().user.getId()), getType(), getSelection(), LocaleHelper.INSTANCE.getLanguage(getContext()), new Date(), imagePath, getContext().getResources().getConfiguration().orientation, getCardModel().extra > 0 ? getCardModel().extra : 0);
            model.save();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Repeated events for the current position are ignored. If a fetch is already running,
        // loadPage is skipped by the guard, and ParseStream later sees that loadingSubtype differs
        // from the new selection and loads again.
        if(position != getSelection())
        {
            setSelection(position);
            loadPage(cardModel.type, position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Fetches the graph page; the WebView is held weakly so a pending request does not keep a
     * discarded view alive.
     */
    private class LoadURL extends AsyncTask<String, Void, Void> implements SimpleConnectionListener<InputStream>
    {
        WeakReference<WebView> webViewWeakReference;

        public LoadURL(WebView webView)
        {
            webViewWeakReference = new WeakReference<>(webView);
            WebView view = webViewWeakReference.get();

            if(view == null) return;

            WebSettings settings = view.getSettings();

            // configure the settings only once, use UTF-8 as default text encoding
            if(!settings.getJavaScriptEnabled())
            {
                settings.setDefaultTextEncodingName("UTF-8");
                settings.setJavaScriptEnabled(true);
                settings.setAppCacheEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                settings.setDomStorageEnabled(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                settings.setUseWideViewPort(true);
                settings.setSaveFormData(true);
            }
        }

        @Override
        public void onPreExecute()
        {
            // Runs on the UI thread before the fetch to show the progress indicator.
            updateProgressBar(false, true);
        }

        @Override
        protected Void doInBackground(String... strings) {

            // The connection reports back through onConnectionSuccess or onConnectionFailed of
            // this task.
            new InputStreamConnect(getContext(), "EnergyNativeCardLoadURL", this).execute(getContext(), strings[0]);

            return null;
        }

        @Override
        public void onConnectionFailed(int requestCode, int responseCode)
        {
            showErrorWeb(responseCode);
            LOG.ENERGY("ResponseCode: " + responseCode);
        }

        /**
         * Builds a small HTML page with one centred message: response code 500 gives the no-data
         * text and any other code gives the could-not-load text.
         */
        private void showErrorWeb(int responseCode)
        {
            WebView webView = webViewWeakReference.get();
            if(webView == null) return;
            if(getContext() == null) return;

            final String mimeType = "text/html; charset=utf-8";

            String errorString = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<title>YOUR DOCUMENT</title>\n" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<table height=\"100%\" width=\"100%\">\n" +
                    "<tr>\n" +
                    " <td align=\"center\">";


            if (responseCode == 500)
                errorString += getContext().getString(com.cyreza.lib.core.R.string.no_data_available);
            else
                errorString += getContext().getString(R.string.could_not_load_graph);

            errorString += "</td>\n" +
                    "</tr>\n" +
                    "</table>\n" +
                    "</body>\n" +
                    "</html>";

            String finalErrorString = errorString;
            // errorShown is set inside the posted block, just before loadData, so the following
            // onPageFinish skips the snapshot.
            webView.post(() -> {
                errorShown = true;
                webView.loadData(finalErrorString, mimeType, "UTF-8");
            });
            // The guard is cleared right away, without waiting for the error page to render.
            isLoading = false;
        }

        @Override
        public void onConnectionSuccess(InputStream data)
        {
            // Reading the stream into a string runs on another pool thread.
            new ParseStream().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    private class ParseStream extends AsyncTask<InputStream, Void, String> {

        @Override
        protected String doInBackground(InputStream... inputStreams) {
            return General.getStringFromInputStream(inputStreams[0]);
        }

        @Override
        protected void onPostExecute(String data) {
            // Runs on the UI thread; the guard is cleared before any new load so that the reload
            // below is not blocked.
            isLoading = false;
            // When the selection changed during the fetch, the result is dropped and the newly
            // selected range is loaded instead.
            if(cardModel != null && loadingSubtype != getSelection())
            {
                loadPage(getCardModel().type, getSelection());
                return;
            }
            loadDataToWebView(data);
        }
    }

    /**
     * Every touch on view is consumed and sent to target, shifted down by the height difference.
     * Example: target 400 px, view 300 px, a touch at y 50 reaches target at y 150.
     */
    private void disableView(View view, View target)
    {
        view.setOnTouchListener((view1, motionEvent) -> {
            motionEvent.offsetLocation(0, target.getHeight() - view1.getHeight());
            target.onTouchEvent(motionEvent);
            return true;
        });
    }

    /**
     * Shows a stored snapshot; if the file cannot be decoded it fetches the page again for the
     * card's current type and range.
     */
    private void loadFileToImageView(String fileName)
    {
        Bitmap bitmap = loadBitmap(fileName);

        if(bitmap != null) {
            bmp = bitmap;
            imageView.setImageBitmap(bitmap);
            updateProgressBar(true, false, false);
        } else {
            LOG.CARD_WEB("BITMAP WAS NULL!");
            loadPageByType(getCardModel().type, getCardModel().subtype);
        }
    }

    private void loadDataToWebView(String data)
    {
        if(getWebView() != null) {
            // Cleared before loading so the real page can be snapshotted in onPageFinish.
            errorShown = false;
            getWebView().loadDataWithBaseURL(null, data, null, "UTF-8", null);
        }
    }

    @Override
    public void destroy()
    {
        super.destroy();

        // The bitmap is recycled only if it has not been recycled already, and the reference is
        // dropped afterwards.
        if(bmp != null && !bmp.isRecycled())
        {
            bmp.recycle();
            bmp = null;
        }

        dataAdapter = null;
        webViewClient = null;
    }

    /**
     * Every WebView access in the loading path goes through here, so the client is attached before
     * any page is loaded.
     */
    private WebView getWebView()
    {
        initWebview();
        return webView;
    }

    /**
     * Passes the card id, the default name as title and the chosen range to the energy activity.
     */
    private void openEnergyActivity(int selectedType)
    {
        Intent intent = new Intent(getContext(), EnergyActivity.class);
        intent.putExtra("Card", cardModel.getId());
        intent.putExtra("Title", getDefaultName());
        intent.putExtra("Selection", selectedType);
        getContext().startActivity(intent);
    }
}
