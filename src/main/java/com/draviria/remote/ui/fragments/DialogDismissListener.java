/*
 * Click listener for the error dialog's confirm button; a click cancels the given Dialog, which
 * also dismisses it.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final ChannelErrorDialogFragment owner;

    final Dialog dialog;

    DialogDismissListener(ChannelErrorDialogFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
