package com.cyreza.lib;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Typed request options for this package, the kind GlideRequests stores as its defaults. Options
 * are overridden only to narrow the return type to GlideOptions; the superclass returns this
 * instance or a clone of it, and a clone keeps GlideOptions as its runtime class.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideOptions apply(BaseRequestOptions<?> o) {
        return (GlideOptions) super.apply(o);
    }

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
