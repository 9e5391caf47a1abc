/*
 * Grid of other apps: fetches app records into a MoreAppsAdapter on the more_apps_fragment layout,
 * marks ITEM_TYPE_APP as fetched once they load and shows the apps-screen banner.
 */
package com.draviria.remote.ui.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.cloud.ItemType;
import com.draviria.remote.ui.MoreAppsAdapter;
import com.parse.ParseObject;

import java.util.List;

public class MoreAppsFragment extends GridFragment {
    public MoreAppsFragment(Context context) {
        // GridFragment.onAttach later replaces this with the application context.
        this.context = context;
    }

    public MoreAppsFragment() {
        // Nothing to initialize
    }

    @Override
    protected void loadData() {
        // fetchApps reports to GridFragment's onItemsLoaded or onError, and both hide the progress
        // bar again.
        showProgress();
        dataManager.fetchApps(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_apps_fragment;
    }

    @Override
    protected ArrayAdapter<ParseObject> createAdapter(Context context, List<ParseObject> items) {
        return new MoreAppsAdapter(context, 0, items);
    }

    @Override
    protected ItemType getItemType() {
        return ItemType.ITEM_TYPE_APP;
    }

    @Override
    protected AdPlacement getBanner() {
        return AdPlacement.APPS_SCREEN_BANNER;
    }
}
