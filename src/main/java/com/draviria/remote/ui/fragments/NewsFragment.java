/*
 * Supplies the news-specific pieces to GridFragment: its layout, a NewsAdapter over ParseObject
 * items, the news item type and the news banner placement. loadData shows progress and then asks
 * dataManager to fetch news, passing this fragment as the callback target.
 */
package com.draviria.remote.ui.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.cloud.ItemType;
import com.draviria.remote.ui.NewsAdapter;
import com.parse.ParseObject;

import java.util.List;

public class NewsFragment extends GridFragment {
    public NewsFragment() {
    }

    public NewsFragment(Context context) {
        // context is a field inherited from GridFragment.
        this.context = context;
    }

    @Override
    protected void loadData() {
        showProgress();
        dataManager.fetchNews(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment;
    }

    @Override
    protected ArrayAdapter<ParseObject> createAdapter(Context context, List<ParseObject> objects) {
        // The 0 is passed as the adapter's resource argument.
        return new NewsAdapter(context, 0, objects);
    }

    @Override
    protected ItemType getItemType() {
        return ItemType.ITEM_TYPE_NEWS;
    }

    @Override
    protected AdPlacement getBanner() {
        return AdPlacement.NEWS_SCREEN_BANNER;
    }
}
