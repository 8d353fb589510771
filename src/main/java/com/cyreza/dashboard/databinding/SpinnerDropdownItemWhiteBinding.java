/*
 * Binds a single-view dropdown item layout whose root is a CheckedTextView. inflate creates the
 * view and delegates to bind, which casts the root and stores it twice, as the root and as text1,
 * with no child lookups. The one-argument inflate passes no parent and never attaches.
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
 * {@code spinner_dropdown_item_white}.
 */
public final class SpinnerDropdownItemWhiteBinding implements ViewBinding {
    @NonNull
    private final @NotNull CheckedTextView rootView;

    /**
     * Holds the same CheckedTextView as rootView, so changes made through either name affect one
     * view.
     */
    @NonNull
    public final @NotNull CheckedTextView text1;

    private SpinnerDropdownItemWhiteBinding(@NonNull @NotNull CheckedTextView rootView,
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
    public static @NotNull SpinnerDropdownItemWhiteBinding
    inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull SpinnerDropdownItemWhiteBinding
    inflate(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is never left to the inflater; it is done by addView only when asked. That
        // call needs a non-null parent.
        View view = inflater.inflate(R.layout.spinner_dropdown_item_white, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull SpinnerDropdownItemWhiteBinding
    bind(@NonNull @NotNull View rootView) {
        // Fails early with a named NullPointerException. Past this check, a root that is not a
        // CheckedTextView throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        CheckedTextView text1 = (CheckedTextView) rootView;

        return new SpinnerDropdownItemWhiteBinding((CheckedTextView) rootView, text1);
    }
}
