/*
 * Keeps a reference to its dialog fragment and, each time it runs, sets that fragment's
 * channelName text colour to white.
 */
package com.draviria.remote.ui.fragments;

import android.graphics.Color;

/**
 * Resets the channel name to white when a logo load starts.
 */
class ZapWhiteNameTask implements Runnable {

    final ChannelZapDialogFragment owner;

    ZapWhiteNameTask(ChannelZapDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.channelName.setTextColor(Color.WHITE);
    }
}
