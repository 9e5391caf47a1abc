/*
 * Binds news ParseObjects to rows with a name, an HTML-formatted description, a new indicator for
 * highlighted items and an image. A cached bitmap is shown directly. Otherwise an ImageLoadTask is
 * started and kept in the image view's tag, so the next bind of that row cancels it first. Every
 * field is reset on each bind, so recycled rows show only the current item.
 */
package com.draviria.remote.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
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

public class NewsAdapter extends BaseParseAdapter {
  public NewsAdapter(Context context, int resource, List<ParseObject> items) {
    super(context, resource, items);
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if(convertView == null) {
      view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutResources.news_list_item, null);
      NewsViewHolder newHolder = new NewsViewHolder();
      newHolder.image = (ImageView)view.findViewById(IdResources.news_item);
      newHolder.name = (TextView)view.findViewById(IdResources.news_name);
      newHolder.description = (TextView)view.findViewById(IdResources.news_description);
      newHolder.newIndicator = (ImageView)view.findViewById(IdResources.new_indicator);
      view.setTag(newHolder);
    }

    ParseObject item = this.items.get(position);
    NewsViewHolder holder = (NewsViewHolder)view.getTag();
    // Cancels a load still attached to a recycled row's image view, without interrupting it.
    ImageLoadTask pendingTask = (ImageLoadTask)holder.image.getTag();
    if(pendingTask != null) {
      pendingTask.cancel(false);
    }

    holder.name.setText(DeviceStorage.getParseString(item, "name"));
    String description = DeviceStorage.getParseString(item, "description");
    // An empty description clears the view, so a recycled row does not keep the previous item's.
    if(!TextUtils.isEmpty(description)) {
      // Html.fromHtml renders markup in the text, so tags show as styling rather than literal
      // characters.
      holder.description.setText(Html.fromHtml(description));
    } else {
      holder.description.setText(null);
    }

    if(this.isHighlighted(item)) {
      holder.newIndicator.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the indicator's space, so row layout does not shift between highlighted
      // and plain items.
      holder.newIndicator.setVisibility(View.INVISIBLE);
    }

    ParseFile imageFile = (ParseFile)item.get("image");
    // Keyed by ParseFile; a null image field yields a miss and a task that returns no bitmap.
    Bitmap cached = this.bitmapCache.get(imageFile);
    if(cached == null) {
      ImageLoadTask loadTask = new ImageLoadTask(this, holder.image, imageFile);
      holder.image.setTag(loadTask);
      // Cleared so the previous item's image is not shown until the load finishes.
      holder.image.setImageBitmap(null);
      loadTask.execute(new Void[0]);
    } else {
      holder.image.setImageBitmap(cached);
    }

    return view;
  }
}
