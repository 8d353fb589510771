/*
 * Binds the activity_history_combine_chart layout, giving typed references to its LinearLayout
 * root and eight descendants: three BaseSwipeRefreshLayout views, a CombinedChart, two
 * ConstraintLayouts, a LinearLayout and a RecyclerView. The inflate overloads create the view tree
 * and delegate to bind. bind looks each child up in declaration order and aborts at the first
 * absent one, so callers either get a holder whose fields are all non-null or a
 * NullPointerException naming one missing id. Instances are immutable after construction.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.general.views.BaseSwipeRefreshLayout;
import com.github.mikephil.charting.charts.CombinedChart;

public final class ActivityHistoryCombineChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseSwipeRefreshLayout basicRefresh;

  @NonNull
  public final CombinedChart chart;

  @NonNull
  public final ConstraintLayout chartContainer;

  @NonNull
  public final BaseSwipeRefreshLayout chartRefresh;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final ConstraintLayout legend;

  @NonNull
  public final BaseSwipeRefreshLayout ptrLayout;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityHistoryCombineChartBinding(@NonNull LinearLayout rootView,
      @NonNull BaseSwipeRefreshLayout basicRefresh, @NonNull CombinedChart chart,
      @NonNull ConstraintLayout chartContainer, @NonNull BaseSwipeRefreshLayout chartRefresh,
      @NonNull LinearLayout dataContainer, @NonNull ConstraintLayout legend,
      @NonNull BaseSwipeRefreshLayout ptrLayout, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.basicRefresh = basicRefresh;
    this.chart = chart;
    this.chartContainer = chartContainer;
    this.chartRefresh = chartRefresh;
    this.dataContainer = dataContainer;
    this.legend = legend;
    this.ptrLayout = ptrLayout;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryCombineChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryCombineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The parent only supplies layout params, and addView below
    // attaches when requested, so parent must be non-null then.
    View root = inflater.inflate(R.layout.activity_history_combine_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryCombineChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is recorded just before its lookup, so after a break id names the failing view.
      // For example, if chart and legend were both missing, the second block breaks with id equal
      // to R.id.chart, and legend is never checked.
      id = R.id.basic_refresh;
      BaseSwipeRefreshLayout basicRefresh = rootView.findViewById(R.id.basic_refresh);
      if (basicRefresh == null) {
        break missingId;
      }

      id = R.id.chart;
      CombinedChart chart = rootView.findViewById(R.id.chart);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chart_container;
      ConstraintLayout chartContainer = rootView.findViewById(R.id.chart_container);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.chart_refresh;
      BaseSwipeRefreshLayout chartRefresh = rootView.findViewById(R.id.chart_refresh);
      if (chartRefresh == null) {
        break missingId;
      }

      id = R.id.data_container;
      LinearLayout dataContainer = rootView.findViewById(R.id.data_container);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.legend;
      ConstraintLayout legend = rootView.findViewById(R.id.legend);
      if (legend == null) {
        break missingId;
      }

      id = R.id.ptr_layout;
      BaseSwipeRefreshLayout ptrLayout = rootView.findViewById(R.id.ptr_layout);
      if (ptrLayout == null) {
        break missingId;
      }

      // This is the last check. Passing it means all eight lookups succeeded, and the constructor
      // receives only non-null views.
      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        break missingId;
      }

      return new ActivityHistoryCombineChartBinding((LinearLayout) rootView, basicRefresh, chart,
          chartContainer, chartRefresh, dataContainer, legend, ptrLayout, recyclerview);
    }
    // A failed lookup surfaces as NullPointerException rather than a null field. The resource name
    // makes the message readable instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
