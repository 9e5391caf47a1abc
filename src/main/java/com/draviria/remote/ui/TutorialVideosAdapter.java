/*
 * Fills tutorial video rows from Parse objects with a name, a description, a new-entry marker and
 * a thumbnail. The data, context, bitmap cache and highlight check are inherited from
 * BaseParseAdapter. Thumbnails missing from the cache are fetched by an ImageLoadTask, which is
 * kept in the thumbnail's tag so that a recycled row can cancel it.
 */
package com.draviria.remote.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteza.IdResources;
import com.ralteza.LayoutResources;
import com.draviria.remote.util.DeviceStorage;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.List;

/**
 * Adapter for the tutorial video list.
 *
 */
public class TutorialVideosAdapter extends BaseParseAdapter {

    public TutorialVideosAdapter(Context context, int resource, List<ParseObject> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder = null;
        // A row is inflated only when none is recycled; its child views are kept in a
        // VideoViewHolder attached as the tag, which the code below reads back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutResources.tutorial_videos_list_item,
                    null);
            viewHolder = new VideoViewHolder();
            viewHolder.thumbnail = (ImageView) convertView.findViewById(IdResources.video_item);
            viewHolder.name = (TextView) convertView.findViewById(IdResources.video_name);
            viewHolder.description = (TextView) convertView
                    .findViewById(IdResources.video_description);
            viewHolder.newIndicator = (ImageView) convertView
                    .findViewById(IdResources.new_indicator);
            
            convertView.setTag(viewHolder);
        }

        final ParseObject videoObject = items.get(position);
        viewHolder = (VideoViewHolder) convertView.getTag();
        // A recycled row may still have a thumbnail load running for its previous entry.
        final ImageLoadTask previousTask;
        if ((previousTask = (ImageLoadTask) viewHolder.thumbnail.getTag()) != null) {
            previousTask.cancel(false);
        }

        viewHolder.name.setText(DeviceStorage.getParseString(videoObject,
                "name"));
        viewHolder.description.setText(DeviceStorage.getParseString(videoObject,
                "description"));

        if (isHighlighted(videoObject)) {
            viewHolder.newIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so rows line up whether or not an entry is new.
            viewHolder.newIndicator.setVisibility(View.INVISIBLE);
        }

        final ParseFile videoFile = (ParseFile) videoObject.get("image");
        // The cache is looked up by the image's ParseFile object, not by the video object.
        Bitmap oldImage = bitmapCache.get(videoFile);
        if (oldImage == null) {
            ImageLoadTask task = new ImageLoadTask(this, viewHolder.thumbnail,
                    videoFile);
            // The tag is set before the task starts so that the next bind of this row can find and
            // cancel it.
            viewHolder.thumbnail.setTag(task);
            // Clearing the image keeps a recycled row from showing the previous entry's thumbnail
            // until the new one arrives.
            viewHolder.thumbnail.setImageBitmap(null);
            task.execute();

        } else {
            viewHolder.thumbnail.setImageBitmap(oldImage);
        }

        return convertView;
    }

}
