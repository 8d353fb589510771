/*
 * Implements Ion's Loader interface with methods that supply nothing: three of them write a trace
 * line through LOG.ION and all four return null, so this loader yields no request, bitmap or data
 * stream.
 */
package com.cyreza.general.objects;

import android.content.Context;

import com.cyreza.lib.LOG;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Loader;
import com.koushikdutta.ion.bitmap.BitmapInfo;
import com.koushikdutta.ion.future.ResponseFuture;

import java.lang.reflect.Type;

public class BaseIonLoader implements Loader
{
    /**
     * Logs the raw load attempt and returns null, so Ion gets no DataEmitter future from this
     * loader.
     */
    @Override
    public Future<DataEmitter> load(Ion ion, AsyncHttpRequest request, FutureCallback<LoaderEmitter> callback)
    {
        LOG.ION("load DataEmitter");
        return null;
    }

    @Override
    public Future<BitmapInfo> loadBitmap(Context context, Ion ion, String key, String uri, int widthHint, int heightHint, boolean animateGif)
    {
        LOG.ION("loadBitmap");

        return null;
    }

    @Override
    public Future<AsyncHttpRequest> resolve(Context context, Ion ion, AsyncHttpRequest request)
    {
        LOG.ION("resolve");

        return null;
    }

    /**
     * Typed load variant; it returns null without logging, unlike the other three overrides.
     */
    @Override
    public <T> ResponseFuture<T> load(Ion ion, AsyncHttpRequest request, Type type)
    {
        return null;
    }
}
