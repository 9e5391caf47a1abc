/*
 * UI-thread Runnable that shows a newly loaded channel. It sets the name, puts the logo into
 * whichever of the switcher's two ImageViews is hidden, and flips to that view.
 */
package com.draviria.remote.ui.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ZapChannelUpdater implements Runnable {

    final ChannelZapDialogFragment owner;

    final Bitmap thumbnail;

    final String channelName;

    ZapChannelUpdater(ChannelZapDialogFragment owner, String channelName, Bitmap thumbnail) {
        this.owner = owner;
        this.channelName = channelName;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        owner.channelName.setText(channelName);
        // With child 0 shown, child 1 is the hidden one, and the other way round; the switcher
        // must hold exactly two ImageViews.
        if (owner.switcher.getDisplayedChild() == 0) {
            final ImageView next = (ImageView) owner.switcher.getChildAt(1);
            next.setImageBitmap(thumbnail);
            owner.switcher.showNext();
        } else {
            final ImageView next = (ImageView) owner.switcher.getChildAt(0);
            next.setImageBitmap(thumbnail);
            owner.switcher.showPrevious();
        }
    }
}
