/*
 * Binds the toolbar layout, whose root is an AppBarLayout that contains a Toolbar found by id.
 * inflate creates the tree and passes it to bind, which casts the root, looks up the toolbar, and
 * builds the binding. If the toolbar is missing, bind throws with the id's resource name. The root
 * is exposed both through getRoot and as appBarLayout.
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

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code toolbar}.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final @NotNull AppBarLayout rootView;

    @NonNull
    public final @NotNull AppBarLayout appBarLayout;

    @NonNull
    public final @NotNull Toolbar toolbar;

    private ToolbarBinding(@NonNull @NotNull AppBarLayout rootView,
                           @NonNull @NotNull AppBarLayout appBarLayout,
                           @NonNull @NotNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public @NotNull AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull ToolbarBinding inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull ToolbarBinding inflate(@NonNull @NotNull LayoutInflater inflater,
            @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent for layout params only, and attaches afterwards if requested. A null
        // parent with attachToParent true throws at addView.
        View view = inflater.inflate(R.layout.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull ToolbarBinding bind(@NonNull @NotNull View rootView) {
        // The cast runs before any lookup, so a root that is not an AppBarLayout throws
        // ClassCastException even when the toolbar id is present. The result is the same object as
        // the root.
        AppBarLayout appBarLayout = (AppBarLayout) rootView;

        int id;
        missingId:
        {
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new ToolbarBinding((AppBarLayout) rootView, appBarLayout, toolbar);
        }
        // Only the break reaches this point, with id set to R.id.toolbar. getResourceName turns
        // that id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
