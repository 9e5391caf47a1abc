/*
 * Renders installed applications as grid cells with each app's label and icon, resolved through
 * the PackageManager taken once from the context. A cell is inflated only when no recycled view is
 * offered, and its child views travel with it in an AppViewHolder stored as the view's tag.
 */
package com.draviria.remote.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteza.IdResources;
import com.ralteza.LayoutResources;

import java.util.List;

/**
 * Adapter for the application list
 *
 */
public class AppGridAdapter extends ArrayAdapter<ApplicationInfo> {
    
    private final Context context;
    private final List<ApplicationInfo> apps;
    private PackageManager packageManager;
    
    public AppGridAdapter(Context context, int viewResourceId, List<ApplicationInfo> apps) {
        super(context, viewResourceId, apps);
        // The same list is handed to the superclass, so the positions passed to getView index into
        // the data that ArrayAdapter counts.
        this.apps = apps;
        this.context = context;
        packageManager = context.getPackageManager();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutResources.application_grid_item, null);
            viewHolder = new AppViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(IdResources.app_icon);
            viewHolder.label = (TextView) convertView.findViewById(IdResources.app_information);
            convertView.setTag(viewHolder);
        }

        ApplicationInfo appInfo = apps.get(position);
        // The holder is read back from the tag for fresh and recycled views alike; the inflated
        // layout must contain app_icon and app_information, or the setters below hit a null view.
        viewHolder = (AppViewHolder) convertView.getTag();

        viewHolder.label.setText(appInfo.loadLabel(packageManager));
        viewHolder.icon.setImageDrawable(appInfo.loadIcon(packageManager));

        return convertView;
    }
}
