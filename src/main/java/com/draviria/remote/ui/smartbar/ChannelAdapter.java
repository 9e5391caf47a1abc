/*
 * Binds rows of a channel cursor to list items that show either a decoded channel logo or the
 * channel id as text. Logos are looked up first in a shared bitmap cache keyed by the row's _id.
 * On a miss, a LogoLoadTask decodes the logo blob on a background executor and fills the cache.
 * Each bound row gets a click listener that sends that row's list number through the controller,
 * using the switch flag as it is at click time.
 */
package com.draviria.remote.ui.smartbar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.util.BackgroundTask;
import com.draviria.remote.util.BitmapSizeCache;

public class ChannelAdapter extends CursorAdapter {

    boolean channelSwitchEnabled;

    RemoteController controller;

    /**
     * Package-visible because ChannelClickListener reads it directly. getColumnIndex yields -1 if
     * the cursor lacks the column.
     */
    int listNumberColumn;

    private int idColumn;

    private int channelIdColumn;

    private int logoColumn;

    final BitmapSizeCache bitmapCache;

    public ChannelAdapter(Context context, Cursor c,
            BitmapSizeCache bitmapCache) {
        super(context, c);
        this.bitmapCache = bitmapCache;
        // A null cursor leaves every column index at 0 until changeCursor supplies a real cursor.
        readColumnIndexes(c);
    }

    private void readColumnIndexes(Cursor c) {
        if (c != null) {
            idColumn = c.getColumnIndex("_id");
            logoColumn = c.getColumnIndex("channel_logo");
            channelIdColumn = c.getColumnIndex("channel_id");
            listNumberColumn = c.getColumnIndex("channel_list_number");
        }
    }

    public void setController(RemoteController controller) {
        this.controller = controller;
    }

    public void setChannelSwitchEnabled(boolean enabled) {
        this.channelSwitchEnabled = enabled;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Indexes are refreshed before the superclass swaps in the new cursor, so later binds use
        // positions that match it.
        readColumnIndexes(cursor);
        super.changeCursor(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ChannelViewHolder holder = (ChannelViewHolder) view.getTag();
        // The _id is read as an int, widened to long, and used as the cache key shared with
        // LogoLoadTask.
        long id = cursor.getInt(idColumn);
        // A task still pending for this recycled view is cancelled, because it was started for a
        // row the view no longer shows. The tag check in LogoLoadTask also stops a late result
        // from being applied.
        LogoLoadTask task = (LogoLoadTask) holder.logo.getTag();
        if (task != null) {
            task.cancel(false);
        }
        Bitmap bitmap = bitmapCache.get(Long.valueOf(id));
        if (bitmap != null) {
            holder.logo.setVisibility(View.VISIBLE);
            holder.logo.setImageBitmap(bitmap);
            holder.name.setVisibility(View.INVISIBLE);
        } else {
            byte[] logo = cursor.getBlob(logoColumn);
            // Without a logo blob, the item falls back to showing the channel_id text.
            if (logo != null) {
                task = new LogoLoadTask(this, holder.logo, holder.name, id);
                holder.logo.setTag(task);
                task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                        logo);
            } else {
                holder.logo.setVisibility(View.INVISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(cursor.getString(channelIdColumn));
            }
        }
        // The position is captured now because later binds move the shared cursor; the click
        // listener seeks back to this position.
        final int position = cursor.getPosition();
        view.setOnClickListener(new ChannelClickListener(this, cursor, position));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(
                R.layout.smart_action_bar_channel_item, null);
        // The holder keeps the child lookups, so bindView does not call findViewById on every
        // bind.
        ChannelViewHolder holder = new ChannelViewHolder();
        holder.name = (TextView) view.findViewById(R.id.channel_name);
        holder.logo = (ImageView) view.findViewById(R.id.channel_logo);
        view.setTag(holder);
        return view;
    }
}
