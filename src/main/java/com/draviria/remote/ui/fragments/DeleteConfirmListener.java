/*
 * Closes the confirmation dialog, then has the owning DeleteChannelDialog delete all channels
 * through its content resolver.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final DeleteChannelDialog owner;
    final Dialog dialog;
    DeleteConfirmListener(DeleteChannelDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();

        // Still works after the cancel above, because the owner keeps its context field.
        owner.deleteAllChannels();
    }
}
