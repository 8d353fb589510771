/*
 * Drives a language spinner. The String array decides how many rows there are, while the
 * LanguageItem list filled through addItems supplies each row's flag and name. The closed spinner
 * shows the item at the selected position, and the drop-down hides the row of the current
 * language. Every call inflates a new row instead of reusing the view it is given.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.items.LanguageItem;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {


    public static final String TAG ="CUSTOMSPINNERADAPTER";
    Context context;
    ArrayList<LanguageItem> items ;
    private String currentLang;
    private String contentDescription;


    public CustomSpinnerAdapter(Context context, int resource, String[] objects,String currentLang) {
        super(context, resource, objects);
        this.context = context;
        this.currentLang = currentLang;
        this.items = new ArrayList<>();
    }

    /**
     * Items must be added in the same order as the String array and be at least as many, because
     * both views read items by the array's position and items.get throws IndexOutOfBoundsException
     * otherwise.
     */
    public void addItems(LanguageItem languageItem){
        this.items.add(languageItem);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // The drop-down's vertical scroll bar is switched off on every row request.
        parent.setVerticalScrollBarEnabled(false);
        return getCustomDropDownView(position, convertView, parent);
    }

    // The row of the current language is replaced by a hidden empty view
    public View getCustomDropDownView(int position, View view, ViewGroup parent) {
        boolean hideUnUsedLangs = false;
        LanguageItem countryItem = items.get(position);
        // Item names are compared with currentLang as language codes, case-sensitively. For "en"
        // the row's item is swapped for items[1] and for "nl" for items[0], and that item's name
        // becomes the hidden view's description. For any other code the item stays the same and
        // the description keeps its last value, which may be null.
        if(countryItem.name.equals(this.currentLang)){
            if(this.currentLang.equals("en")){
                countryItem = items.get(1);
                this.contentDescription = countryItem.name;
            }else if(this.currentLang.equals("nl")){
                countryItem = items.get(0);
                this.contentDescription = countryItem.name;
            }
            hideUnUsedLangs = true;

        }
        // The row is still built here even when it is replaced below.
        view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false);
        view.setContentDescription(countryItem.name);
        ImageView icon = view.findViewById(R.id.lang_icon);
        icon.setImageResource(countryItem.flag);
        TextView names = view.findViewById(R.id.lang_name);
        // Names are shown in upper case, so "en" reads as "EN".
        names.setText(countryItem.name.toUpperCase());
        if(hideUnUsedLangs){
            view=new View(getContext());
            view.setContentDescription(this.contentDescription);
            view.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // It gets a View that displays the data at the specified position in the data set
    public View getCustomView(int position, View view, ViewGroup parent) {
        LanguageItem countryItem = items.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.language_item, parent, false);
        view.setContentDescription(countryItem.name);
        ImageView icon = view.findViewById(R.id.lang_icon);
        icon.setImageResource(countryItem.flag);
        TextView names = view.findViewById(R.id.lang_name);
        names.setText(countryItem.name.toUpperCase());

        return view;
    }

}
