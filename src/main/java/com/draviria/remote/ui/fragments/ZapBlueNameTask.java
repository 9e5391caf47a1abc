/*
 * UI-thread Runnable that ChannelZapDialogFragment posts when the logo loader stops; it colors the
 * channel name in the default blue.
 */
package com.draviria.remote.ui.fragments;

import com.draviria.remote.R;

class ZapBlueNameTask implements Runnable {

    final ChannelZapDialogFragment owner;

    ZapBlueNameTask(ChannelZapDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.channelName.setTextColor(owner.context.getResources().getColor(R.color.default_blue_color));
    }
}
