package com.draviria.remote.ui.fragments;

import android.graphics.Color;

/**
 * Resets the channel name to white when a logo load starts.
 */
class ZapClearNameTask implements Runnable {

    final ChannelZapDialogFragment owner;

    ZapClearNameTask(ChannelZapDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.channelName.setTextColor(Color.WHITE);
    }
}
