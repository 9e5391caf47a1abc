package com.draviria.remote.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observes the changes of channel database and asks the channel widgets
 * to refresh when it is changed.
 *
 */
class ChannelObserver extends ContentObserver {
    final ChannelWidgetProvider owner;
    private Context context;

    /**
     * The handler's thread runs onChange; ChannelWidgetProvider passes its worker thread's
     * handler.
     */
    ChannelObserver(ChannelWidgetProvider owner, Context context, Handler handler) {
        super(handler);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onChange(final boolean selfChange) {
        // Each provider's onReceive turns this broadcast into a reload of its channel grids.
        Intent refreshIntent = new Intent("com.draviria.remote.widget.REFRESH_ACTION");
        context.sendBroadcast(refreshIntent);
    }

}
