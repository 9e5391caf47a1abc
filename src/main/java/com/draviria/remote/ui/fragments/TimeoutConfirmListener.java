/*
 * Closes the timeout dialog and then calls owner.saveTimeout, which reads the field, applies the
 * default floor, and stores and applies the value.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;

class TimeoutConfirmListener implements View.OnClickListener {
    final ChannelTimeoutDialog owner;
    final Dialog dialog;
    TimeoutConfirmListener(ChannelTimeoutDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        owner.saveTimeout();
    }
}
