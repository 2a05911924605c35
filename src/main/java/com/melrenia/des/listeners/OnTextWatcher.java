package com.melrenia.des.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that only reports the text after each change, as a String.
 */
public abstract class OnTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is turned into a String, a snapshot of the text after this change.
        afterTextChanged(s.toString());
    }

    /**
     * The only callback subclasses implement; the other two do nothing.
     */
    public abstract void afterTextChanged(String s);
}
