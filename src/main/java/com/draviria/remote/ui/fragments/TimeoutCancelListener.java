/*
 * Closes the timeout dialog through cancel without calling saveTimeout, so the stored timeout and
 * the remote controller's value stay unchanged.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;

class TimeoutCancelListener implements View.OnClickListener {
    final ChannelTimeoutDialog owner;
    final Dialog dialog;
    TimeoutCancelListener(ChannelTimeoutDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
