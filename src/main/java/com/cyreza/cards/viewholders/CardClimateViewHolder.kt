/*
 * Keeps references to the views of a climate card: the main, top and bottom values, the up, time
 * and down buttons, the background and border images, an indicator, a reachability layout and the
 * heating icons. The View constructor searches the whole card by id. The binding constructor reads
 * every view from the nested climateCardInner binding. Both constructors fill the same thirteen
 * fields, so callers get the same references either way.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyreza.dashboard.databinding.NativeCardClimateBinding

class CardClimateViewHolder : CardViewHolder {
    val mValue: TextView
    val mTopValue: TextView
    val mBottomValue: TextView
    val mButtonUp: ImageView
    val mButtonCenter: ImageView
    val mButtonDown: ImageView
    val mBackground: ImageView
    val mBorder: ImageView
    val mIndicator: TextView
    val mReachable: RelativeLayout
    val mHeating: ImageView
    val mFlame: TextView
    val mTopFlame: TextView

    constructor(view: View) : super(view) {
        // Each lookup casts to its field's declared type. If a layout used a different view class
        // for one of these ids, the cast would throw ClassCastException.
        mValue = view.findViewById(com.cyreza.dashboard.R.id.climate_main_value)
        mTopValue = view.findViewById(com.cyreza.dashboard.R.id.climate_top_value)
        mBottomValue = view.findViewById(com.cyreza.dashboard.R.id.climate_bottom_value)
        mButtonUp = view.findViewById(com.cyreza.dashboard.R.id.climate_button_up)
        // mButtonCenter takes the view with id climate_button_time in both constructors.
        mButtonCenter = view.findViewById(com.cyreza.dashboard.R.id.climate_button_time)
        mButtonDown = view.findViewById(com.cyreza.dashboard.R.id.climate_button_down)
        mBackground = view.findViewById(com.cyreza.dashboard.R.id.climate_main_background)
        mBorder = view.findViewById(com.cyreza.dashboard.R.id.climate_main_border)
        mIndicator = view.findViewById(com.cyreza.dashboard.R.id.climate_indicator)
        mReachable = view.findViewById(com.cyreza.dashboard.R.id.climate_reachability)
        mHeating = view.findViewById(com.cyreza.dashboard.R.id.climate_heating)
        mFlame = view.findViewById(com.cyreza.dashboard.R.id.heating_flame)
        mTopFlame = view.findViewById(com.cyreza.dashboard.R.id.heating_flame_top)
    }

    constructor(binding : NativeCardClimateBinding):super(binding.root){
        // Every view here comes through climateCardInner. They sit inside that included layout
        // rather than directly under binding.root, which is the view handed to the superclass.
        mValue = binding.climateCardInner.climateMainValue
        mTopValue = binding.climateCardInner.climateTopValue
        mBottomValue = binding.climateCardInner.climateBottomValue
        mButtonUp = binding.climateCardInner.climateButtonUp
        mButtonCenter = binding.climateCardInner.climateButtonTime
        mButtonDown = binding.climateCardInner.climateButtonDown
        mBackground = binding.climateCardInner.climateMainBackground
        mBorder = binding.climateCardInner.climateMainBorder
        mIndicator = binding.climateCardInner.climateIndicator
        mReachable = binding.climateCardInner.climateReachability
        mHeating = binding.climateCardInner.climateHeating
        mFlame = binding.climateCardInner.heatingFlame
        mTopFlame = binding.climateCardInner.heatingFlameTop
    }
}
