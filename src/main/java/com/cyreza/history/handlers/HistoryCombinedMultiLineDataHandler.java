/*
 * Draws the history of one or more properties on a CombinedChart, as a plain line or as a step
 * line with dots for each item. The constructor sets the chart type from the first two items and
 * records each item's property type. setDataEntries filters each entry list, builds its data sets
 * and ties each set to the left or right Y axis. It then rebuilds the axes, which read the
 * resulting data ranges through the shared dataSet field. Scale gestures resize the line circles
 * and dots, and a single tap highlights the entry drawn nearest to the touch point.
 */
package com.cyreza.history.handlers;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.cyreza.dashboard.R;
import com.cyreza.general.DisplayType;
import com.cyreza.general.PROPERTY;
import com.cyreza.history.filters.DefaultEntryFilter;
import com.cyreza.history.filters.EnergyEntryFilter;
import com.cyreza.history.filters.FilteredEntryList;
import com.cyreza.history.filters.SetPointModeEntryFilter;
import com.cyreza.history.objects.CustomMultiPropMarkerView;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.General;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.ArrayList;
import java.util.Date;

public class HistoryCombinedMultiLineDataHandler extends HistoryScrollLineDataHandler<CombinedChart, LineDataSet, Entry> {
	/**
	 * propertyItems and propertyTypes are parallel lists: entry i of propertyTypes is the PROPERTY
	 * type of item i, and setDataEntries and the axis setup read both by the same index.
	 */
	private ArrayList<PropertyItem> propertyItems = new ArrayList<>();
	private ArrayList<Integer> propertyTypes = new ArrayList<>();
	/**
	 * Temperature line set whose Y range sizes the temperature axes. setDataEntries assigns it, or
	 * setSquareLineAxis looks it up by its "<id>::SQUARE" label; while it is null those axes stay
	 * auto-ranged.
	 */
	private ILineDataSet dataSet;
	private boolean animate = true;
	private boolean zoomCircles = true;
	/**
	 * Makes the first non-empty data load animate even when animation is turned off; it is cleared
	 * after that draw.
	 */
	private boolean firstDraw = true;

	private CHART_TYPE type = CHART_TYPE.LINE;

	/**
	 * The first part gives the series form of the first item (plain line or step line) and the
	 * second part that of the second item; single-part values are used for one item.
	 */
	private enum CHART_TYPE {
		LINE,
		SQLINE,
		LINE_LINE,
		LINE_SQLINE,
		SQLINE_LINE,
		SQLINE_SQLINE;
	}

	public HistoryCombinedMultiLineDataHandler(CombinedChart chart, ArrayList<PropertyItem> items) {
		this(chart, items, null);
	}

	/**
	 * items must not be empty, since item 0 goes to the superclass. setType runs before setupAxes
	 * because axis setup switches on type, and propertyTypes is filled first because axis setup
	 * reads its entries 0 and 1.
	 */
	public HistoryCombinedMultiLineDataHandler(CombinedChart chart, ArrayList<PropertyItem> items, OnChartGestureListener listener) {
		super(chart, items.get(0), listener);
		this.propertyItems = items;
		setupMarkerView();
		setType(items);

		for (PropertyItem item : items) {
			propertyTypes.add(PROPERTY.getPropertyType(item.getModel().displayType));
		}

		setupAxes();
	}

	@Override
	protected void setupXAxis() {
		super.setupXAxis();
	}

	/**
	 * Only the first two items decide the type, and any further items leave it unchanged. For
	 * example, a SQUARE first item with a non-square second item gives SQLINE_LINE.
	 */
	private void setType(ArrayList<PropertyItem> items) {
		if (items.size() == 1) {
			if (items.get(0).getHistoryType() == PropertyItem.Type.SQUARE) {
				this.type = CHART_TYPE.SQLINE;
			} else {
				this.type = CHART_TYPE.LINE;
			}
		} else if (items.size() > 1) {
			chart.setExtraRightOffset(8f);
			if (items.get(0).getHistoryType() == PropertyItem.Type.SQUARE) {
				if (items.get(1).getHistoryType() == PropertyItem.Type.SQUARE) {
					this.type = CHART_TYPE.SQLINE_SQLINE;
				} else {
					this.type = CHART_TYPE.SQLINE_LINE;
				}
			} else {
				if (items.get(1).getHistoryType() == PropertyItem.Type.SQUARE) {
					this.type = CHART_TYPE.LINE_SQLINE;
				} else {
					this.type = CHART_TYPE.LINE_LINE;
				}
			}
		}
		// Scaling of all data sets on X is enabled only when both items are step lines.
		chart.setScaleAllDoXEnabled(type == CHART_TYPE.SQLINE_SQLINE);

		LOG.HISTORY("setType: " + type);
	}

	/**
	 * Configures an axis for a plain line series. The range is fixed only when a case replaced
	 * both Float sentinels; otherwise the chart picks it from the data.
	 */
	private void setLineAxis(YAxis axis, int type, PropertyItem item) {
		axis.setEnabled(true);
		axis.setTextColor(0xFF7F7F7F);
		axis.setGridColor(Color.GRAY);
		axis.setDrawAxisLine(false);
		axis.setDrawGridLines(true);
		axis.setTextSize(14);
		axis.setLabelCount(6, false);
		axis.disableOnlyMinMaxValues();
		// Float.MIN_VALUE / Float.MAX_VALUE mean the axis range is not fixed
		float minimum = Float.MIN_VALUE;
		float maximum = Float.MAX_VALUE;
		float granularity = 0.1f;

		switch (type) {
			case PROPERTY.TYPE.TEMPERATURE:
			case PROPERTY.TYPE.TEMPERATURE_SET:
				// Once temperature data exists, the range is padded by 5 around it after the
				// bounds are cut to int. For example, Y 18.7 to 23.2 gives 13 to 28, and -3.5
				// truncates to -3 and gives -8.
				if (dataSet != null) {
					// When both items share a value type, both series sit on the left axis, so the
					// chart-wide Y range is used instead of this one set.
					if (!sameProperty()) {
						minimum = (int) dataSet.getYMin() - 5;
						maximum = (int) dataSet.getYMax() + 5;
					} else {

						if (chart.getData() != null) {
							minimum = chart.getYMin() - 5;
							maximum = chart.getYMax() + 5;
						}
					}
				} else {
					granularity = 1f;
				}
				break;
			case PROPERTY.TYPE.TEMPERATURE_SET_DANFOSS:
			case PROPERTY.TYPE.TEMPERATURE_SET_SECURE:
				if (dataSet != null) {
					if (!sameProperty()) {
						minimum = (int) dataSet.getYMin() - 5;
						maximum = (int) dataSet.getYMax() + 5;
					} else {
						if (chart.getData() != null) {
							minimum = chart.getYMin() - 5;
							maximum = chart.getYMax() + 5;
						}
					}
				} else {
					granularity = 1f;
				}
				break;
			// Percentage-like values get a fixed 0 to 100 range with whole-number steps.
			case PROPERTY.TYPE.BATTERY:
			case PROPERTY.TYPE.LIGHT:
			case PROPERTY.TYPE.HUMIDITY:
				granularity = 1f;
				minimum = 0;
				maximum = 100;
				break;
			case PROPERTY.TYPE.AIR_PRESSURE:
				minimum = Float.MIN_VALUE;
				maximum = Float.MAX_VALUE;
				break;
			default:
				granularity = 1f;
				break;
		}
		// Both bounds must have been replaced; a single replaced bound still leaves the axis
		// auto-ranged.
		if (minimum != Float.MIN_VALUE && maximum != Float.MAX_VALUE) {
			axis.setGranularity(granularity);
			axis.setAxisMinimum(minimum);
			axis.setAxisMaximum(maximum);
		} else {
			axis.setGranularity(granularity);
			axis.resetAxisMinimum();
			axis.resetAxisMaximum();
		}
		axis.setValueFormatter(new YAxisValueFormatter(item));
	}

	/**
	 * Configures an axis for a step line series. The range starts at 0 to 99 with granularity 1,
	 * each property type adjusts it, and a set point mode item overrides it afterwards.
	 */
	private void setSquareLineAxis(YAxis axis, int type, PropertyItem item) {
		axis.setEnabled(true);
		axis.setTextColor(0xFF7F7F7F);
		axis.removeAllLimitLines();
		axis.setDrawAxisLine(false);
		axis.setTextSize(14f);
		axis.setGridColor(Color.GRAY);
		axis.setLabelCount(6, false);

		axis.setValueFormatter(new YAxisValueFormatter(item));

		boolean gridLines;
		boolean includeRange = false;
		float minimum = 0;
		float maximum = 99;
		float granularity = 1f;

		switch (type) {
			case PROPERTY.TYPE.SWITCH:
				gridLines = false;
				includeRange = true;
				// A multilevel switch keeps 0 to 99; any other switch command class spans 0 to
				// 255.
				if (item.getModel().cmdclass != PROPERTY.COMMAND_CLASS.SWITCH_MULTILEVEL) {
					maximum = 255;
				}
				break;

			case PROPERTY.TYPE.SEEKBAR:
				gridLines = true;
				// A seekbar that is not multilevel is auto-ranged; a multilevel one keeps 0 to 99.
				if (item.getModel().cmdclass != PROPERTY.COMMAND_CLASS.SWITCH_MULTILEVEL) {
					maximum = Float.MAX_VALUE;
					minimum = Float.MIN_VALUE;
				}
				break;

			case PROPERTY.TYPE.TEMPERATURE:
			case PROPERTY.TYPE.TEMPERATURE_SET:
			case PROPERTY.TYPE.TEMPERATURE_SET_HEATING_CONTROLLER:
			case PROPERTY.TYPE.TEMPERATURE_SET_DANFOSS:
			case PROPERTY.TYPE.TEMPERATURE_SET_SECURE:
				// The lookup label matches the "<id>::SQUARE" format that addLineData builds, and
				// the true argument ignores case.
				if (dataSet == null) {
					if (chart != null && chart.getData() != null) {
						dataSet = chart.getData().getLineData().getDataSetByLabel(
								String.format("%s::SQUARE", item.getModel().property_id), true);
					}
				}
				gridLines = true;
				minimum = Float.MIN_VALUE;
				maximum = Float.MAX_VALUE;
				if (dataSet != null) {
					// Fine 0.1 steps and the padded range apply only once a data set exists;
					// without one the axis stays auto-ranged with granularity 1.
					granularity = 0.1f;
					if (!sameProperty()) {
						minimum = (int) dataSet.getYMin() - 5;
						maximum = (int) dataSet.getYMax() + 5;
					} else {
						if (chart.getData() != null) {
							minimum = chart.getYMin() - 5;
							maximum = chart.getYMax() + 5;
						}
					}
				}
				break;

			case PROPERTY.TYPE.MOVEMENT:
			case PROPERTY.TYPE.DOOR:
			case PROPERTY.TYPE.SOUND:
			case PROPERTY.TYPE.TAMPER:
			case PROPERTY.TYPE.PANIC:
			case PROPERTY.TYPE.LOCK:
				gridLines = false;
				includeRange = true;
				maximum = 255;
				break;

			case PROPERTY.TYPE.TR_TAMPER:
				gridLines = false;
				includeRange = true;
				minimum = 3;
				maximum = 254;
				break;

			case PROPERTY.TYPE.TR_ACCESS:
				gridLines = true;
				includeRange = true;
				minimum = 5;
				maximum = 6;
				break;

			default:
				gridLines = true;
				maximum = Float.MAX_VALUE;
				minimum = Float.MIN_VALUE;
				break;
		}

		// This runs after the switch, so a set point mode item always gets 256 to 512 with the
		// range flag set, while keeping the grid and granularity choice of its case.
		if (item.getModel().displayType == DisplayType.SETPOINTMODE) { // set point mode
			includeRange = true;
			minimum = 256;
			maximum = 512;
		}

		axis.setDrawGridLines(gridLines);
		axis.setGranularity(granularity);
		// Binary-like types set includeRange, and their bounds go to enableOnlyMinMaxValues; other
		// types clear that mode.
		if (includeRange) {
			axis.enableOnlyMinMaxValues(minimum, maximum);
		} else {
			axis.disableOnlyMinMaxValues();
		}
		if (minimum != Float.MIN_VALUE && maximum != Float.MAX_VALUE) {
			axis.setAxisMinimum(minimum);
			axis.setAxisMaximum(maximum);
		} else {
			axis.resetAxisMinimum();
			axis.resetAxisMaximum();
		}

	}

	@Override
	protected void setupYAxisLeft() {
		super.setupYAxisLeft();
		// The left axis always describes item 0.
		switch (type) {
			case LINE:
			case LINE_LINE:
			case LINE_SQLINE:
				setLineAxis(yAxisLeft, propertyTypes.get(0), propertyItems.get(0));
				break;
			case SQLINE:
			case SQLINE_LINE:
			case SQLINE_SQLINE:
				setSquareLineAxis(yAxisLeft, propertyTypes.get(0), propertyItems.get(0));
				break;
		}
	}

	@Override
	protected void setupYAxisRight() {
		super.setupYAxisRight();
		// A right axis is drawn only for a second item whose value type differs from the first.
		// This matches the RIGHT dependency that setDataEntries gives such a series.
		switch (type) {
			case LINE:
				yAxisRight.setEnabled(false);
				break;
			case LINE_LINE:
				if (sameProperty()) {
					yAxisRight.setEnabled(false);
				} else {
					setLineAxis(yAxisRight, propertyTypes.get(1), propertyItems.get(1));
				}
				break;
			case LINE_SQLINE:
				if (sameProperty()) {
					yAxisRight.setEnabled(false);
				} else {
					setSquareLineAxis(yAxisRight, propertyTypes.get(1), propertyItems.get(1));
				}
				break;
			case SQLINE:
				yAxisRight.setEnabled(false);
				break;
			case SQLINE_LINE:
				if (sameProperty()) {
					yAxisRight.setEnabled(false);
				} else {
					setLineAxis(yAxisRight, propertyTypes.get(1), propertyItems.get(1));
				}
				break;
			case SQLINE_SQLINE:
				if (sameProperty()) {
					yAxisRight.setEnabled(false);
				} else {
					setSquareLineAxis(yAxisRight, propertyTypes.get(1), propertyItems.get(1));
				}
				break;
		}
	}

	/**
	 * Reads the second item; with fewer than two items it returns false.
	 */
	private boolean sameProperty() {
		return propertyItems.size() > 1 && PROPERTY.sameValueTypes(propertyItems.get(0).getDisplayType(), propertyItems.get(1).getDisplayType());
	}

	private void setupMarkerView() {
		// One marker view is built for all items together.
		mv = new CustomMultiPropMarkerView(chart, propertyItems, R.layout.custom_marker_view);
		chart.setMarker(mv);
	}

	@Override
	public void init() {
		super.init();
		// Both axes are enabled here; setupYAxisRight may turn the right one off again.
		chart.getAxisRight().setEnabled(true);
		boolean hasLeftAxis = chart.getAxisLeft().isEnabled();
		if (!hasLeftAxis) {
			chart.getAxisLeft().setEnabled(true);
		}

		chart.setExtraOffsets(8, 12, 20, 8);
		chart.setOnChartValueSelectedListener(this);
		// LINE comes last, so lines are drawn over the scatter dots.
		chart.setDrawOrder(new CombinedChart.DrawOrder[]{
				CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.SCATTER, CombinedChart.DrawOrder.LINE
		});
	}

	/**
	 * Turns sampled values into a step shape: at each change of value, a corner point is added at
	 * the next entry's x with the old y. For example, (0,1),(10,0) becomes (0,1),(10,1),(10,0)
	 * plus a final copy of the last point at the period end.
	 */
	private ArrayList<Entry> createSquareEntryList(ArrayList<Entry> entries, float minimum, float maximum) {
		ArrayList<Entry> squareEntries = new ArrayList<>();

		boolean start = false;
		Entry firstEntry;
		float unlimited;
		if (entries.size() != 0) {
			for (int i = 0; i < entries.size(); i++) {
				Entry entry = entries.get(i);
				// For a switch, two points are put first, at x 0 and at the first entry's x,
				// holding the opposite extreme. For example, with range 0 to 255 and a first value
				// of 255, both get y 0.
				if (!start && propertyType == PROPERTY.TYPE.SWITCH) {
					unlimited = entry.getY() > minimum ? minimum : maximum;
					firstEntry = new Entry(0, unlimited, new Date(startTime));
					squareEntries.add(firstEntry);

					Entry firstMeasuredEntry = new Entry(entry.getX(), unlimited, entry.getData());
					squareEntries.add(firstMeasuredEntry);
					start = true;
				}

				squareEntries.add(entry);

				Entry nextEntry = null;
				// On the last entry the lookup past the end throws; the catch logs it and leaves
				// nextEntry null, so no corner is added.
				try {
					nextEntry = entries.get(i + 1);
				} catch (Exception e) {
					LOG.E(e.toString());
				}

				if (nextEntry == null) {
					continue;
				}

				// Consecutive equal values need no corner point.
				if (nextEntry.getY() != entry.getY()) {
					Entry newEntry = new Entry(nextEntry.getX(), entry.getY(), nextEntry.getData());
					squareEntries.add(newEntry);
				}
			}
		}

		// The last value is held to x = endTime - startTime, so X values are offsets from
		// startTime.
		if (squareEntries.size() != 0) {
			Entry lastEntry = squareEntries.get(squareEntries.size() - 1).copy();
			lastEntry.setX(endTime - startTime);
			lastEntry.setData(new Date(endTime));
			squareEntries.add(lastEntry);
		}

		return squareEntries;
	}

	@Override
	public void setDataEntries(ArrayList<ArrayList<Entry>> propertyEntries) {
		// Any highlight is cleared before rebuilding, since the data set indices it refers to are
		// about to change.
		chart.highlightValues(null);
		ArrayList<ILineDataSet> lineDatas = new ArrayList<>();
		ArrayList<IScatterDataSet> scatterDatas = new ArrayList<>();

		int i = 0;
		for (ArrayList<Entry> entries : propertyEntries) {
			PropertyItem item = propertyItems.get(i);
			LOG.HISTORY("setDataEntries " + item.toString() + " Entries " + entries.size());

			int type = propertyTypes.get(i);
			int color = item.getSetColor();
			String label = String.valueOf(item.getModel().property_id);

			YAxis.AxisDependency dependency;
			// The first series always uses the left axis, and a later one joins it when
			// sameProperty holds.
			if (i == 0 || sameProperty()) {
				dependency = YAxis.AxisDependency.LEFT;
			} else {
				dependency = YAxis.AxisDependency.RIGHT;
			}

			// This appends to the caller's own list, so the extra point stays in propertyEntries.
			if (item.shouldExtendGraph() && !entries.isEmpty()) { // extends the last value to the end of the shown period
				Entry lastEntry = entries.get(entries.size() - 1).copy();
				lastEntry.setX(endTime - startTime);
				lastEntry.setData(new Date(endTime));
				entries.add(lastEntry);
			}

			FilteredEntryList<Entry> filteredEntryList = new FilteredEntryList<Entry>(entries, startTime, 12);

			// A step item gets two sets from the same filtered list: scatter dots at the real
			// samples and the step line. Energy and set point mode items get their own filters
			// first.
			if (item.getHistoryType() == PropertyItem.Type.SQUARE) {
				if (type == PROPERTY.TYPE.ENERGY || type == PROPERTY.TYPE.ENERGY_IN) {
					filteredEntryList.applyFilter(new EnergyEntryFilter());
				} else if (item.getModel().displayType == DisplayType.SETPOINTMODE) { // set point mode
					filteredEntryList.applyFilter(new SetPointModeEntryFilter());
				}
				addScatterData(scatterDatas, filteredEntryList.getFilteredEntries(), color, dependency, label);
				// The step line and the scatter dots are both built from the filtered list.
				addLineData(lineDatas, createSquareEntryList(filteredEntryList.getFilteredEntries(), filteredEntryList.getMinimum(), filteredEntryList.getMaximum()), color, dependency, true, label);
			} else {
				filteredEntryList.applyFilter(new DefaultEntryFilter());
				addLineData(lineDatas, filteredEntryList.getFilteredEntries(), color, dependency, false, label);
				if (propertyTypes.get(i) == PROPERTY.TYPE.TEMPERATURE) {
					// addLineData inserts at index 0, so this picks the temperature set that was
					// just added.
					dataSet = lineDatas.get(0);
				}
			}
			i++;
		}

		CombinedData data = new CombinedData();
		LineData lineData = new LineData(lineDatas);
		ScatterData scatterData = new ScatterData(scatterDatas);

		// Only non-empty kinds are attached, so a chart with no step items carries no scatter
		// data.
		if (lineData.getEntryCount() > 0) {
			LOG.HISTORY("adding LineData");
			for (ILineDataSet it : lineData.getDataSets()) {
				LOG.HISTORY(tag + " LineData " + it.getLabel() + " " + it.getEntryCount());
			}
			data.setData(lineData);
		}

		if (scatterData.getEntryCount() > 0) {
			LOG.HISTORY("adding ScatterData");
			for (IScatterDataSet it : scatterData.getDataSets()) {
				LOG.HISTORY(tag + " ScatterData " + it.getLabel() + " " + it.getEntryCount());
			}
			data.setData(scatterData);
		}

		chart.setVisibility(View.VISIBLE);

		// The data is set before setupAxes because the temperature axes read chart.getData,
		// chart.getYMin/getYMax and dataSet.
		if (data.getEntryCount() > 0) {
			chart.setData(data);
			setupAxes();
			chart.highlightValues(null);
			chart.fitScreen();
			setCircleSize();
			// The first load always animates; later loads animate only when enableAnimation(true)
			// was set, and otherwise just redraw.
			if (animate || firstDraw) {
				firstDraw = false;
				chart.animateX(1000, HistoryScrollLineDataHandler.EASING_OPTION);

			} else {
				LOG.HISTORY(tag + " Invalidate");
				chart.invalidate();
			}
		} else {
			LOG.HISTORY("chart == empty");

			// With no entries in any set, the chart is cleared rather than keeping old data.
			chart.clear();
		}
	}

	@Override
	public void setData(ArrayList<Entry> entries) {
	}

	private void addLineData(ArrayList<ILineDataSet> lineDatas, ArrayList<Entry> entries, int color, YAxis.AxisDependency dependency, boolean square, String label) {
		LOG.HISTORY("addLineData");
		// Labels take the form "<property id>::SQUARE" or "<property id>::LINE", with an empty id
		// when the label is null.
		String type = square ? "SQUARE" : "LINE";
		label = String.format("%s::%s", label == null ? "" : label, type);
		LineDataSet dataSet = new LineDataSet(entries, label);
		dataSet.setAxisDependency(dependency);
		// Only plain lines show circles, and only with zoomCircles on. Above 20 entries the radius
		// follows the current scale; otherwise it is a fixed 5, or 2 when zoom circles are off.
		dataSet.setDrawCircles(!square && zoomCircles);
		if (!square) {
			if (zoomCircles && dataSet.getEntryCount() > 20) {
				setCircleSize(dataSet, chart.getScaleX(), chart.getScaleY());
			} else {
				dataSet.setCircleRadius(zoomCircles ? 5f : 2f);
			}
		}
		dataSet.setDrawCircleHole(false);
		dataSet.setDrawValues(false);
		// Step lines cannot be highlighted.
		dataSet.setHighlightEnabled(!square);
		dataSet.setColor(color);
		dataSet.setHighLightColor(color);
		dataSet.setCircleColor(color);
		dataSet.setLineWidth(3f);
		dataSet.setValueTextSize(12f);
		// Inserting at the front reverses the order of the sets relative to propertyEntries.
		lineDatas.add(0, dataSet);
	}

	private void addScatterData(ArrayList<IScatterDataSet> scatterDatas, ArrayList<Entry> entries, int color, YAxis.AxisDependency dependency, String label) {
		LOG.HISTORY("addScatterData");
		label = label == null ? "" : label;
		ScatterDataSet scatterDataSet = new ScatterDataSet(entries, String.format("%s::SCATTER", label));
		scatterDataSet.setAxisDependency(dependency);
		scatterDataSet.resetColors();
		scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
		scatterDataSet.setScatterShapeSize(7.5f);
		scatterDataSet.setDrawValues(false);
		// With zoom circles on, the dot size follows the scale and setCircleSize may hide the set;
		// with them off the dots are a fixed 3.
		if (zoomCircles) {
			setCircleSize(scatterDataSet, false, chart.getScaleX(), chart.getScaleY());
		} else {
			scatterDataSet.setScatterShapeSize(3.0f);
		}
		scatterDataSet.setColor(color);
		scatterDataSet.setHighLightColor(color);
		scatterDataSet.setValueTextSize(12f);
		scatterDatas.add(0, scatterDataSet);
	}

	@Override
	public void onChartScaleChange(float scaleX, float scaleY, float centerX, float centerY) {
		super.onChartScaleChange(scaleX, scaleY, centerX, centerY);
		// The chart passes the Y scale as the third argument.
		setCircleSize(scaleX, centerX);
	}

	@Override
	public void setCircleSize(float scaleX, float scaleY) {
		if (chart.getLineData() != null) {
			for (ILineDataSet dataSet : chart.getLineData().getDataSets()) {
				if (!dataSet.getLabel().equals("square")) {
					setCircleSize(dataSet, scaleX, scaleY);
				}
			}
		}
		if (chart.getScatterData() != null) {
			for (IScatterDataSet dataSet : chart.getScatterData().getDataSets()) {
				setCircleSize(dataSet, true, scaleX, scaleY);
			}

		}
	}

	private void setCircleSize(ILineDataSet dataSet, float scaleX, float scaleY) {
		if (zoomCircles) {
			// The radius grows with zoom and is clamped to 1..5. For example, scale 1.3 gives
			// max(3, 0) = 3; scale 1 gives 0, raised to 1; scale 1.7 gives 7, cut to 5.
			float factor = Math.max(10 * scaleX - 10, 10 * scaleY - 10);
			if (factor > 5) {
				factor = 5;
			} else if (factor < 1) {
				factor = 1;
			}
			dataSet.setCircleRadius(factor);
		}
	}

	private void setCircleSize(IScatterDataSet dataSet, boolean shouldScale, float scaleX, float scaleY) {
		// scaleDataSet is set together with zoomCircles in enableZoomCircle; when it is false the
		// scatter dots are hidden.
		if (scaleDataSet) {
			float factor = Math.max(10 * scaleX - 10, 10 * scaleY - 10);
			dataSet.setVisible(true);
			float size = 2;
			// The size is twice the factor, clamped: a factor of 3 gives 6, above 5 gives 10,
			// below 1 gives 1.
			if (factor > 5) {
				size = 10;
			} else if (factor < 1) {
				size = 1;
			} else {
				size = 2 * factor;
			}
			dataSet.setScatterShapeSize(size);
		} else {
			dataSet.setVisible(false);
		}
	}

	/**
	 * One switch controls both the line circles and the scatter dot scaling.
	 */
	public void enableZoomCircle(boolean shouldEnable) {
		zoomCircles = shouldEnable;
		scaleDataSet = shouldEnable;
	}

	public void enableAnimation(boolean animate) {
		this.animate = animate;
	}

	@Override
	public String getUrl(String format, String period) {
		StringBuilder builder = new StringBuilder();
		for (PropertyItem item : propertyItems) {
			builder.append(item.getPropertyId()).append(",");
		}
		// This drops the trailing comma and needs at least one item.
		builder.setLength(builder.length() - 1);
		return AccountGeneral.getInstance(chart.getContext()).getServer() + String.format("api/v1/historyentries/%s/%s/?property_id=%s", format, period, builder);
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
		// A null event only clears the pending flag and selects nothing.
		if (me == null) {
			nothingSelected = false;
			return;
		} else {
			lastMotionEvent = me;
		}

		// The search runs only while nothingSelected is set, and a tap uses the flag up.
		if (nothingSelected) {
			nothingSelected = false;
		} else {
			return;
		}

		double minDistance = Double.MAX_VALUE;
		Entry minEntry = null;

		CombinedData data = chart.getData();
		// Each set converts the touch to values on its own axis, so left and right series are
		// searched in their own Y scale.
		for (int j = 0; j < data.getDataSetCount(); j++) {
			IBarLineScatterCandleBubbleDataSet dataSet = (IBarLineScatterCandleBubbleDataSet) data.getDataSetByIndex(j);
			MPPointD point = chart.getValuesByTouchPoint(me.getX(), me.getY(), dataSet.getAxisDependency());
			int x = (int) point.x;
			// This scans the integer X values within 20 of the touched X, skipping the touched X
			// itself; a touch at 100 checks 80..99 and 101..120.
			for (int i = x - 20; i <= x + 20; i++) {
				if (i == x) {
					continue;
				}
				Entry entryClosest = dataSet.getEntryForXValue(i, 1f);
				// Only entries lying exactly on the integer X count.
				if (entryClosest == null || entryClosest.getX() != i) {
					continue;
				}
				// Candidates are compared by their pixel distance from the touch, and the closest
				// over all sets wins.
				MPPointD position = chart.getPixelForValues(entryClosest.getX(), entryClosest.getY(), dataSet.getAxisDependency());
				double distance = General.distanceBetweenPoints(me.getX(), me.getY(), position.x, position.y);
				if (distance < minDistance) {
					minDistance = distance;
					minEntry = entryClosest;
				}
			}
		}

		if (minEntry == null) {
			return;
		}

		IBarLineScatterCandleBubbleDataSet entryDataSet = (IBarLineScatterCandleBubbleDataSet) data.getDataSetForEntry(minEntry);
		boolean reSelection = false;
		int dataSetIndex = data.getIndexOfDataSet(entryDataSet);

		// Tapping the entry that is already highlighted clears the highlight instead of setting it
		// again.
		if (currentHighlight != null && currentHighlight.getX() == minEntry.getX() && currentHighlight.getDataSetIndex() == dataSetIndex) {
			currentHighlight = null;
			chart.highlightValues(null);
			reSelection = true;
		}

		if (!reSelection) {
			LOG.D("Highlight " + minEntry.toString() + " Array: " + dataSetIndex);
			LOG.HISTORY("Highlight " + minEntry.toString() + " Array: " + dataSetIndex);
			// The highlight stores the entry's X, Y and data set index so the next tap can compare
			// against it.
			currentHighlight = new Highlight(minEntry.getX(), minEntry.getY(), dataSetIndex);
			chart.highlightValue(currentHighlight);

		}
	}
}
