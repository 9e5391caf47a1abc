/*
 * Holds a FAQ row's question and answer views, stored as the row tag.
 */
package com.draviria.remote.ui;

import android.widget.TextView;

class FaqViewHolder {
    TextView question;
    TextView answer;
}
