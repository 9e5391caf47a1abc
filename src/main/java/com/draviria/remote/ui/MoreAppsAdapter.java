/*
 * Binds ParseObjects to rows with a name, a description, a top indicator for highlighted items and
 * a background image. A cached bitmap is shown directly. Otherwise an ImageLoadTask is started and
 * kept in the image view's tag, so the next bind of that recycled row can cancel it first. Every
 * field is reset on each bind, so recycled rows never carry the previous item's content.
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

public class MoreAppsAdapter extends BaseParseAdapter {
  public MoreAppsAdapter(Context context, int textViewResourceId, List<ParseObject> items) {
    super(context, textViewResourceId, items);
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if(convertView == null) {
      view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( LayoutResources.more_apps_list_item, null);
      MoreAppViewHolder newHolder = new MoreAppViewHolder();
      newHolder.background = (ImageView)view.findViewById(IdResources.app_background);
      newHolder.name = (TextView)view.findViewById(IdResources.app_name);
      newHolder.description = (TextView)view.findViewById(IdResources.app_description);
      newHolder.topIndicator = (ImageView)view.findViewById(IdResources.top_indicator);
      view.setTag(newHolder);
    }

    ParseObject item = this.items.get(position);
    MoreAppViewHolder holder = (MoreAppViewHolder)view.getTag();
    // Cancels a load still attached to a recycled row's image view, without interrupting it.
    ImageLoadTask pendingTask = (ImageLoadTask)holder.background.getTag();
    if(pendingTask != null) {
      pendingTask.cancel(false);
    }

    holder.name.setText(DeviceStorage.getParseString(item, "name"));
    holder.description.setText(DeviceStorage.getParseString(item, "description"));
    if(this.isHighlighted(item)) {
      holder.topIndicator.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether or not it
      // shows.
      holder.topIndicator.setVisibility(View.INVISIBLE);
    }

    // A missing image field gives a null key: the lookup misses, the task finds no file and
    // returns no bitmap, so nothing is cached.
    ParseFile imageFile = (ParseFile)item.get("image");
    Bitmap cached = this.bitmapCache.get(imageFile);
    if(cached == null) {
      ImageLoadTask loadTask = new ImageLoadTask(this, holder.background, imageFile);
      // The tag holds this task until the next bind of this view reads and cancels it.
      holder.background.setTag(loadTask);
      // Cleared so the previous item's image is not shown while the new one loads.
      holder.background.setImageBitmap(null);
      loadTask.execute(new Void[0]);
    } else {
      holder.background.setImageBitmap(cached);
    }

    return view;
  }
}
