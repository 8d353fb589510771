/*
 * Binds a dropdown item layout whose root view is itself a CheckedTextView, so the binding holds a
 * single view under two names. Callers either inflate the layout, which hands the new view to
 * bind, or call bind directly on a view they already have. The one-argument inflate is a shortcut
 * that uses no parent and does not attach.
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
 * {@code spinner_dropdown_item_black_on_white}.
 */
public final class SpinnerDropdownItemBlackOnWhiteBinding implements ViewBinding {
    /**
     * Same object as text1, because bind passes the one root view for both parameters.
     */
    @NonNull
    private final @NotNull CheckedTextView rootView;

    @NonNull
    public final @NotNull CheckedTextView text1;

    private SpinnerDropdownItemBlackOnWhiteBinding(@NonNull @NotNull CheckedTextView rootView,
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
    public static @NotNull SpinnerDropdownItemBlackOnWhiteBinding
    inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull SpinnerDropdownItemBlackOnWhiteBinding
    inflate(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it, and attaching
        // is done separately. With attachToParent true, a null parent throws NullPointerException
        // at addView.
        View view = inflater.inflate(R.layout.spinner_dropdown_item_black_on_white, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull SpinnerDropdownItemBlackOnWhiteBinding
    bind(@NonNull @NotNull View rootView) {
        // The explicit check reports a null root by name before the cast. A non-null root that is
        // not a CheckedTextView fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        CheckedTextView text1 = (CheckedTextView) rootView;

        return new SpinnerDropdownItemBlackOnWhiteBinding((CheckedTextView) rootView, text1);
    }
}
