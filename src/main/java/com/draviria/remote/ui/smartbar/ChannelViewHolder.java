/*
 * Keeps a list item's logo and name views so binding need not look them up again.
 */
package com.draviria.remote.ui.smartbar;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
    ImageView logo;

    TextView name;
}
