/*
 * Binds the search toolbar layout, an AppBarLayout root containing a SearchView and a Toolbar
 * found by id. inflate creates the view tree and passes it to bind, which casts the root first and
 * then looks up search and toolbar in order. The binding is built only if both exist, and
 * otherwise bind throws naming the first missing id. appBarLayout and the private root are the
 * same view.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.google.android.material.appbar.AppBarLayout;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code toolbar_search}.
 */
public final class ToolbarSearchBinding implements ViewBinding {
    @NonNull
    private final @NotNull AppBarLayout rootView;

    @NonNull
    public final @NotNull AppBarLayout appBarLayout;

    /**
     * This is the platform SearchView from android.widget, so a layout that uses a different
     * SearchView class under this id fails with ClassCastException at the lookup.
     */
    @NonNull
    public final @NotNull SearchView search;

    @NonNull
    public final @NotNull Toolbar toolbar;

    private ToolbarSearchBinding(@NonNull @NotNull AppBarLayout rootView,
                                 @NonNull @NotNull AppBarLayout appBarLayout,
                                 @NonNull @NotNull SearchView search,
                                 @NonNull @NotNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.search = search;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public @NotNull AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull ToolbarSearchBinding inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull ToolbarSearchBinding inflate(@NonNull @NotNull LayoutInflater inflater,
            @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching but with parent supplied for layout params. Attachment is
        // done by addView, which needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.toolbar_search, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull ToolbarSearchBinding bind(@NonNull @NotNull View rootView) {
        // The cast happens before any lookup, so a root of the wrong type throws
        // ClassCastException before missing children are considered.
        AppBarLayout appBarLayout = (AppBarLayout) rootView;

        int id;
        // The search view is checked before the toolbar. If both are missing, id is left at
        // R.id.search and that is the name reported.
        missingId:
        {
            id = R.id.search;
            SearchView search = rootView.findViewById(id);
            if (search == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarSearchBinding((AppBarLayout) rootView, appBarLayout, search, toolbar);
        }
        // Only the break reaches this point. getResourceName gives the full name of the failing id
        // for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
