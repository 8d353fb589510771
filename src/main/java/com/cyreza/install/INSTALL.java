/*
 * Defines install result codes and list row types, and maps a row type to its layout and matching
 * view holder so an adapter can build any row with one call. Any type other than PRODUCT is
 * treated as a title row.
 */
package com.cyreza.install;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.dashboard.R;
import com.cyreza.install.viewholders.InstallProductViewHolder;
import com.cyreza.install.viewholders.InstallTitleViewHolder;
import com.cyreza.install.viewholders.InstallViewHolder;

public class INSTALL {
    public static class RESULT {
        public static final int FINISHED = 205;
        public static final int UPDATE_READY = 204;
        public static final int CANCELLED = 301;
    }

    public static class TYPE {
        public static final int PRODUCT = 0;
        public static final int TITLE = 1;
    }

    public static InstallViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The same viewType picks both the layout and the holder, so they stay paired;
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return typeToHolder(viewType, LayoutInflater.from(parent.getContext()).inflate(typeToLayout(viewType), parent, false));
    }

    public static InstallViewHolder typeToHolder(int i, View v) {
        if (i == TYPE.PRODUCT) {
            return new InstallProductViewHolder(v);
        } else {
            return new InstallTitleViewHolder(v);
        }
    }

    public static int typeToLayout(int i) {
        if (i == TYPE.PRODUCT) {
            return R.layout.install_product;
        } else {
            return R.layout.install_title;
        }
    }
}
