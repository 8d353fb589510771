/*
 * Binds the activity_product layout, a RelativeLayout root holding two included toolbars, a
 * FrameLayout and a BaseViewPager. Each included toolbar is found as a plain View and wrapped in
 * its own nested binding via that binding's bind method. bind runs energy toolbar, tabbed toolbar,
 * messageHolder and pager in order and throws NullPointerException at the first absent id. Only a
 * complete set reaches the constructor.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.general.objects.BaseViewPager;

public final class ActivityProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarEnergyBinding activityProductEnergyToolbar;

  @NonNull
  public final ToolbarTabbedBinding activityProductToolbarTabbed;

  @NonNull
  public final FrameLayout messageHolder;

  @NonNull
  public final BaseViewPager pager;

  private ActivityProductBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarEnergyBinding activityProductEnergyToolbar,
      @NonNull ToolbarTabbedBinding activityProductToolbarTabbed,
      @NonNull FrameLayout messageHolder, @NonNull BaseViewPager pager) {
    this.rootView = rootView;
    this.activityProductEnergyToolbar = activityProductEnergyToolbar;
    this.activityProductToolbarTabbed = activityProductToolbarTabbed;
    this.messageHolder = messageHolder;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. The separate addView performs the attach and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_product_energy_toolbar;
      // The energy toolbar is an include, so it is found as a View and checked before being passed
      // to ToolbarEnergyBinding.bind. That call only runs once the view is known to exist.
      View activityProductEnergyToolbar = rootView.findViewById(R.id.activity_product_energy_toolbar);
      if (activityProductEnergyToolbar == null) {
        break missingId;
      }
      ToolbarEnergyBinding binding_activityProductEnergyToolbar = ToolbarEnergyBinding.bind(activityProductEnergyToolbar);

      // id is overwritten before each lookup, so a failure here reports the tabbed toolbar even
      // though the energy toolbar was already bound.
      id = R.id.activity_product_toolbar_tabbed;
      View activityProductToolbarTabbed = rootView.findViewById(R.id.activity_product_toolbar_tabbed);
      if (activityProductToolbarTabbed == null) {
        break missingId;
      }
      ToolbarTabbedBinding binding_activityProductToolbarTabbed = ToolbarTabbedBinding.bind(activityProductToolbarTabbed);

      id = R.id.messageHolder;
      FrameLayout messageHolder = rootView.findViewById(R.id.messageHolder);
      if (messageHolder == null) {
        break missingId;
      }

      id = R.id.pager;
      BaseViewPager pager = rootView.findViewById(R.id.pager);
      if (pager == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here instead of the missing-id exception.
      return new ActivityProductBinding((RelativeLayout) rootView, binding_activityProductEnergyToolbar, binding_activityProductToolbarTabbed, messageHolder, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
