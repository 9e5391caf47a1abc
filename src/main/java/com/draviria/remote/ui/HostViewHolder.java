/*
 * Holds a host row's name and address views, stored as the row tag.
 */
package com.draviria.remote.ui;

import android.widget.TextView;

class HostViewHolder {
    TextView name;
    TextView address;
}
