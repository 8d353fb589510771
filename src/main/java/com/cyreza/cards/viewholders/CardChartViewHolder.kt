/*
 * Keeps direct references to the child views of a chart card, so callers can reach the chart, its
 * two-item legend and its progress view without searching the layout again. Either constructor
 * fills the same fields. One searches a plain inflated view by id. The other copies the views from
 * a generated NativeCardChartBinding. Callers therefore see the same fields whichever way the card
 * was inflated.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.TextView

import com.cyreza.dashboard.databinding.NativeCardChartBinding
import com.github.mikephil.charting.charts.CombinedChart

class CardChartViewHolder : CardViewHolder {
    @JvmField val legendParent: View
    @JvmField val chart: CombinedChart
    @JvmField val legend: View
    @JvmField val legendTwo: View
    @JvmField val icon: TextView
    @JvmField val iconTwo: TextView
    @JvmField val property: TextView
    @JvmField val propertyTwo: TextView
    @JvmField val line: View
    @JvmField val lineTwo: View
    @JvmField val swapIcon: TextView
    @JvmField val divider: View
    @JvmField val progressView: View
    @JvmField val chartLayout : View

    constructor(view: View) : super(view) {
        chart = view.findViewById(com.cyreza.dashboard.R.id.chart)
        // legendParent holds the whole legend container. legend and legendTwo hold its first and
        // second items.
        legendParent = view.findViewById(com.cyreza.dashboard.R.id.legend)
        legend = view.findViewById(com.cyreza.dashboard.R.id.legend_item_one)
        legendTwo = view.findViewById(com.cyreza.dashboard.R.id.legend_item_two)
        // icon, property and line are searched inside each legend item, not the whole card,
        // because both items use the same ids. A card-wide search would return the first matching
        // view for both items.
        icon = legend.findViewById(androidx.media.R.id.icon)
        iconTwo = legendTwo.findViewById(androidx.media.R.id.icon)
        property = legend.findViewById(com.cyreza.dashboard.R.id.property)
        propertyTwo = legendTwo.findViewById(com.cyreza.dashboard.R.id.property)
        line = legend.findViewById(com.cyreza.dashboard.R.id.line)
        lineTwo = legendTwo.findViewById(com.cyreza.dashboard.R.id.line)
        // swapIcon and divider are searched across the whole card. The binding constructor takes
        // them from the graphLegend include instead.
        swapIcon = view.findViewById(com.cyreza.dashboard.R.id.swap_properties)
        divider = view.findViewById(com.cyreza.dashboard.R.id.divider)
        progressView = view.findViewById(com.cyreza.dashboard.R.id.native_card_inner_base_progressbar)
        chartLayout = view.findViewById(com.cyreza.dashboard.R.id.chart_layout)
    }

    constructor(binding: NativeCardChartBinding) : super(binding.root) {
        chart = binding.chart
        legendParent = binding.legend
        // Each legend item has its own nested binding under graphLegend. This keeps the two items'
        // same-id children apart, just as the scoped lookups in the other constructor do.
        legend = binding.graphLegend.legendItemOne.root
        legendTwo = binding.graphLegend.legendItemTwo.root
        icon = binding.graphLegend.legendItemOne.icon
        iconTwo = binding.graphLegend.legendItemTwo.icon
        property = binding.graphLegend.legendItemOne.property
        propertyTwo = binding.graphLegend.legendItemTwo.property
        line = binding.graphLegend.legendItemOne.line
        lineTwo = binding.graphLegend.legendItemTwo.line
        swapIcon = binding.graphLegend.swapProperties
        divider = binding.graphLegend.divider
        progressView = binding.nativeCardInnerBaseProgressbar
        chartLayout = binding.chartLayout
    }
}
