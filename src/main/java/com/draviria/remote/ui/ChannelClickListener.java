/*
 * Sends the tapped channel's list number through the activity's remote controller, then closes any
 * open overlay.
 */
package com.draviria.remote.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * OnItemClickListener for the channel grid.
 */
class ChannelClickListener implements AdapterView.OnItemClickListener {

	final TVRemoteActivity activity;

	ChannelClickListener(TVRemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
		final Cursor cursor = activity.channelCursor;
		// The activity's cursor is shared, so it is moved to the tapped row before the column is
		// read.
		cursor.moveToPosition(pos);
		final boolean channelSwitchEnabled = activity.isChannelSwitchEnabled();
		String channelString = cursor.getString(cursor
				.getColumnIndex("channel_list_number"));
		activity.remoteController.sendChannelNumber(channelString, channelSwitchEnabled);
		activity.closeOverlayIfOpen();

	}
}
