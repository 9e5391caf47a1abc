/*
 * Holds a news row's views; the image view's own tag separately carries any pending load.
 */
package com.draviria.remote.ui;

import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder {
    TextView name;
    TextView description;
    ImageView image;
    ImageView newIndicator;
}
