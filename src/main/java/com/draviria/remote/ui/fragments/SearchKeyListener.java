/*
 * Runs the owner's image search when Enter is pressed in the search field.
 */
package com.draviria.remote.ui.fragments;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final ImageSearchDialog owner;

    SearchKeyListener(ImageSearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only Enter's key-down is consumed; its key-up and all other keys pass on to the field.
        if (event.getAction() ==  KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            owner.performSearch();
            consumed = true;
        }
        return consumed;
    }
}
