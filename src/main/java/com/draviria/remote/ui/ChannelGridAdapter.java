/*
 * Binds channel cursor rows into grid cells that show a logo or, when there is none, the channel
 * name, plus an optional info panel. Logos are looked up in the shared cache by channel id; on a
 * miss, a ChannelLogoLoader decodes the stored blob in the background, fills the cache and shows
 * the result. Column indices are cached once per cursor.
 */
package com.draviria.remote.ui;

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
import com.draviria.remote.util.BackgroundTask;
import com.draviria.remote.util.BitmapSizeCache;

/**
 * 
 * Cursor adapter for the channel grid view.
 */
public class ChannelGridAdapter extends CursorAdapter {

	/**
	 * Shared with ChannelLogoLoader, which writes decoded logos into it under Long channel ids.
	 */
	final BitmapSizeCache bitmapCache;
	private int idColumn;
	private int logoColumn;
	private int nameColumn;
	private boolean showInfo;

	public ChannelGridAdapter(Context context, Cursor cursor, BitmapSizeCache bitmapCache) {
		super(context, cursor);
		this.bitmapCache = bitmapCache;
		cacheColumnIndices(cursor);
	}

	private void cacheColumnIndices(Cursor c) {
		if (c != null) {
			idColumn = c.getColumnIndex("_id");
			logoColumn = c.getColumnIndex("channel_logo");
			nameColumn = c.getColumnIndex("channel_id");
		}
	}

	public void setShowInfo(boolean value) {
		showInfo = value;
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		// Indices are refreshed before the swap so that binds triggered by the new data read this
		// cursor's columns.
		cacheColumnIndices(newCursor);
		return super.swapCursor(newCursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		final ChannelViewHolder holder = (ChannelViewHolder) view.getTag();

		// if we were loading an image before, cancel it
		// because the view will be reused
		final long id = c.getInt(idColumn);

		final ChannelLogoLoader oldTask;
		if ((oldTask = (ChannelLogoLoader) holder.logo.getTag()) != null) {
			oldTask.cancel(false);
		}

		// Show logo or name
		final Bitmap logoBitmap;
		// Long.valueOf gives the same key type the loader stores under, so a decoded logo is found
		// on later binds.
		if ((logoBitmap = bitmapCache.get(Long.valueOf(id))) != null) {
			holder.logo.setVisibility(View.VISIBLE);
			holder.logo.setImageBitmap(logoBitmap);
			// INVISIBLE rather than GONE keeps the space of both views, so the cell size stays the
			// same whether it shows a logo or a name.
			holder.name.setVisibility(View.INVISIBLE);
		} else {
			byte[] logoBinary = c.getBlob(logoColumn);

			if (logoBinary != null) {
				// Until decoding finishes the cell shows the dummy drawable; the task is kept in
				// the logo's tag so a later rebind of this view can cancel it.
				ChannelLogoLoader task = new ChannelLogoLoader(this, holder.logo, holder.name, id);
				holder.logo.setImageResource(R.drawable.channel_dummy);
				holder.logo.setVisibility(View.VISIBLE);
				holder.name.setVisibility(View.INVISIBLE);
				holder.logo.setTag(task);
				task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, logoBinary);
			} else {
				// We don't have any image at this moment so show the text buffer.
				holder.logo.setVisibility(View.INVISIBLE);
				holder.name.setVisibility(View.VISIBLE);
				holder.name.setText(c.getString(nameColumn));
			}
		}

		// Decide whether to show the name buffer.
		if (showInfo) {
			holder.infoPanel.setVisibility(View.VISIBLE);
			String name = c.getString(nameColumn);
			holder.information.setText(name);
		} else {
			holder.infoPanel.setVisibility(View.INVISIBLE);
		}
		// Decide whether to show the name buffer.
		if (showInfo) {
			holder.infoPanel.setVisibility(View.VISIBLE);
			String name = c.getString(nameColumn);
			holder.information.setText(name);
		} else {
			holder.infoPanel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		// Each new cell gets its ChannelViewHolder as its tag here; bindView casts that tag back
		// and relies on it being present.
		View view = LayoutInflater.from(context).inflate(R.layout.channel_grid_item, null);
		final ChannelViewHolder holder = new ChannelViewHolder();
		holder.information = (TextView) view.findViewById(R.id.channel_information);
		holder.name = (TextView) view.findViewById(R.id.channel_name);
		holder.logo = (ImageView) view.findViewById(R.id.channel_logo);
		holder.infoPanel = view.findViewById(R.id.grid_item_channel_info_panel);
		view.setTag(holder);
		return view;
	}
}
