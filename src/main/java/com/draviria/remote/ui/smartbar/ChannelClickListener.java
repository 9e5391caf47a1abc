/*
 * Sends one adapter row's channel list number when its item is tapped. The cursor is shared with
 * the adapter, so onClick first seeks back to the position captured at bind time.
 */
package com.draviria.remote.ui.smartbar;

import android.database.Cursor;
import android.view.View;

class ChannelClickListener implements View.OnClickListener {

    final ChannelAdapter adapter;

    final Cursor cursor;

    final int position;

    ChannelClickListener(ChannelAdapter adapter, Cursor cursor, int position) {
        super();
        this.adapter = adapter;
        this.cursor = cursor;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        cursor.moveToPosition(position);
        adapter.controller.sendChannelNumber(
                cursor.getString(adapter.listNumberColumn),
                adapter.channelSwitchEnabled);
    }
}
