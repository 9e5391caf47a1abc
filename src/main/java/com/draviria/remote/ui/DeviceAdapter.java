/*
 * Binds each ParseObject in the list to a row showing manufacturer, model and the download_number
 * count, reusing recycled rows through a DeviceViewHolder stored as the view tag.
 */
package com.draviria.remote.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralteza.IdResources;
import com.ralteza.LayoutResources;
import com.draviria.remote.util.DeviceStorage;
import com.parse.ParseObject;

import java.util.List;

public class DeviceAdapter extends ArrayAdapter {
  private final Context context;
  private List<ParseObject> items;

  public Object getItem(int position) {
    return this.getItemAt(position);
  }

  public DeviceAdapter(Context context, int resource, List items) {
    super(context, resource, items);
    this.context = context;
    this.items = items;
  }

  public ParseObject getItemAt(int position) {
    // A null list, or a position at or past the size, yields null instead of throwing; getItem
    // routes through here.
    return this.items != null && this.items.size() > position?this.items.get(position):null;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    // Only newly inflated rows get a holder; recycled rows already carry one in their tag.
    if(convertView == null) {
      view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutResources.list_item_configuration, null);
      DeviceViewHolder newHolder = new DeviceViewHolder();
      newHolder.manufacturer = (TextView)view.findViewById(IdResources.device_manufacturer);
      newHolder.model = (TextView)view.findViewById(IdResources.device_model);
      newHolder.counter = (TextView)view.findViewById(IdResources.device_counter);
      view.setTag(newHolder);
    }

    ParseObject item = this.items.get(position);
    DeviceViewHolder holder = (DeviceViewHolder)view.getTag();
    holder.manufacturer.setText(DeviceStorage.getParseString(item, "device_manufacturer"));
    holder.model.setText(DeviceStorage.getParseString(item, "device_model"));
    // Concatenating with an empty string turns the int into text, since setText with a bare int
    // would be read as a resource id.
    holder.counter.setText("" + DeviceStorage.getParseInt(item, "download_number"));
    return view;
  }
}
