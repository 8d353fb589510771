/*
 * Fills an account list from AccountItem entries. Each row shows the account name, a label picked
 * from the account's auth value and a Material Icons glyph picked from its type. Rows are recycled
 * through a ViewHolder kept in the view's tag, and set replaces the whole data set in one go.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.items.AccountItem;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountsAdapter extends BaseArrayAdapter<AccountItem> {

    private LayoutInflater layoutInflater;
    private int layoutId;


    public AccountsAdapter(Context context, int resource, List<AccountItem> objects) {
        super(context, resource, objects);
        layoutId = resource;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Automatic change notification is turned off before clearing and refilling, so the two steps
     * don't each refresh the list; a later call to notifyDataSetChanged shows the new rows.
     */
    public void set(ArrayList<AccountItem> addedAccounts) {
        setNotifyOnChange(false);
        clear();
        addAll(addedAccounts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final AccountItem item = getItem(position);
        // A new row is inflated and its three TextViews are looked up only once; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.tag = convertView.findViewById(R.id.tag);
            holder.icon = convertView.findViewById(androidx.media.R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(item.name);
        // A switch on a String throws NullPointerException when item.auth is null, so every item
        // needs an auth value. Unknown values get an empty label, so a recycled row does not keep
        // its old one.
        switch (item.auth) {
            case "bnx_authtoken_beta":
                holder.tag.setText(convertView.getContext().getString(R.string.beta));
                break;
            case "bnx_authtoken_autarco":
                holder.tag.setText(convertView.getContext().getString(R.string.autarco));
                break;
            default:
                holder.tag.setText("");
                break;
        }

        // The icon font is applied on every bind, so the glyph strings set below render as icons.
        CalligraphyUtils.applyFontToTextView(this.mContext, holder.icon, "fonts/material_icons.ttf");
        switch (item.type) {
            case ACCOUNT:
                holder.icon.setText(com.cyreza.lib.core.R.string.material_person);
                break;
            case ACCOUNT_ADD:
                holder.icon.setText(com.cyreza.lib.core.R.string.material_person_add);
                break;
            case ACCOUNT_SETTINGS:
                holder.icon.setText(com.cyreza.lib.core.R.string.material_settings);
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public TextView tag;
        public TextView icon;
    }
}
