package com.draviria.remote.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Data class to pass around value of a single data set entry in the grid view.
 *
 */
class AppViewHolder {
    /**
     * Stored in the row's tag so that recycled rows skip the view lookups.
     */
    TextView label;
    ImageView icon;
}
