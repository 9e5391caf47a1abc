/*
 * Lets the user pick a channel icon from a web image search or from the gallery, and hands the
 * choice to the target ChannelEditDialogFragment before dismissing. onAttach reads the initial
 * term from the arguments, onCreateView fills the search field with it and searches at once, and
 * Enter in the field searches again through SearchKeyListener. SearchManager reports back through
 * onResults, which fills the grid. A grid tap sends the chosen URL, while the gallery button
 * starts a pick whose result is decoded into a bitmap.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.model.ImageResult;
import com.draviria.remote.provider.SearchCallback;
import com.draviria.remote.provider.SearchManager;
import com.draviria.remote.ui.ImageGridAdapter;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.BitmapUtils;

import java.io.File;
import java.util.List;

public class ImageSearchDialog extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SearchCallback {

    private GridView gridView;
    /**
     * Last result list shown, indexed by grid position in onItemClick.
     */
    private List<ImageResult> results;
    private EditText searchEdit;
    private TextView engineText;
    private Context appContext;
    private Button galleryButton;
    /**
     * Initial term from the arguments; onAttach sets it before onCreateView copies it into the
     * field.
     */
    private String searchTerm;

    public ImageSearchDialog() {}

    public ImageSearchDialog(Context context) {
        this.appContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_serach, container, false);

        gridView = ((GridView) rootView.findViewById(R.id.search_result_grid));
        gridView.setOnItemClickListener(this);

        galleryButton = (Button) rootView.findViewById(R.id.open_gallery_button);
        galleryButton.setOnClickListener(this);

        searchEdit = (EditText) rootView.findViewById(R.id.search_edit_text);
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.setText(searchTerm);
        engineText = (TextView) rootView.findViewById(R.id.image_websearch_engine_text);

        performSearch();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces any context from the constructor, so a dialog re-created through the
        // no-argument constructor also has one.
        appContext = activity.getApplicationContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Trimmed, so a term with surrounding spaces searches the same as without them.
            searchTerm = arguments.getString("extra_search_term").trim();
        }
    }

    final void performSearch() {
        String query = searchEdit.getText().toString();
        // An empty field starts no search and leaves the current results in place.
        if (!TextUtils.isEmpty(query)) {
            searchEdit.clearFocus();
            ImageGridAdapter gridAdapter = (ImageGridAdapter) gridView.getAdapter();
            if (gridAdapter != null) {
                // Old results are cleared before the new search so they do not stay visible while
                // it runs.
                gridAdapter.setItems(null);
                gridView.invalidateViews();
            }
            AppUtils.hideKeyboard(appContext, searchEdit);
            Analytics.trackChannelIconSearch();
            // This dialog is the callback, so answers arrive in onResults or onEmpty.
            SearchManager.getInstance(getActivity().getApplicationContext()).search(query, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into the last result list given to the adapter.
        ImageResult imageResult = results.get(position);
        ((ChannelEditDialogFragment) getTargetFragment()).loadIconFromUrl(imageResult.getUrl());
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The request code 123 is the one matched in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                // With no data nothing is set and the dialog stays open.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The DATA column yields the file path of the picked image in the media store.
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = appContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(picturePath)) {
                            // The file is decoded through BitmapUtils and the bitmap goes to the
                            // target's setIcon.
                            Bitmap bitmap = BitmapUtils.decodeSampledFile(appContext, new File(picturePath));
                            ((ChannelEditDialogFragment) getTargetFragment()).setIcon(bitmap);
                        }
                        cursor.close();
                    }
                    // Dismissed even when the path was empty and no icon was set.
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onResults(List<ImageResult> results, String engine) {
        // Null results, or results arriving after the dialog is detached, are dropped.
        if (results != null && isAdded()) {
            this.results = results;
            ImageGridAdapter gridAdapter = (ImageGridAdapter) gridView.getAdapter();
            // The first result set creates the adapter with cell sizes taken from the grid's
            // measured size; later sets reuse it and only swap the items.
            if (gridAdapter == null) {
                gridView.setAdapter(new ImageGridAdapter(appContext.getApplicationContext(),
                        this.results, getColumnWidth(), getColumnHeight()));
            } else {
                gridAdapter.setItems(this.results);
                gridView.invalidateViews();
            }
            if (!TextUtils.isEmpty(engine)) {
                // Names the search engine that answered, when one is reported.
                engineText.setText(getString(R.string.image_search_engine, engine));
            }
        }
    }

    @Override
    public void onEmpty() {}

    private int getColumnWidth() {
        // One sixth of the grid's measured width: 600 pixels give 100-pixel cells.
        return gridView.getMeasuredWidth() / 6;
    }

    private int getColumnHeight() {
        // One third of the grid's measured height: 900 pixels give 300-pixel cells.
        return gridView.getMeasuredHeight() / 3;
    }
}
