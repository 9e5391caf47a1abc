/*
 * Plain holder whose fields other classes in the package set and read directly; nothing here
 * checks that they are set.
 */
package com.draviria.remote.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches an app row's image and text views for recycled rows.
 */
class MoreAppViewHolder {
    ImageView topIndicator;
    ImageView background;
    TextView name;
    TextView description;
}
