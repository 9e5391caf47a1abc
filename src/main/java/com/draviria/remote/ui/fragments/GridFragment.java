/*
 * Base for screens that load a list of cloud records into a grid and open each record's link when
 * it is tapped. onAttach keeps the application context. onCreateView then wires the grid, takes
 * the data source from the application and calls the subclass's loadData, which reports back
 * through onItemsLoaded or onError. onItemsLoaded keeps the list, builds the subclass's adapter
 * and marks the subclass's item type as fetched. Subclasses supply the layout, adapter, loader,
 * item type and banner placement, and the layout must contain content_grid and loading_progress
 * views.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.cloud.ItemType;
import com.draviria.remote.cloud.ItemsListener;
import com.draviria.remote.cloud.RemoteDataSource;
import com.draviria.remote.util.DeviceStorage;
import com.parse.ParseObject;

import java.util.List;

public abstract class GridFragment extends AdDialogFragment implements
        AdapterView.OnItemClickListener, ItemsListener {
    protected RemoteDataSource dataManager;
    protected GridView gridView;
    protected List<ParseObject> items;
    protected Context context;

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        gridView = (GridView) view.findViewById(R.id.content_grid);
        gridView.setOnItemClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);

        // Relies on context having been set by onAttach, which Android runs before onCreateView,
        // so loadData can use dataManager right away.
        dataManager = ((RemoteApplication) context.getApplicationContext()).getDataStore();
        loadData();
        loadAd(view, getBanner());

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onItemsLoaded(List<ParseObject> items) {
        hideProgress();

        // Kept so onItemClick can tell whether anything has loaded yet.
        this.items = items;
        ArrayAdapter<ParseObject> adapter = createAdapter(context, items);
        gridView.setAdapter(adapter);

        // Save the state of the fetch
        dataManager.markItemFetched(getItemType());
    }

    @Override
    public void onError() {
        hideProgress();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing opens before the first load, or when the load returned no rows.
        if (items != null && !items.isEmpty()) {
            // The row shown at the position, which a filter may have moved in the full list.
            ParseObject item = (ParseObject) parent.getItemAtPosition(position);
            openLink(DeviceStorage.getParseString(item, "link"));
        }
    }

    /**
     * Show progress.
     */
    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hide progress.
     */
    protected void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * A null or empty link is skipped, so records without a link field do nothing on tap; any
     * other string goes to the system as an ACTION_VIEW intent.
     */
    private void openLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(openLink);
        }
    }

    protected abstract int getLayoutId();

    protected abstract ArrayAdapter<ParseObject> createAdapter(Context context, List<ParseObject> items);
    protected abstract void loadData();
    protected abstract ItemType getItemType();
    protected abstract AdPlacement getBanner();
}
