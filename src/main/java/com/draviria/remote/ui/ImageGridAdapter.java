/*
 * Feeds a grid of image search results, sizing each cell to the width and height given at
 * construction and passing each result's URL to BitmapUtils.loadImage for the cell's image view.
 * setItems swaps the backing list, and the count follows it, with a null list counting as zero.
 */
package com.draviria.remote.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draviria.remote.R;
import com.draviria.remote.model.ImageResult;
import com.draviria.remote.util.BitmapUtils;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final int itemWidth;
    private final int itemHeight;
    private List<ImageResult> items;

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the grid only redraws once that
     * is called.
     */
    public void setItems(List<ImageResult> items) {
        this.items = items;
    }

    public ImageGridAdapter(Context context, List<ImageResult> items, int width, int height) {
        this.context = context;
        this.itemWidth = width;
        this.items = items;
        this.itemHeight = height;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public ImageResult getItemAt(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.image_search_grid_item, null);
            // Size is applied only on inflation; reused cells already carry it.
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        }

        // Looked up on every bind because this adapter keeps no view holder.
        ImageView imageView = (ImageView) view.findViewById(R.id.image_search_item);

        ImageResult item = items.get(position);
        String url = item.getUrl();
        // Runs for new and recycled cells alike, so each bind requests the current item's image.
        BitmapUtils.loadImage(url, context, imageView);
        return view;
    }
}
