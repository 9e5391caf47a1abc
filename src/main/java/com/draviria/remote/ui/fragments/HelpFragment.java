/*
 * Lists tutorial videos in a grid; GridFragment does the loading and display while this class
 * supplies the help layout, banner, video item type and a TutorialVideosAdapter for the fetched
 * objects.
 */
package com.draviria.remote.ui.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.cloud.ItemType;
import com.draviria.remote.ui.TutorialVideosAdapter;
import com.parse.ParseObject;

import java.util.List;

public class HelpFragment extends GridFragment {

    public HelpFragment() {}

    public HelpFragment(Context context) {
        this.context = context;
    }

    @Override
    protected void loadData() {
        // Progress is shown first, and fetchTutorialVideos receives this fragment as the receiver
        // of its results.
        showProgress();
        dataManager.fetchTutorialVideos(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.help_fragment;
    }

    @Override
    protected ArrayAdapter<ParseObject> createAdapter(Context appContext, List<ParseObject> items) {
        return new TutorialVideosAdapter(appContext, 0, items);
    }

    @Override
    protected ItemType getItemType() {
        return ItemType.ITEM_TYPE_VIDEO;
    }

    @Override
    protected AdPlacement getBanner() {
        return AdPlacement.HELP_SCREEN_BANNER;
    }
}
