/*
 * Card item that displays the current user's active lifestyle and lets the user switch it. update
 * reads the stored active lifestyle from LifestyleModel, and setActiveLifestyle fills the title
 * and icon text, or shows the empty view when none is stored. A switch runs from the grid dialog
 * through a confirmation dialog to postLifestyle, which sends either a local-mode JSON request or
 * a server URL request; settingID carries the chosen id to the PostListener callbacks. On success
 * the listener stores the new id, refreshes the card and posts confirmation and update events on
 * the bus.
 */
package com.cyreza.items;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.cards.viewholders.CardLifestyleViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.LIFESTYLE;
import com.cyreza.general.adapters.LifestyleGridAdapter;
import com.cyreza.general.events.LifestyleUpdateEvent;
import com.cyreza.general.events.MessageAlertEvent;
import com.cyreza.general.events.MessageConfirmEvent;
import com.cyreza.general.objects.DefaultBaseObject;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.LifestyleModel;

public class LifestyleItem extends DefaultBaseObject
{
    /**
     * Set by setEmpty and cleared by setLoading, so it tracks whether the empty view is the one
     * showing.
     */
    public boolean isEmpty = false;
    public String title = "";
    /**
     * Id of the lifestyle being switched to; it is set before each post and read by PostListener
     * for its messages, and stays -1 until the first switch.
     */
    private int settingID = -1;
    /**
     * When true, the title text takes the background color and the flag is passed to
     * LIFESTYLE.toResource for the success message icon.
     */
    private boolean inverted = false;

    /**
     * These view references come from whichever of setup or onBindViewHolder ran last, and destroy
     * clears them.
     */
    private TextView titleView;
    private TextView imageView;
    private View progress;
    private View layout;
    private View empty;
    private AlertDialog lifestyleSwitchDialog;
    private LifestyleGridAdapter lifestyleGridAdapter;

    /**
     * Server post, local post and server get connections; postLifestyle rebuilds either post
     * connection if destroy has cleared it.
     */
    private Connect<String> postCon;
    private Connect<String> postConLocal;
    private Connect<String> getCon;

    public LifestyleItem(NativeCard card)
    {
        super(card);

        init();
    }

    public LifestyleItem(Object inverted)
    {
        super(inverted);

        init();
    }

    @Override
    public String getName()
    {
        return title;
    }

    /**
     * Both post connections use PostListener but differ in the local flag, which changes how a
     * reply is judged; only the local one is marked unauthenticated.
     */
    private void init()
    {
        PostListener postListener = new PostListener(getContext(), false);
        postCon = new Connect<String>(getContext(), String.class, getClass().getSimpleName(), postListener);

        PostListener postListenerLocal = new PostListener(getContext(), true);
        postConLocal = new Connect<String>(getContext(), String.class, getClass().getSimpleName(), postListenerLocal);
        postConLocal.setAuthenticated(false);

        getCon = new Connect<String>(getContext(), String.class, getClass().getSimpleName(), getListener);
    }

    /**
     * Handles the reply to a lifestyle switch request; local tells it whether the request went
     * through local mode.
     */
    private class PostListener implements SimpleConnectionListener<String>
    {
        Context context = null;
        boolean local = false;

        PostListener(Context context, boolean local)
        {
            this.context = context;
            this.local = local;
        }

        @Override
        public void onConnectionFailed(int error, int data)
        {
            // Uses the card's current context, so no message is posted when getContext returns
            // null.
            Context context = getContext();
            if (context != null)
            {
                // The message names the lifestyle that was requested, taken from settingID, and
                // uses its icon resource.
                MessageAlertEvent messageAlertEvent = new MessageAlertEvent(getContext().getString(R.string.could_not_switch_lifestyle)+" "+ LIFESTYLE.toString(settingID), LIFESTYLE.toResource(settingID));
                BusProvider.getInstance().post(messageAlertEvent);
            }
        }

        @Override
        public void onConnectionSuccess(String result)
        {
            if (local)
            {
                LOG.LOCAL("CONNECTION SUCCESS");
            }
            else
            {
                LOG.CARD_LIFESTYLE("ON CONNECTION SUCCESS");
            }

            Context context = getContext();
            // A server reply counts as success only when its body is exactly "true", while a local
            // reply is accepted whatever its body.
            if (context != null && (local || result.equals("true")))
            {
                String userID = AccountGeneral.getInstance(context).getCurrentUserId();
                // The new id is stored for the current user first, then read back so the card
                // shows the stored model.
                LifestyleModel.setActiveLifestyle(userID, settingID);
                LifestyleModel lifestyleModel = LifestyleModel.getActiveLifestyle(userID);
                setActiveLifestyle(lifestyleModel);

                MessageConfirmEvent messageConfirmEvent = new MessageConfirmEvent(context.getString(R.string.switched_lifestyle)+" "+lifestyleModel.name, LIFESTYLE.toResource(lifestyleModel.lifestyle_id, inverted));
                BusProvider.getInstance().post(messageConfirmEvent);
                BusProvider.getInstance().post(new LifestyleUpdateEvent(settingID));
            }
        }
    }

    /**
     * Handles a fetch of the active lifestyle id, which arrives as an integer in string form.
     */
    private SimpleConnectionListener<String> getListener = new SimpleConnectionListener<String>()
    {
        @Override
        public void onConnectionFailed(int status, int data)
        {
            // A failed fetch switches the card to its empty view.
            setEmpty();
        }

        @Override
        public void onConnectionSuccess(String result)
        {
            try
            {
                // For example a body of "3" stores lifestyle 3 as active for the current user and
                // displays it, while a non-numeric body is only logged and the stored value stays
                // as it was.
                int lifestyleID = Integer.parseInt(result);
                LOG.CARD_LIFESTYLE("Current active lifestyle: "+lifestyleID);

                String userID = AccountGeneral.getInstance(getContext()).getCurrentUserId();
                LifestyleModel.setActiveLifestyle(userID, lifestyleID);
                LifestyleModel lifestyleModel = LifestyleModel.getActiveLifestyle(userID);
                setActiveLifestyle(lifestyleModel);
            }
            catch (NumberFormatException e)
            {
                LOG.EXCEPTION(e);
            }

            // Runs after both success and a parse failure, so the progress view is hidden either
            // way.
            setLoading(false);
        }
    };

    /**
     * Asks the user to confirm the chosen lifestyle; nothing is shown without a context, and
     * cancel only closes this dialog.
     */
    private void createCheckDialog(final LifestyleModel lifestyleModel)
    {
        final Context context = getContext();
        if (context != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, com.cyreza.lib.core.R.style.CustomDialogTheme);
            builder.setMessage(context.getResources().getString(R.string.switch_to_lifestyle) + " " + lifestyleModel.name + "?");
            builder.setPositiveButton(R.string.switch_button, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // settingID must be set before the post, because PostListener reads it to
                    // build its messages.
                    settingID = lifestyleModel.lifestyle_id;
                    postLifestyle(settingID);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }

    /**
     * Shows a grid of lifestyles from LifestyleGridAdapter; tapping one opens the confirmation
     * dialog rather than switching at once.
     */
    public void createLifestyleSwitchDialog()
    {
        LayoutInflater i;
        final Context context = getContext();
        if (context != null && ((i = LayoutInflater.from(context)) != null))
        {
            View dialogBase = i.inflate(R.layout.card_lifestyle_dialog, null, false);
            final GridView gv = dialogBase.findViewById(R.id.card_lifestyle_dialog_grid);
            lifestyleGridAdapter = new LifestyleGridAdapter(context, gv);
            gv.setAdapter(lifestyleGridAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    LifestyleModel lifestyleModel = lifestyleGridAdapter.getItem(position);
                    createCheckDialog(lifestyleModel);
                }
            });

            gv.setSelection(lifestyleGridAdapter.selected);
            gv.setItemChecked(lifestyleGridAdapter.selected, true);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, com.cyreza.lib.core.R.style.CustomDialogTheme);

            dialogBuilder.setView(dialogBase);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setTitle(R.string.switch_to_lifestyle);

            lifestyleSwitchDialog = dialogBuilder.create();
            lifestyleSwitchDialog.setCanceledOnTouchOutside(true);

            // Any exception from show is logged instead of propagating to the caller.
            try
            {
                lifestyleSwitchDialog.show();
            }
            catch (Exception e)
            {
                LOG.EXCEPTION(e);
            }
        }
    }

    /**
     * Local mode is used only when it is running, preferred and available; otherwise the id goes
     * into the server URL, so id 3 gives the server address followed by lifestyle/set/3/.
     */
    private void postLifestyle(int lifestyle)
    {
        final Context context = getContext();
        if (context != null && LOCAL.isRunning() && LOCAL.localModePref(context) && LOCAL.localModeAvailable(context))
        {
            String json = LOCAL.setLifestyleString(context, lifestyle);
            LOG.LOCAL(json);
            // The connection is recreated here because destroy sets it to null.
            if (postConLocal == null)
            {
                PostListener postListenerLocal = new PostListener(context, true);
                postConLocal = new Connect<String>(context, String.class, getClass().getSimpleName(), postListenerLocal);
                postConLocal.setAuthenticated(false);
            }
            postConLocal.execute(context, json);
        }
        else
        {
            if (postCon == null)
            {
                PostListener postListener = new PostListener(context, false);
                postCon = new Connect<String>(context, String.class, getClass().getSimpleName(), postListener);
            }
            String URL = AccountGeneral.getInstance(context).getServer()+"lifestyle/set/" + lifestyle + "/";
            postCon.execute(context, URL);
        }
        // The grid dialog closes as soon as the request is sent, before any reply arrives.
        if (lifestyleSwitchDialog != null) lifestyleSwitchDialog.dismiss();
    }

    /**
     * Binds to a plain card view, caching the found children in the view's tag so later calls on
     * the same view skip the lookups, then refreshes the display.
     */
    public void setup(View view)
    {
        ViewHolder vh;
        if (view.getTag() == null)
        {
            vh = new ViewHolder();

            vh.title = view.findViewById(R.id.card_text);
            vh.image = view.findViewById(R.id.card_icon);
            vh.progress = view.findViewById(R.id.card_inner_base_progressbar);
            vh.layout = view.findViewById(R.id.native_card_layout);
            vh.empty = view.findViewById(R.id.empty);

            view.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) view.getTag();
        }

        titleView = vh.title;
        if (inverted)
        {
            titleView.setTextColor(ContextCompat.getColor(view.getContext(), com.cyreza.lib.core.R.color.bnx_bg_color));
        }
        imageView = vh.image;
        progress = vh.progress;
        layout = vh.layout;
        empty = vh.empty;

        update();
    }

    public void onBindViewHolder(CardLifestyleViewHolder vh)
    {
        titleView = vh.text;
        if (inverted) titleView.setTextColor(ContextCompat.getColor(vh.itemView.getContext(), com.cyreza.lib.core.R.color.bnx_bg_color));
        imageView = vh.image;
        progress = vh.progress;
        layout = vh.layout;
        empty = vh.empty;

        update();
    }

    private static class ViewHolder
    {
        public TextView title;
        public TextView image;
        public View progress;
        private View layout;
        private View empty;
    }

    /**
     * Stores the name as title, which getName returns, and sets the icon text view from a string
     * resource id; each view update is skipped while that view is not bound.
     */
    private void setData(int settingID, String description, int imageRes)
    {
        this.title = description;
        if (titleView != null) titleView.setText(description);
        if (imageView != null) imageView.setText(imageRes);
        setLoading(false);
    }

    /**
     * Views may only be changed on the main thread, so from any other thread the change is posted
     * to the layout view.
     */
    private void setEmpty()
    {
        isEmpty = true;
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            layout.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
        else
        {
            layout.post(() -> {
                layout.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Always clears the empty flag; true shows progress and hides the content layout, false does
     * the reverse, and nothing more happens while those views are unbound.
     */
    private void setLoading(boolean value)
    {
        isEmpty = false;
        if (empty != null) empty.setVisibility(View.GONE);
        if (progress == null || layout == null) return;
        if (value)
        {
            progress.setVisibility(View.VISIBLE);
            layout.setVisibility(View.INVISIBLE);
        }
        else
        {
            progress.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null model shows the empty view; otherwise the name and the text resource for its id are
     * displayed.
     */
    public void setActiveLifestyle(LifestyleModel activeLifestyle)
    {
        if (activeLifestyle != null)
        {
            setData(activeLifestyle.lifestyle_id, activeLifestyle.name, LIFESTYLE.toTextResource(activeLifestyle.lifestyle_id, true));
            setLoading(false);
        }
        else
        {
            setEmpty();
        }
    }

    /**
     * Reads the stored active lifestyle for the current user and shows it; does nothing without a
     * context.
     */
    public void update()
    {
        Context context = getContext();
        if (context != null)
        {
            String userID = AccountGeneral.getInstance(context).getCurrentUserId();
            LifestyleModel lifestyleModel = LifestyleModel.getActiveLifestyle(userID);
            setActiveLifestyle(lifestyleModel);
        }
    }

    /**
     * Releases views, adapter and dialog and cancels all three connections; postLifestyle can
     * still rebuild a post connection if it is called afterwards.
     */
    public void destroy()
    {
        super.destroy();

        titleView = null;
        imageView = null;
        progress = null;
        layout = null;
        empty = null;

        if (lifestyleGridAdapter != null)
        {
            lifestyleGridAdapter.destroy();
            lifestyleGridAdapter = null;
        }
        if (lifestyleSwitchDialog != null)
        {
            lifestyleSwitchDialog.dismiss();
            lifestyleSwitchDialog = null;
        }

        if (postCon != null)
        {
            postCon.cancel();
            postCon = null;
        }
        if (postConLocal != null)
        {
            postConLocal.cancel();
            postConLocal = null;
        }
        if (getCon != null)
        {
            getCon.cancel();
            getCon = null;
        }
    }
}
