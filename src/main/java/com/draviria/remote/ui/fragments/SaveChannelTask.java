/*
 * Background task that writes the channel from ChannelEditDialogFragment to the provider and then
 * moves it to the position the user typed. A new channel (channelId -1) is inserted with an order
 * equal to the current count, which puts it at the end. An existing channel is updated by _id, its
 * cache entry is evicted, and its stored position becomes the start of the move. After notifying
 * observers, the task reorders from that start position to getTargetPosition.
 */
package com.draviria.remote.ui.fragments;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.draviria.remote.RemoteApplication;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.BitmapUtils;

class SaveChannelTask extends AsyncTask<Void, Void, Void> {

    final ChannelEditDialogFragment owner;

    SaveChannelTask(ChannelEditDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final String name = owner.nameField.getText().toString();
        // Counted before the insert, so with 5 channels a new one gets order 5, the next free
        // slot.
        int currentPosition = owner.countChannels();
        final ContentValues values = new ContentValues();
        if (owner.hasIcon) {
            // Relies on the icon view holding a BitmapDrawable whenever hasIcon is true.
            final Bitmap icon = ((BitmapDrawable) owner.iconView.getDrawable()).getBitmap();
            if (icon != null) {
                values.put("channel_logo", BitmapUtils.toPngBytes(icon));
            }
        } else {
            values.putNull("channel_logo");
        }

        // The name goes into the channel_id column, and the TV number into channel_list_number.
        values.put("channel_id", name);
        values.put("channel_list_number", owner.tvPosition.getText().toString());
        if (owner.channelId == -1) {
            values.put("channel_order", currentPosition);
            owner.context.getContentResolver().insert(ChannelProvider.CONTENT_URI, values);
        } else {
            String[] whereArgs = new String[1];
            whereArgs[0] = "" + owner.channelId;
            owner.context.getContentResolver().update(ChannelProvider.CONTENT_URI, values, "_id=?", whereArgs);
            // For an edit, the move starts from the position the dialog was opened with.
            currentPosition = owner.getArguments().getInt("channel_remote_pos");
            final RemoteApplication application = (RemoteApplication) owner.context.getApplicationContext();
            application.getMemoryCache().remove(Long.valueOf(owner.channelId));
        }
        // Observers such as the zap dialog's CursorLoader see the new row or new values before the
        // reorder runs.
        owner.context.getContentResolver().notifyChange(ChannelProvider.CONTENT_URI, null);
        final int newPosition = owner.getTargetPosition();
        AppUtils.reorderChannels(owner.context, currentPosition, newPosition);
        return null;
    }
}
