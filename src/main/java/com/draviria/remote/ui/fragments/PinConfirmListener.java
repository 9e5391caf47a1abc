/*
 * Applies the PIN dialog when confirm is tapped: it closes the dialog, stores the PIN through
 * owner.savePin, and stores the two checkbox states through ChildSafetyPrefs.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.draviria.remote.util.ChildSafetyPrefs;

class PinConfirmListener implements View.OnClickListener {
    final ChildSafetyPinDialog owner;
    final Dialog dialog;
    final CheckBox preEnterBox;
    final CheckBox postEnterBox;

    PinConfirmListener(ChildSafetyPinDialog owner, Dialog dialog, CheckBox preEnterBox, CheckBox postEnterBox) {
        this.owner = owner;
        this.dialog = dialog;
        this.preEnterBox = preEnterBox;
        this.postEnterBox = postEnterBox;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before saving, but the field and checkboxes stay readable, so
        // the saved values are the ones shown at the moment of the tap.
        dialog.cancel();

        owner.savePin();
        ChildSafetyPrefs.setPreEnterFlag(owner.context, preEnterBox.isChecked());
        ChildSafetyPrefs.setPostEnterFlag(owner.context, postEnterBox.isChecked());

    }
}
