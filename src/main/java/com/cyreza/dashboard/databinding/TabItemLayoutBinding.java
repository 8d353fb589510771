/*
 * Binds the tab item layout, a LinearLayout root holding two TextViews that are found by id.
 * inflate creates the view tree and passes it to bind. bind looks up icon and then text, and
 * builds the binding only if both exist. Otherwise it throws, naming the first id it did not find.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code tab_item_layout}.
 */
public final class TabItemLayoutBinding implements ViewBinding {
    @NonNull
    private final @NotNull LinearLayout rootView;

    @NonNull
    public final @NotNull TextView icon;

    @NonNull
    public final @NotNull TextView text;

    private TabItemLayoutBinding(@NonNull @NotNull LinearLayout rootView,
                                 @NonNull @NotNull TextView icon,
                                 @NonNull @NotNull TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    @Override
    @NonNull
    public @NotNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull TabItemLayoutBinding
    inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull TabItemLayoutBinding
    inflate(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater generate matching layout params without attaching. With
        // attachToParent true and a null parent, addView throws NullPointerException.
        View view = inflater.inflate(R.layout.tab_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull TabItemLayoutBinding
    bind(@NonNull @NotNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // was looked up. For example, if icon is found but text is missing, id is R.id.text and
        // the exception names that resource.
        missingId:
        {
            id = R.id.icon;
            TextView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so a missing child is reported
            // before a wrong root type.
            return new TabItemLayoutBinding((LinearLayout) rootView, icon, text);
        }
        // Reached only through a break. getResourceName turns the failing id into its full
        // resource name for the message, and the local variable may share the label's name because
        // labels have their own namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
