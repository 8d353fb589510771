/*
 * Binds a dropdown item layout whose root is a CheckedTextView, exposing it both as the root and
 * as text1. inflate builds the view and passes it to bind, and bind can also wrap an existing view
 * without any id lookup.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code spinner_dropdown_item_right}.
 */
public final class SpinnerDropdownItemRightBinding implements ViewBinding {
    @NonNull
    private final @NotNull CheckedTextView rootView;

    /**
     * Not found by id: bind casts the root itself, so this is the same instance that getRoot
     * returns.
     */
    @NonNull
    public final @NotNull CheckedTextView text1;

    private SpinnerDropdownItemRightBinding(@NonNull @NotNull CheckedTextView rootView,
                                            @NonNull @NotNull CheckedTextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public @NotNull CheckedTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull SpinnerDropdownItemRightBinding
    inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull SpinnerDropdownItemRightBinding
    inflate(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching but still passes parent, so the view gets layout params
        // suited to that parent. attachToParent true requires a non-null parent, otherwise addView
        // throws NullPointerException.
        View view = inflater.inflate(R.layout.spinner_dropdown_item_right, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull SpinnerDropdownItemRightBinding
    bind(@NonNull @NotNull View rootView) {
        // A null root throws NullPointerException with the message rootView. A root of any type
        // other than CheckedTextView throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        CheckedTextView text1 = (CheckedTextView) rootView;

        return new SpinnerDropdownItemRightBinding((CheckedTextView) rootView, text1);
    }
}
