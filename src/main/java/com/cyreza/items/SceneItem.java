/*
 * Wraps a SceneBridgeModel (a scene together with the card it sits on) as a list row. Binding sets
 * the title and the click handlers. A tap asks for confirmation and then activates the scene in
 * the background, while a long press opens a popup menu for adding to a card, removing from a
 * card, sorting or opening setup. Activation runs in ActivateScene, which sends either a local
 * gateway command or a server request and reports the result by posting an alert or confirm event
 * on the bus. Name, on and the object id are copied from the bridge model when the item is built.
 * Removal itself is handed to the UpdateListener.
 */
package com.cyreza.items;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.cyreza.dashboard.R;
import com.cyreza.general.TASK;
import com.cyreza.general.activities.SceneSetupActivity;
import com.cyreza.general.adapters.IconTextAdapter;
import com.cyreza.general.events.MessageAlertEvent;
import com.cyreza.general.events.MessageConfirmEvent;
import com.cyreza.general.listeners.OnItemClickListener;
import com.cyreza.general.listeners.UpdateListener;
import com.cyreza.general.objects.DefaultBaseObject;
import com.cyreza.general.objects.IconTextItem;
import com.cyreza.general.objects.selectors.AddSceneToCardSelector;
import com.cyreza.general.objects.viewholders.BaseViewHolder;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SceneItem<HOLDER extends BaseViewHolder> extends DefaultBaseObject<HOLDER> implements OnItemClickListener
{

    /**
     * Tag used for the logcat lines written by the activation dialog's buttons.
     */
    private static String TAG = "SceneItem";
    /**
     * Told after the user confirms activation, with the dialog button constant rather than a row
     * position.
     */
    private OnItemClickListener listener;

    /**
     * Receives the delete request from RemoveFromCardDialog; while it is null, confirming a
     * removal has no effect.
     */
    private UpdateListener<SceneItem> updateListener;
    /**
     * Recomputed each time the remove dialog opens and read later by that dialog's callback: true
     * when this scene is the card's only scene, so the card goes with it.
     */
    private boolean removeCard = false;
    /**
     * Picks between the removable and not-removable card popup menus.
     */
    private boolean removable = true;


    private SceneBridgeModel sceneBridgeModel;

    /**
     * Copied once at construction, whereas getName reads the model each time.
     */
    public String name;

    /**
     * The scene's on value, used as the argument for activation and compared against other cards'
     * scenes to hide cards that already hold this scene.
     */
    public String on;

    public SceneBridgeModel getBridgeModel() {
        return this.sceneBridgeModel;
    }
    public void setBridgeModel(SceneBridgeModel model) {
        this.sceneBridgeModel = model;
    }



    /**
     * Leaves the bridge model unset, so it must be given through setBridgeModel before any method
     * that reads it is called.
     */
    public SceneItem(final Object parent)
    {
        super(parent);
        init();
    }

    public SceneItem(final Object parent, SceneBridgeModel sceneModel, OnItemClickListener listener)
    {
        this(parent, sceneModel);
        this.listener = listener;
    }

    /**
     * Reads the scene at once, so the model and its scene must both be non-null; the scene name
     * also becomes the object id.
     */
    public SceneItem(final Object parent, SceneBridgeModel model)
    {
        this(parent);
        this.sceneBridgeModel = model;
        this.name = sceneBridgeModel.scene.getName();
        this.on = sceneBridgeModel.scene.on;
        setObjectId(this.name);
    }

    @Override
    public String toString()
    {
        return "Name "+name+" SceneBridgeModel: "+sceneBridgeModel.toString();
    }

    @Override
    public String getName()
    {
        return sceneBridgeModel.scene.getName();
    }

    public SceneModel getSceneModel()
    {
        return this.sceneBridgeModel.scene;
    }

    /**
     * Matches on scene_id alone and gives false when this item has no scene.
     */
    public boolean isValid(SceneModel model)
    {
        return getSceneModel()!=null && getSceneModel().scene_id == model.scene_id;
    }

    public void setUpdateListener(UpdateListener<SceneItem> updateListener)
    {
        this.updateListener = updateListener;
    }


    public void setRemovable(boolean removable)
    {
        this.removable = removable;
    }

    /**
     * Routes item clicks from the base class back into this object's own onItemClick.
     */
    private void init() {
        setOnItemClickListener(this);
    }


    /**
     * The position is ignored: every click opens the activation prompt.
     */
    @Override
    public void onItemClick(int position) {
        pressedScene();
    }

    /**
     * Returns false after showing the popup, so the long click is reported as not consumed.
     */
    @Override
    public boolean onItemLongClick(View view) {
        LOG.CARD_SCENE("ON ITEM LONG CLICK");
        PopupMenu popup = new PopupMenu(this.getContext(), view);

        MenuInflater inflater = popup.getMenuInflater();
        // With no parent card the scene_item_popup menu is used; on a card the removable flag
        // picks scene_card_popup or scene_card_popup_not_removable.
        inflater.inflate(mParentCard==null?R.menu.scene_item_popup:removable?R.menu.scene_card_popup:R.menu.scene_card_popup_not_removable, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.action_add_to_card:
                        AddToCardDialog();
                        break;
                    case R.id.action_remove_from_card:
                        RemoveFromCardDialog();
                        break;
                    case R.id.action_sort_items:
                        sortItems();
                        break;
                    case R.id.action_setup:
                        openSetupScreen();
                        break;
                }

                return true;
            }
        });

        popup.show();
        return false;
    }

    private void openSetupScreen()
    {

        // The setup screen gets the scene id under the "id" extra.
        Intent i = new Intent(getContext(), SceneSetupActivity.class);
        i.putExtra("id", sceneBridgeModel.scene.getId());
        getContext().startActivity(i);
    }


    /**
     * Puts click handlers directly on the item view; this long-click menu always uses the card
     * variants, whatever mParentCard is, and has no add-to-card case.
     */
    @Override
    public void initData(final HOLDER holder) {
        super.initData(holder);

        holder.title.setText(getSceneModel().getName());
        // A TextView set up for marquee scrolling only scrolls while it is selected.
        holder.title.setSelected(true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressedScene();
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                PopupMenu popup = new PopupMenu(getContext(), view);

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(removable?R.menu.scene_card_popup:R.menu.scene_card_popup_not_removable, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.action_remove_from_card:
                                RemoveFromCardDialog();
                                break;
                            case R.id.action_setup:
                                openSetupScreen();
                                break;
                            case R.id.action_sort_items:
                                sortItems();
                                break;
                        }

                        return true;
                    }
                });

                popup.show();
                return true;
            }
        });


    }

    /**
     * Replaces the long-click listener with a menu in which every item opens the add-to-card
     * dialog; whichever of this method and initData sets the listener last decides which menu
     * appears.
     */
    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);

        holder.itemView.setBackgroundResource(R.drawable.product_item_selector);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                PopupMenu popup = new PopupMenu(getContext(), view);

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.main_products_popup, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        AddToCardDialog();
                        return true;
                    }
                });

                popup.show();
                return true;
            }
        });
    }

    /**
     * Needs sceneBridgeModel.card. For example, a card with one scene gets the delete title, the
     * extra confirm_remove_card line and a delete button, and the listener is called with true; a
     * card with three scenes gets "remove" throughout and false.
     */
    public void RemoveFromCardDialog()
    {
        removeCard = sceneBridgeModel.card.sceneBridges().size()==1;

        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), com.cyreza.lib.core.R.style.CustomDialogTheme);
        alert.setTitle(removeCard?R.string.delete:R.string.remove_from_card);

        // Builds "<remove> <scene> <from card> <card name>?" from localized pieces.
        String message = String.format("%s %s %s %s?", getContext().getString(R.string.remove), sceneBridgeModel.scene.getName(), getContext().getString(R.string.from_card), sceneBridgeModel.card.name);
        if(removeCard)
        {
            message += "\n";
            message += getContext().getString(R.string.confirm_remove_card);
        }
        alert.setMessage(message);

        alert.setNegativeButton(R.string.cancel, null);

        alert.setPositiveButton(removeCard?R.string.delete:R.string.remove, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                if (updateListener != null)
                {
                    // Passes the card's shortcut and the card-removal flag; the removal itself is
                    // left to the listener.
                    updateListener.onItemDelete(SceneItem.this, sceneBridgeModel.card.shortcut, removeCard);
                }
            }
        });
        AlertDialog dialog = alert.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Offers the current user's cards that lack a scene with the same on value, plus a final
     * new-card entry. Items and cardModels are filled in step, so adapter row i maps to
     * cardModels[i] and the new-card row sits at index cardModels.size(). For example, with three
     * cards where one already holds the scene, rows 0 and 1 are cards and row 2 is new card.
     */
    public void AddToCardDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), com.cyreza.lib.core.R.style.CustomDialogTheme);

        builder.setTitle(String.format("%s %s %s", getContext().getString(R.string.add), getName(), getContext().getString(R.string.to_a_card)));

        ArrayList<IconTextItem> items = new ArrayList<IconTextItem>();


        // Fetches the user's cards of type 0; a null result leaves only the new-card entry.
        ArrayList<CardModel> userCards = CardModel.getCardsOfType(AccountGeneral.getInstance(getContext()).getCurrentUser().getId(), 0);

        ArrayList<CardModel> cardModels = new ArrayList<CardModel>();
        if(userCards!=null)
        {
            for(CardModel base : userCards)
            {
                ArrayList<String> scenes = new ArrayList<String>();
                // Collects the on values of every scene already on this card.
                for(SceneBridgeModel bridgeModel : base.sceneBridges())
                    scenes.add(bridgeModel.scene.on);

                // only offer cards that do not already contain this scene
                if(!scenes.contains(on))
                {
                    items.add(new IconTextItem(base.name, com.cyreza.lib.core.R.string.bnx_scene));
                    cardModels.add(base);
                }
            }
        }

        IconTextItem item = new IconTextItem(getContext().getString(R.string.new_card), com.cyreza.lib.core.R.string.material_add, "fonts/material_icons.ttf");
        items.add(item);
        // The selector gets the scene and the filtered card list in the same order as the rows.
        builder.setAdapter(new IconTextAdapter(getContext(), items), new AddSceneToCardSelector(getContext(), sceneBridgeModel.scene, cardModels));

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }


    private void pressedScene() {

        this.createOnDialog();
    }


    /**
     * Activation happens only from the positive button; cancel just logs.
     */
    private void createOnDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), com.cyreza.lib.core.R.style.CustomDialogTheme);

        builder.setMessage(getContext().getResources().getString(R.string.activate) + " " + getName() + "?");

        builder.setPositiveButton(R.string.activate,
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "Clicked Activate");
                // The on value picks the scene to run, and the name is used only in the result
                // messages; the task runs on the shared thread pool so the dialog callback returns
                // at once.
                new ActivateScene(getContext(), getName(), on).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);

                if (listener != null)
                    listener.onItemClick(which);
            }
        });

        builder.setNegativeButton(R.string.cancel,
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "Clicked CANCEL");
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Static and holding the context only through a WeakReference, so a pending request does not
     * keep the screen alive. It acts as the listener for both connections.
     */
    private static class ActivateScene extends AsyncTask<Void, Void, Void> implements SimpleConnectionListener<String>
    {
        Connect<String> connect;
        Connect<String> connectLocal;
        WeakReference<Context> context;
        String title, on;

        ActivateScene(Context context, String title, String on)
        {
            this.context = new WeakReference<Context>(context);
            this.title = title;
            this.on = on;
        }

        @Override
        protected void onPreExecute()
        {
            // If the context is already gone, both connections stay null and doInBackground
            // reports a failure.
            Context context = this.context.get();

            if (context != null) {
                this.connect = new Connect<String>(context, String.class, getClass().getSimpleName(), this);

                this.connectLocal = new Connect<String>(context, String.class, getClass().getSimpleName(), this);
                // The local gateway connection is sent without authentication.
                this.connectLocal.setAuthenticated(false);
            }

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            Context context = this.context.get();
            if(context==null)
            {
                // With the context gone, onConnectionFailed returns early as well, so no event is
                // posted.
                onConnectionFailed(0, 0);
                return null;
            }

            // use the local gateway when it is available, otherwise go through the server
            if ((!LOCAL.isRunning() || !LOCAL.localModePref(context) || !LOCAL.localModeAvailable(context) || this.connectLocal == null)) {
                if (this.connect != null) {
                    // The connection is null only when the context was gone in onPreExecute, and
                    // then no request is sent.
                    this.connect.execute(context, AccountGeneral.getInstance(context).getServer() + "rule/macro/" + on + "/");
                }
            }
            else
            {
                // The local command string is built from the scene's on value and logged before it
                // is sent.
                String command = LOCAL.setSceneString(context, on);
                LOG.LOCAL(command);

                this.connectLocal.execute(context, command);
            }

            return null;
        }

        /**
         * The status code and command id are not used; the alert text only names the scene.
         */
        @Override
        public void onConnectionFailed(final int statusCode, final int commandId) {
            Context context = this.context.get();

            if (context == null) {
                return;
            }

            MessageAlertEvent event = new MessageAlertEvent("Scene " + title + " " + context.getString(R.string.failed_activated_scene), R.drawable.home_icons_scene);
            BusProvider.getInstance().post(event);
        }

        /**
         * The response body is ignored; any success posts the same confirm message.
         */
        @Override
        public void onConnectionSuccess(final String response) {
            Context context = this.context.get();

            if (context == null) {
                return;
            }

            MessageConfirmEvent event = new MessageConfirmEvent("Scene " + title + " " + context.getString(R.string.successfully_activated_scene), R.drawable.home_icons_scene);
            BusProvider.getInstance().post(event);
        }
    }

    @Override
    public int getLayoutId()
    {
        // Layout used for this row in card lists.
        return R.layout.card_list_item_scene;
    }
}
