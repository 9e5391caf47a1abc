package com.draviria.remote.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a single entry in the tutorial video list.
 *
 */
class VideoViewHolder {
    /**
     * These views belong to one list row and are looked up once when it is inflated.
     */
    TextView name;
    TextView description;
    ImageView thumbnail;
    ImageView newIndicator;
}
