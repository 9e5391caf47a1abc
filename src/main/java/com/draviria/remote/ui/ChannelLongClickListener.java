/*
 * Copies the long-pressed channel row into a Bundle and opens the activity's channel editor with
 * it.
 */
package com.draviria.remote.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * OnItemLongClickListener for the channel grid.
 */
class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {

	final TVRemoteActivity activity;

	ChannelLongClickListener(TVRemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final Cursor cursor = activity.channelCursor;
		// The shared activity cursor must point at the pressed row before any column is read.
		cursor.moveToPosition(position);
		Bundle argsOut = new Bundle();
		argsOut.putInt("channel_id", cursor.getInt(cursor.getColumnIndex("_id")));
		argsOut.putString("channel_tv_pos",
				cursor.getString(cursor.getColumnIndex("channel_list_number")));
		argsOut.putInt("channel_remote_pos",
				cursor.getInt(cursor.getColumnIndex("channel_order")));
		argsOut.putString("channel_name",
				cursor.getString(cursor.getColumnIndex("channel_id")));
		argsOut.putByteArray("channel_icon",
				cursor.getBlob(cursor.getColumnIndex("channel_logo")));
		activity.showChannelEditor(argsOut);
		// Returning true consumes the long press, so the grid does not also fire its item click.
		return true;
	}

}
