/*
 * Closes the delete-all-channels dialog through cancel, leaving the channel data untouched.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
    final DeleteChannelDialog owner;
    final Dialog dialog;
    DeleteCancelListener(DeleteChannelDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
