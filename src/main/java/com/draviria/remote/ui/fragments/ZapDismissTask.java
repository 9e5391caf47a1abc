/*
 * UI-thread Runnable posted when zapping finishes; it dismisses the zap dialog.
 */
package com.draviria.remote.ui.fragments;

class ZapDismissTask implements Runnable {

    final ChannelZapDialogFragment owner;

    ZapDismissTask(ChannelZapDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
