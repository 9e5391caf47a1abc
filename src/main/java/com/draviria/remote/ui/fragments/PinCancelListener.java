/*
 * Closes the child-safety PIN dialog through cancel. Unlike PinConfirmListener, it saves nothing,
 * so the stored PIN and flags stay as they were.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;

class PinCancelListener implements View.OnClickListener {
    final ChildSafetyPinDialog owner;
    final Dialog dialog;

    PinCancelListener(ChildSafetyPinDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
