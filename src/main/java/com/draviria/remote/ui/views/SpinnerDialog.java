/*
 * Builds a title-less dialog whose content is an inflated layout holding one list view; callers
 * then supply the list's adapter and item click listener through the two setters, each of which
 * does nothing if the list was not found.
 */
package com.draviria.remote.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralteza.IdResources;
import com.ralteza.LayoutResources;

/**
 * Represents a reusable spinner dialog.
 *
 */
public class SpinnerDialog extends Dialog {

    private ListView listView;

    public SpinnerDialog(Context context, int theme) {
        super(context, theme);

        View root = LayoutInflater.from(context).inflate(LayoutResources.spinner_dialog_layout, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);

        listView = (ListView) root.findViewById(IdResources.spinner_dialog_list);
        // Overwrites the list's layout width with the default display's width in pixels; it is
        // read once at construction, so a later change in display size is not picked up.
        listView.getLayoutParams().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Sets the list adapter.
     *
     * @param adapter List adapter.
     */
    public void setAdapter(Adapter adapter) {
        if (listView != null) {
            // The adapter is cast to ListAdapter, so an Adapter that does not implement it throws
            // ClassCastException here.
            listView.setAdapter((ListAdapter) adapter);
        }
    }

    /**
     * Sets the item selection listener.
     *
     * @param listener On item click listener.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }
}
