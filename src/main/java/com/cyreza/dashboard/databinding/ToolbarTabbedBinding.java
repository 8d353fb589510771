/*
 * Binds the tabbed toolbar layout, an AppBarLayout root that contains a TabLayout and a Toolbar,
 * both found by id. inflate builds the view and delegates to bind. bind casts the root, then looks
 * up tablayout and toolbar in that order. If either is absent it throws with the first missing
 * id's resource name. The root is exposed both through getRoot and as appBarLayout.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code toolbar_tabbed}.
 */
public final class ToolbarTabbedBinding implements ViewBinding {
    @NonNull
    private final @NotNull AppBarLayout rootView;

    @NonNull
    public final @NotNull AppBarLayout appBarLayout;

    /**
     * A material TabLayout looked up by id, so a view under that id of another class fails with
     * ClassCastException during bind.
     */
    @NonNull
    public final @NotNull TabLayout tablayout;

    @NonNull
    public final @NotNull Toolbar toolbar;

    private ToolbarTabbedBinding(@NonNull @NotNull AppBarLayout rootView,
                                 @NonNull @NotNull AppBarLayout appBarLayout,
                                 @NonNull @NotNull TabLayout tablayout,
                                 @NonNull @NotNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.tablayout = tablayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public @NotNull AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull ToolbarTabbedBinding inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull ToolbarTabbedBinding inflate(@NonNull @NotNull LayoutInflater inflater,
            @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attachment is left to addView below.
        // attachToParent true with a null parent throws NullPointerException.
        View view = inflater.inflate(R.layout.toolbar_tabbed, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull ToolbarTabbedBinding bind(@NonNull @NotNull View rootView) {
        // Cast before the labeled block, so a root that is not an AppBarLayout fails with
        // ClassCastException even if both children exist. The result and the root are the same
        // object.
        AppBarLayout appBarLayout = (AppBarLayout) rootView;

        int id;
        missingId:
        {
            // The tab layout is searched first. A layout missing both children therefore reports
            // R.id.tablayout, because the break happens before id moves on to R.id.toolbar.
            id = R.id.tablayout;
            TabLayout tablayout = rootView.findViewById(id);
            if (tablayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarTabbedBinding((AppBarLayout) rootView, appBarLayout, tablayout,
                    toolbar);
        }
        // Reached only through a break, with id still set to the failed lookup. Its resource name
        // is appended to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
