/*
 * Gives typed access to the chart, its layouts, the legend and the progress bar of the
 * native_card_chart layout, whose root is a CardView. Both inflate overloads end in bind. bind
 * casts the root first, then finds each child in a fixed order. The graph_legend view is wrapped
 * in its own GraphLegendBinding, so callers reach the legend's inner views through that nested
 * binding. A missing child makes bind throw instead of returning.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.github.mikephil.charting.charts.CombinedChart;

public final class NativeCardChartBinding implements ViewBinding {
  /**
   * Private root; getRoot returns the same CardView object that cardView holds.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The root itself, exposed as a public field; it is not a separate child view.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CombinedChart chart;

  @NonNull
  public final ConstraintLayout chartLayout;

  /**
   * A nested binding built from the graph_legend view, not the raw View.
   */
  @NonNull
  public final GraphLegendBinding graphLegend;

  @NonNull
  public final ConstraintLayout legend;

  @NonNull
  public final LinearLayout nativeCardInnerBaseProgressbar;

  /**
   * Private, so bind is the only way to create an instance, and only after all lookups succeed.
   */
  private NativeCardChartBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CombinedChart chart, @NonNull ConstraintLayout chartLayout,
      @NonNull GraphLegendBinding graphLegend, @NonNull ConstraintLayout legend,
      @NonNull LinearLayout nativeCardInnerBaseProgressbar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chart = chart;
    this.chartLayout = chartLayout;
    this.graphLegend = graphLegend;
    this.legend = legend;
    this.nativeCardInnerBaseProgressbar = nativeCardInnerBaseProgressbar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCardChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false. The addView below attaches
    // the root and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.native_card_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardChartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    CardView cardView = (CardView) rootView;

    // The root was cast to CardView before this block, so a root of any other type fails with
    // ClassCastException before any id is checked.
    int id;
    // Lookups run chart, chart_layout, graph_legend, legend, progress bar. id is assigned before
    // each, so a break reports the first missing one.
    missingId: {
      id = R.id.chart;
      CombinedChart chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chart_layout;
      ConstraintLayout chartLayout = rootView.findViewById(id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.graph_legend;
      // Found as a plain View because it is only used as the root passed to the nested binding.
      View graphLegend = rootView.findViewById(id);
      if (graphLegend == null) {
        break missingId;
      }
      // Runs before the last two lookups, so anything this nested bind throws propagates before
      // legend and the progress bar are checked.
      GraphLegendBinding binding_graphLegend = GraphLegendBinding.bind(graphLegend);

      id = R.id.legend;
      ConstraintLayout legend = rootView.findViewById(id);
      if (legend == null) {
        break missingId;
      }

      id = R.id.native_card_inner_base_progressbar;
      LinearLayout nativeCardInnerBaseProgressbar = rootView.findViewById(id);
      if (nativeCardInnerBaseProgressbar == null) {
        break missingId;
      }

      // rootView and cardView are the same object, passed twice to fill both fields.
      return new NativeCardChartBinding((CardView) rootView, cardView, chart, chartLayout,
          binding_graphLegend, legend, nativeCardInnerBaseProgressbar);
    }
    // The missing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
