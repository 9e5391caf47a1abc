/*
 * Caches a device row's three text views so binding skips repeated lookups.
 */
package com.draviria.remote.ui;

import android.widget.TextView;

class DeviceViewHolder {
    TextView manufacturer;
    TextView model;
    TextView counter;
}
