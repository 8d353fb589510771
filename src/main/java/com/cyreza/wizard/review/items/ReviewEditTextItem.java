/*
 * Review row with an editable field whose value is held in the item and kept in step with the view
 * through a TextWatcher. On bind the item takes over a possibly recycled EditText and detaches the
 * watcher that a previous item stored in the view's tag. It then either locks the field under the
 * BRANDING flag, or attaches itself and makes a row tap focus the field and show the keyboard.
 */
package com.cyreza.wizard.review.items;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.review.viewholders.ReviewEditTextItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;

public class ReviewEditTextItem extends ReviewItem implements TextWatcher, View.OnClickListener {


        public String text = "";
        private final ReviewEditTextItemListener listener;
        private EditText editText;
        private InputMethodManager imm;

    public ReviewEditTextItem(String title, String text, ReviewEditTextItemListener listener) {
        super(title);
        this.text = text;
        this.listener = listener;
    }

    /**
     * Once bound, setText fires afterTextChanged, so the listener also hears changes made in code.
     * Before binding, only the field is set.
     */
    public void setEditText(String text){
            this.text = text;
            if(editText!= null) {
                editText.setText(text);
            }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_edit;
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        onBindViewHolder((ReviewEditTextItemViewHolder)holder);
    }

    public void onBindViewHolder(ReviewEditTextItemViewHolder holder) {
        super.onBindViewHolder(holder);
        editText = holder.mEditText;
        imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The tag holds whichever item last watched this EditText. Removing that watcher first
        // keeps the setText below from overwriting that item's text and calling its listener.
        Object previousWatcher = editText.getTag();
        if (previousWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) previousWatcher);
            editText.setTag(null);
        }
        editText.setText(text);

        if(BRANDING.brabantwater) {
            editText.setEnabled(false);
        }else{
            // The cursor goes to the end, and the watcher is added only after setText, so filling
            // the field does not echo back through afterTextChanged. text must be non-null here
            // for length().
            Selection.setSelection(editText.getText(), text.length());
            editText.addTextChangedListener(this);
            editText.setTag(this);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
            // Keeps the item's copy current so a later rebind restores what the user typed.
            text = s.toString();
            if(listener != null){
                listener.onTextChanged(s.toString());
            }
    }

    @Override
    public void onClick(View view) {
            // Needs a prior bind, since editText and imm are only set there.
            editText.requestFocus();
            showKeyboard(true);
    }

    public void showKeyboard(boolean show) {
            if (show) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
    }
}
