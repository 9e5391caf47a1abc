/*
 * Lists TvDevice hosts with a name line and an address line per row. A named device shows its
 * name, with its address below. An unnamed device shows its address as the name and leaves the
 * address line empty. Rows are recycled through a HostViewHolder kept in the view tag.
 */
package com.draviria.remote.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.device.TvDevice;

import java.util.List;

public class HostListAdapter extends ArrayAdapter<TvDevice> {
  private final List<TvDevice> hosts;
  private final Context context;

  public HostListAdapter(Context context, int layoutResourceId, List<TvDevice> hosts) {
    super(context, layoutResourceId, hosts);
    this.hosts = hosts;
    this.context = context;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    HostViewHolder holder;
    TvDevice device;
    String deviceName = null;
    String addressText = null;
    if(convertView == null) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.device_list_element, null);
      holder = new HostViewHolder();
      holder.name = (TextView)convertView.findViewById(R.id.device_list_host_name);
      holder.address = (TextView)convertView.findViewById(R.id.device_list_host_address);
      convertView.setTag(holder);
    }
    device = this.hosts.get(position);
    // The address line is written only for devices with a name; otherwise that view is cleared.
    if(device.getName() != null) {
      deviceName = device.getName();
      // For a five-character address text, the line below shows its last four characters.
      addressText = device.getAddress().toString();
    } else {
      deviceName = device.getAddress().toString();
    }
    // Read back from the tag so new and recycled rows take the same path.
    holder = (HostViewHolder)convertView.getTag();
    holder.name.setText(deviceName);
    if(!TextUtils.isEmpty(addressText)) {
      // drops the leading character of the address text
      holder.address.setText(addressText.substring(1));
    } else {
      // Null clears text left by a named device that previously used this recycled row.
      holder.address.setText(null);
    }
    return convertView;
  }
}
