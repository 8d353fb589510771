package com.cyreza.items

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.activeandroid.Model
import com.cyreza.cards.viewholders.CardClimateViewHolder
import com.cyreza.general.CLIMATE
import com.cyreza.general.activities.ProductActivity
import com.cyreza.items.controllers.temperature.TemperatureSetController
import com.cyreza.items.controllers.temperature.TemperatureState
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.conn.connections.Connect
import com.cyreza.lib.conn.events.PropertyUpdateEvent
import com.cyreza.lib.core.BusProvider
import com.cyreza.lib.core.R
import com.cyreza.lib.core.listeners.SimpleConnectionListener
import com.cyreza.lib.models.DeviceModel
import com.cyreza.lib.models.PropertyModel

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Ties one device property to a climate card, with CONTROLLER holding the adjustable setpoint.
 */
open class ClimateItem<CONTROLLER : TemperatureSetController>(
    protected var context: Context?,
    var device: DeviceModel,
    var property: PropertyModel
) : SimpleConnectionListener<String>, View.OnTouchListener {
    /**
     * Chosen by device type and property display type; the cast to CONTROLLER is unchecked, so the
     * actual type is not verified here.
     */
    protected var controller: CONTROLLER
    /**
     * Protected and mutable, so a subclass may replace these drawables after init sets them.
     */
    protected var resBackgroundGrey: Int = 0
    protected var resBackgroundGreen: Int = 0
    protected var resBackgroundBlue: Int = 0
    protected var resBackgroundRed: Int = 0
    /**
     * These views come from the most recently bound holder and are reused by move,
     * updateBackgrounds and onConnectionFailed.
     */
    private var background: ImageView? = null
    private var border: ImageView? = null
    private var reachable: View? = null
    private var valueText: TextView? = null
    private var longPressUpdateHandler: Handler? = null
    private var longPressIncrement: Boolean = false
    private var longPressDecrement: Boolean = false
    /**
     * Pending one-second send; replaced on every change so only the latest value goes out.
     */
    private var timer: Timer? = null
    private val connection: Connect<String>

    init {
        controller = CLIMATE.getController(device.type, property.displayType) as CONTROLLER
        resBackgroundGrey = R.drawable.climate_radiator_bg_grey
        resBackgroundGreen = R.drawable.climate_radiator_bg_green
        resBackgroundBlue = R.drawable.climate_radiator_bg_blue
        resBackgroundRed = R.drawable.climate_radiator_bg_red
        // A non-empty wanted value takes precedence over the current value. Example: wanted "" and
        // value "21.5" seeds the controller with "21.5".
        val value = (if (property.wanted.isEmpty()) property.value else property.wanted) as String
        controller.init(value)
        connection = Connect(this.context, String::class.java, javaClass.simpleName, this)
    }

    fun update(deviceModel: DeviceModel, propertyModel: PropertyModel) {
        device = deviceModel
        property = propertyModel
        // While the controller reports locked, incoming values are ignored so the shown value is
        // not overwritten; onConnectionSuccess unlocks it.
        if (!controller.isLocked) {
            val value = (if (propertyModel.wanted.isEmpty()) propertyModel.value else propertyModel.wanted) as String
            controller.init(value)
        }
    }

    /**
     * Redraws and schedules a send only when controller.move reports a change; the buttons pass +1
     * and -1.
     */
    fun move(dir: Int) {
        if (controller.move(dir)) {
            valueText?.text = controller.toString()
            updateBackgrounds()
            setData()
        }
    }

    // Sends the new value one second after the last change
    protected fun setData() {
        // Cancelling the running request and the pending timer means three taps within a second
        // produce one request, one second after the last tap.
        if (this.connection != null) {
            LOG.ENERGY("CANCELLING CONNECTION")
            this.connection.cancel()
        }
        if (this.timer != null) {
            this.timer!!.cancel()
        }
        val newTimer = Timer()
        this.timer = newTimer
        // The task runs on the Timer's own thread; cancelling the Timer after the send ends that
        // thread.
        newTimer.schedule(object : TimerTask() {
            override fun run() {
                postData()
                newTimer.cancel()
            }
        }, 1000)
    }

    private fun postData() {
        // Builds the request path from the server address, device_id, property name and controller
        // value, each followed by a slash.
        this.connection?.execute(context, AccountGeneral.getInstance(context).getServer() + "peripheral/send/" + device.device_id + "/" + property.name + "/" + controller.getValue() + "/")
    }

    /**
     * Releasing or cancelling the touch clears both long-press flags, so LongPressUpdater stops at
     * its next run. Returning false still lets click and long-click fire.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
            if (this.longPressIncrement || this.longPressDecrement) {
                this.longPressIncrement = false
                this.longPressDecrement = false
            }
        }
        return false
    }

    /**
     * Loads the stored DeviceModel by row id and falls back to a lookup by device_id. If neither
     * finds one, no activity starts; otherwise the "Device" extra carries the row id.
     */
    private fun openActivity() {
        val intent = Intent(context, ProductActivity::class.java)
        var deviceModel = device.getId()?.let { Model.load(DeviceModel::class.java, it) }
        if(null == deviceModel) {
            deviceModel = DeviceModel.get(device.device_id)
        }
        deviceModel?.run {
            intent.putExtra("Device", getId())
            context?.startActivity(intent)
        }
    }

    open fun onBindViewHolder(holder: CardClimateViewHolder) {
        LOG.CLIMATE("onBindViewHolder: " + device.name)
        valueText = holder.mValue
        background = holder.mBackground
        border = holder.mBorder
        reachable = holder.mReachable
        LOG.CLIMATE("Status: " + if (device.status < 2) "true" else "false")

        holder.itemView.setOnClickListener { openActivity() }


        // A status below 2 shows live controls; any other status shows placeholders and hides the
        // buttons.
        if (device.status < 2) {
            // Created once on the main looper and reused across rebinds.
            if (longPressUpdateHandler == null) {
                longPressUpdateHandler = Handler(Looper.getMainLooper())
            }
            holder.mButtonUp.visibility = View.VISIBLE
            holder.mButtonUp.setOnClickListener {  move(1) }
            // Returning true consumes the long click, and the posted LongPressUpdater keeps
            // stepping until onTouch clears the flag.
            holder.mButtonUp.setOnLongClickListener {
                longPressIncrement = true
                longPressUpdateHandler?.post(LongPressUpdater())
                true
            }
            holder.mButtonUp.setOnTouchListener(this)
            holder.mButtonDown.visibility = View.VISIBLE
            holder.mButtonDown.setOnClickListener {  move(-1) }
            holder.mButtonDown.setOnLongClickListener {
                LOG.CLIMATE("ON LONG CLICK")
                longPressDecrement = true
                longPressUpdateHandler?.post(LongPressUpdater())
                true
            }
            holder.mButtonDown.setOnTouchListener(this)

            holder.mIndicator?.visibility = View.VISIBLE
            holder.mValue.text = controller.toString()

            device.getPropertyByType("41")?.run {
                // Shown as a percentage, with "99" displayed as 100. Example: "50" gives "50%".
                holder.mTopValue.text = String.format("%s%%", if (value == "99") "100" else value)
            } ?: run { holder.mTopValue.text = "" }

            device.getPropertyByType("12")?.run {
                try {
                    // One decimal in the default locale plus a degree sign. Example: "21.46" gives
                    // "21.5°C"; a non-numeric value shows "---".
                    holder.mBottomValue.text = String.format(Locale.getDefault(), "%.1f%cC", value.toDouble(), 0x00B0.toChar())
                } catch (e: NumberFormatException) {
                    holder.mBottomValue.text = "---"
                }
            } ?: run { holder.mBottomValue.text = "" }

            // A missing or non-numeric value counts as 0, which hides the top flame.
            val fValue = device.getPropertyByType("9")?.value?.toDoubleOrNull()
            holder.mTopFlame?.visibility = if (fValue?:0.0 > 0) View.VISIBLE else View.GONE
            holder.mFlame?.visibility = View.INVISIBLE
        } else {
            holder.mTopValue.text = ""
            holder.mBottomValue.text = ""
            holder.mValue.text = "---"
            holder.mButtonUp.visibility = View.INVISIBLE
            holder.mButtonDown.visibility = View.INVISIBLE
            holder.mIndicator?.visibility = View.INVISIBLE
        }
        updateBackgrounds()
    }

    /**
     * Replaces device only when getUpdate returns a model; otherwise the old one is kept and the
     * failure is logged.
     */
    fun updateDevice() {
        device.getUpdate()?.run {
            device = this
            LOG.CLIMATE("Device " + device.name + " Updated.")
        } ?: run { LOG.CLIMATE("Device " + device.name + " Update Failed.") }
    }

    /**
     * Like updateDevice, but it also reseeds the controller from the new property unless the
     * controller is locked.
     */
    fun updateProperty() {
        property.getUpdate()?.run {
            property = this
            if (!controller.isLocked) {
                val value =
                    (if (property.wanted.isEmpty()) property.value else property.wanted) as String
                controller.init(value)
            }
            LOG.CLIMATE("Property " + property.name + " Updated.")
        } ?: run { LOG.CLIMATE("Property " + property.name + " Update Failed.") }
    }


    private fun updateBackgrounds() {
        // Background colour follows the controller state: LOW blue, MEDIUM green, HIGH red. Any
        // other state keeps the previous image.
        if (device.status < 2) {
            this.reachable?.isInvisible = true
            this.border?.setImageResource(R.drawable.climate_bg_border)

            when(controller.state) {
                TemperatureState.LOW -> background?.setImageResource(resBackgroundBlue)
                TemperatureState.MEDIUM -> background?.setImageResource(resBackgroundGreen)
                TemperatureState.HIGH -> background?.setImageResource(resBackgroundRed)
                else -> {}
            }
        }
        else {
            this.reachable?.isVisible = true
            background?.setImageResource(this.resBackgroundGrey)
            this.border?.setImageResource(R.drawable.climate_bg_border_grey)
        }
    }

    override fun onConnectionFailed(errorCode: Int, responseCode: Int) {
        // Error code 4 leaves the controller and display untouched; any other failure resets the
        // controller and redraws.
        if (errorCode != 4) {
            controller.reset()
            // View.post runs the text change on the view's UI thread.
            valueText?.post(object : Runnable {
                public override fun run() {
                    valueText?.text = controller.toString()
                }
            })
            updateBackgrounds()
        }
    }

    /**
     * Unlocks the controller so later updates reseed it, stores the sent value as wanted, saves
     * it, and posts a PropertyUpdateEvent on the bus.
     */
    override fun onConnectionSuccess(response: String) {
        controller.unlock()
        property.wanted = controller.getValue()
        property.setNewValues()
        BusProvider.getInstance().post(PropertyUpdateEvent(property, ""))
    }

    /**
     * Each run steps once and posts a fresh instance 400 ms later while a flag is still set;
     * increment is checked before decrement.
     */
    inner class LongPressUpdater : Runnable {

        override fun run() {
            if (longPressIncrement) {
                move(1)
                longPressUpdateHandler?.postDelayed(LongPressUpdater(), 400)
            } else if (longPressDecrement) {
                move(-1)
                longPressUpdateHandler?.postDelayed(LongPressUpdater(), 400)
            }
        }
    }
}
