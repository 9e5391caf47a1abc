/*
 * Shows FAQ entries from the data manager in a grid and narrows them as the user types. Loading,
 * the item list and the grid itself come from GridFragment; this class supplies the FAQ layout,
 * banner, item type and adapter. Each text change builds a new FaqAdapter over the entries whose
 * question or answer contains the typed text, ignoring case. The filter always starts from the
 * full fetched list, not from the previous result, so deleting characters widens the match again.
 */
package com.draviria.remote.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.cloud.ItemType;
import com.draviria.remote.ui.FaqAdapter;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.DeviceStorage;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid fragment listing FAQ entries, filtered by a search field
 */
public class FaqFragment extends GridFragment implements TextWatcher {

    /**
     * No-argument form the system uses when it re-creates the fragment; context is then not set
     * here.
     */
    public FaqFragment() {}

    public FaqFragment(Context context) {
        this.context = context;
    }

    private EditText searchField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        searchField = (EditText) rootView.findViewById(R.id.search_faq);
        // Registers this fragment as watcher, so each edit reaches onTextChanged.
        searchField.addTextChangedListener(this);
        return rootView;
    }

    @Override
    protected ItemType getItemType() {
        return ItemType.ITEM_TYPE_FAQ;
    }

    @Override
    protected void loadData() {
        // The progress indicator is shown first, and this fragment is passed to fetchFaqs as the
        // receiver of the results.
        showProgress();
        dataManager.fetchFaqs(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.faq_fragment;
    }

    @Override
    protected AdPlacement getBanner() {
        return AdPlacement.FAQ_SCREEN_BANNER;
    }

    @Override
    protected ArrayAdapter<ParseObject> createAdapter(Context appContext, List<ParseObject> items) {
        return new FaqAdapter(appContext, 0, items);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {        }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A fresh adapter per keystroke: typing "wifi" keeps only entries that mention it in their
        // question or answer.
        ArrayAdapter<ParseObject> adapter = createAdapter(context, filterItems(s.toString()));
        gridView.setAdapter(adapter);
    }

    private ArrayList<ParseObject> filterItems(String filter) {
        ArrayList<ParseObject> list = new ArrayList<>();
        // Before any items have arrived the result is an empty list, so typing then empties the
        // grid.
        if (items != null) {
            // Filter the items
            for (ParseObject object : items) {
                String question = DeviceStorage.getParseString(object, "question");
                String answer = DeviceStorage.getParseString(object, "answer");

                if (AppUtils.containsIgnoreCase(question, filter) ||
                        AppUtils.containsIgnoreCase(answer, filter)) {
                    list.add(object);
                }
            }
        }
        return list;
    }
}
