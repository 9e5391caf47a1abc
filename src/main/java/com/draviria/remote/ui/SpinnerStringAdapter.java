/*
 * Shows a fixed String array in a spinner, using one custom row layout for both the closed spinner
 * and its drop-down list.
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

public class SpinnerStringAdapter extends ArrayAdapter<String> {
    private String[] items;

    public SpinnerStringAdapter(Context context, int resourceId, String[] items) {
        super(context, resourceId, items);
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is not reused; attachToRoot false
        // applies the parent's layout params without adding the row to it.
        View row = inflater.inflate(LayoutResources.spinner_item_layout, parent, false);

        TextView textView = (TextView) row.findViewById(IdResources.spinner_item_textview);
        // Reads the array given to the constructor, so position must lie within its bounds.
        textView.setText(items[position]);
        return row;
    }
}
