/*
 * Base for dialog tap listeners that attach an ActiveAndroid model to one of several cards. It
 * keeps the context, the model and the card list, which subclasses index by the tapped position.
 */
package com.cyreza.general.objects.selectors;

import android.content.Context;
import android.content.DialogInterface;

import com.activeandroid.Model;
import com.cyreza.lib.models.CardModel;

import java.util.ArrayList;

public abstract class AddToCardSelector<MODEL extends Model> implements DialogInterface.OnClickListener {
    protected Context mContext;
    protected MODEL model;
    protected ArrayList<CardModel> cardModels;

    public AddToCardSelector(Context context, MODEL model, ArrayList<CardModel> cardModels) {
        this.mContext = context;
        this.model = model;
        this.cardModels = cardModels;
    }
}
