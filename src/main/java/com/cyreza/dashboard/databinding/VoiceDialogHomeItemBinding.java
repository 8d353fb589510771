/*
 * Connects the voice_dialog_home_item layout to code by holding its RelativeLayout root and four
 * child views. Both inflate methods end in bind, which looks up every child once and throws if one
 * is absent, so any instance holds non-null views.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

/**
 * A view binding represents a connection between a variable, layout, and views within that layout.
 */
public final class VoiceDialogHomeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView voiceDialogItemImage;

  @NonNull
  public final TextView voiceDialogItemName;

  @NonNull
  public final LinearLayout voiceDialogItemNameLayout;

  @NonNull
  public final TextView voiceDialogItemTag;

  private VoiceDialogHomeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView voiceDialogItemImage, @NonNull TextView voiceDialogItemName,
      @NonNull LinearLayout voiceDialogItemNameLayout, @NonNull TextView voiceDialogItemTag) {
    this.rootView = rootView;
    this.voiceDialogItemImage = voiceDialogItemImage;
    this.voiceDialogItemName = voiceDialogItemName;
    this.voiceDialogItemNameLayout = voiceDialogItemNameLayout;
    this.voiceDialogItemTag = voiceDialogItemTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceDialogHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceDialogHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout parameters;
    // attaching is done by hand below so the same root still reaches bind.
    View root = inflater.inflate(R.layout.voice_dialog_home_item, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceDialogHomeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before the lookup, so a break leaves id naming the first view
    // not found and skips the lookups after it.
    missingId: {
      id = R.id.voice_dialog_item_image;
      ImageView voiceDialogItemImage = rootView.findViewById(id);
      if (voiceDialogItemImage == null) {
        break missingId;
      }

      id = R.id.voice_dialog_item_name;
      TextView voiceDialogItemName = rootView.findViewById(id);
      if (voiceDialogItemName == null) {
        break missingId;
      }

      id = R.id.voice_dialog_item_name_layout;
      LinearLayout voiceDialogItemNameLayout = rootView.findViewById(id);
      if (voiceDialogItemNameLayout == null) {
        break missingId;
      }

      id = R.id.voice_dialog_item_tag;
      TextView voiceDialogItemTag = rootView.findViewById(id);
      if (voiceDialogItemTag == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed; a root of another type throws
      // ClassCastException here.
      return new VoiceDialogHomeItemBinding((RelativeLayout) rootView, voiceDialogItemImage,
          voiceDialogItemName, voiceDialogItemNameLayout, voiceDialogItemTag);
    }
    // Example: if voice_dialog_item_name is absent, id still holds R.id.voice_dialog_item_name and
    // the message ends with a full name such as <package>:id/voice_dialog_item_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
