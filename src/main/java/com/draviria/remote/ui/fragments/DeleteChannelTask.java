/*
 * Background task that deletes the channel being edited in ChannelEditDialogFragment. It first
 * calls AppUtils.reorderChannels to move the channel from its position to the last one. It then
 * deletes the row by _id and removes the channel's entry from the application memory cache. It
 * reads everything from the owner fragment's fields and arguments.
 */
package com.draviria.remote.ui.fragments;

import android.os.AsyncTask;

import com.draviria.remote.RemoteApplication;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.util.AppUtils;

class DeleteChannelTask extends AsyncTask<Void, Void, Void> {

    final ChannelEditDialogFragment owner;

    DeleteChannelTask(ChannelEditDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final int channelCount = owner.countChannels();
        final int lastPosition = channelCount - 1;
        // Needs fragment arguments; the delete button is only enabled when they were present.
        final int currentPosition = owner.getArguments().getInt("channel_remote_pos");
        // Clamps a position past the end: with 4 channels and a stored position of 6, the move
        // starts from 3.
        final int channelOrder = Math.min(lastPosition, currentPosition);
        AppUtils.reorderChannels(owner.context, channelOrder, lastPosition);

        String[] whereArgs = new String[1];
        whereArgs[0] = "" + owner.channelId;
        owner.context.getContentResolver().delete(ChannelProvider.CONTENT_URI, "_id=?", whereArgs);

        final RemoteApplication application = (RemoteApplication) owner.context.getApplicationContext();
        // The cache is keyed by a Long channel id, so the int is boxed as Long to match.
        application.getMemoryCache().remove(Long.valueOf(owner.channelId));
        return null;
    }
}
