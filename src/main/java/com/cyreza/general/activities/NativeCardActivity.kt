/*
 * Shows one dashboard card in a dialog-style activity that closes on swipe, back, lost
 * connectivity or removal of its card's shortcut. init loads the card model named in the intent
 * and starts CreateCard, which builds the card off the main thread and then binds it into the
 * holder view. While registered on the event bus, the activity forwards product, property, device
 * and scene updates to the card when its type fits. onDestroy releases the card, views and task
 * fields and unregisters from the bus.
 */
package com.cyreza.general.activities

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.activeandroid.Model
import com.cyreza.cards.cards.base.NativeCard
import com.cyreza.cards.cards.product.ProductListNativeCard
import com.cyreza.cards.cards.scene.SceneGridNativeCard
import com.cyreza.cards.cards.scene.SceneListNativeCard
import com.cyreza.cards.viewholders.CardViewHolder
import com.cyreza.dashboard.DashApplication
import com.cyreza.general.NATIVECARD
import com.cyreza.general.TASK
import com.cyreza.general.events.DeviceUpdateEvent
import com.cyreza.general.events.ProductChangeEvent
import com.cyreza.general.events.SceneUpdateEvent
import com.cyreza.general.events.ShortcutRemoveEvent
import com.cyreza.general.listeners.SwipeTouchListener
import com.cyreza.lib.LOG
import com.cyreza.lib.conn.events.NoConnectivityEvent
import com.cyreza.lib.conn.events.PropertyUpdateEvent
import com.cyreza.lib.core.BusProvider
import com.cyreza.lib.core.activities.ResponsiveActivity
import com.cyreza.lib.models.CardModel
import com.squareup.otto.Subscribe
import java.lang.ref.WeakReference

class NativeCardActivity : ResponsiveActivity<Any>(), SwipeTouchListener.DismissCallbacks {

    private var card: NativeCard<CardViewHolder>? = null
    private var cardholder: View? = null
    private var viewHolder: CardViewHolder? = null
    private var createCard: CreateCard? = null

    /**
     * The task fields are cleared so that a CreateCard that has not yet read them finds no context
     * or placeholder. It then builds no card and adds no view.
     */
    override fun onDestroy() {
        card?.remove()
        card = null
        cardholder = null
        viewHolder = null
        createCard?.mContext?.clear()
        createCard?.mContext = null
        createCard?.mPlaceHolder = null
        createCard?.mCardModel = null
        createCard = null
        BusProvider.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)

        DashApplication.postTracker(this, this.javaClass)

        // Registration must precede the card being built so no update is missed; onDestroy pairs
        // it with unregister.
        BusProvider.getInstance().register(this)

        // A missing extra gives -1, which is passed to Model.load as is.
        val cardID = intent.getLongExtra("Card", -1L)
        val cardModel = Model.load(CardModel::class.java, cardID)

        val container = findViewById<RelativeLayout>(com.cyreza.lib.core.R.id.container)
        container.setOnTouchListener(SwipeTouchListener(container, null, this))

        cardholder = findViewById(com.cyreza.dashboard.R.id.holder)
        // Both the container and the holder get swipe listeners, so a swipe on either reaches
        // onDismiss.
        cardholder?.let { holder -> holder.setOnTouchListener(SwipeTouchListener(holder, null, this)) }

        createCard = CreateCard(this@NativeCardActivity, cardModel, cardholder)
        createCard?.executeOnExecutor(TASK.THREAD_POOL_EXECUTOR)
    }

    @Subscribe
    fun onEvent(event: ProductChangeEvent) {
        // Only a change whose bridge points at this card's model id is forwarded.
        if (card?.cardModel?.id == event.bridge.card?.id)
            (card as ProductListNativeCard?)?.onProductChanged(event.bridge)
    }

    @Subscribe
    fun onEvent(event: PropertyUpdateEvent) {
        (card as? ProductListNativeCard)?.onPropertyUpdate(event.propertyModel, event.sourceID)
    }

    @Subscribe
    fun onEvent(event: DeviceUpdateEvent) {
        // Other device updates are ignored, so the card refreshes only on name or image changes.
        if (event.nameChanged || event.imageChanged)
            (card as? ProductListNativeCard)?.onDeviceUpdate(event.id)
    }

    /**
     * Each safe cast does nothing when the card is not of that type.
     */
    @Subscribe
    fun onEvent(event: SceneUpdateEvent) {
        (card as? SceneListNativeCard)?.onSceneUpdate(event.scene)
        (card as? SceneGridNativeCard)?.onSceneUpdate(event.scene)
    }

    override fun onConnectionSuccess(response: Any?) {}

    @Subscribe
    fun onEvent(event: NoConnectivityEvent) {
        onBackPressed()
    }

    @Subscribe
    fun onEvent(event: ShortcutRemoveEvent) {
        LOG.D("ShortcutRemoveEvent")
        // Compares with equals, so only removal of this card's own shortcut closes the activity.
        if (event.cardModel == card?.cardModel) {
            onBackPressed()
        }
    }

    override fun getLayoutID(): Int {
        return com.cyreza.dashboard.R.layout.activity_card_dialog
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(com.cyreza.dashboard.R.anim.card_popup_close, com.cyreza.dashboard.R.anim.fadeout)
    }

    fun onBackPressed(view: View?) {
        onBackPressed()
    }

    /**
     * Always true, so any swipe on the container or holder dismisses the activity.
     */
    override fun canDismiss(token: Any?): Boolean {
        return true
    }

    /**
     * Hides the swiped view before finishing, then plays the same close transition as
     * onBackPressed.
     */
    override fun onDismiss(view: View, token: Any?) {
        view.visibility = View.GONE
        finish()
        overridePendingTransition(com.cyreza.dashboard.R.anim.card_popup_close, com.cyreza.dashboard.R.anim.fadeout)
    }

    /**
     * Inner class, so it writes the activity's card and viewHolder directly. The worker step fills
     * them, and the main-thread step binds them.
     */
    inner class CreateCard(context: Context, cardModel: CardModel?, placeholder: View?) :
        AsyncTask<Void?, Void?, Void?>() {

        var mContext: WeakReference<Context>? = null
        var mCardModel: CardModel? = null
        var mPlaceHolder: View? = null

        init {
            mContext = WeakReference(context)
            mCardModel = cardModel
            mPlaceHolder = placeholder
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // Card creation may need a Looper on this worker thread
            if (Looper.myLooper() == null) {
                // Pool threads are reused, and a second prepare on one thread throws, hence the
                // check.
                Looper.prepare()
            }

            // If the context is already gone or newCard returns null, card and viewHolder stay as
            // they were.
            mContext?.get()?.also { context ->
                NATIVECARD.newCard(context, mCardModel, -1, true)?.also { newCard ->
                    card = newCard
                    viewHolder = NATIVECARD.createViewHolder(context, newCard.viewType, null)
                }
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // Runs on the main thread, so binding and adding the view happen safely after the card
            // was built.
            card?.onBindViewHolder(viewHolder)

            viewHolder?.also { holder ->
                holder.overflow?.setOnClickListener(null)
                holder.cardHeader?.setOnLongClickListener(null)
                (mPlaceHolder as? ViewGroup)?.addView(holder.itemView)
            }
        }
    }
}
