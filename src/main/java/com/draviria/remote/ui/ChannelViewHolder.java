package com.draviria.remote.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * Data class to pass around value of a single data set entry in the grid view.
 */
class ChannelViewHolder {
	/**
	 * name shows the channel text whenever no logo bitmap is available.
	 */
	TextView name;
	TextView information;
	ImageView logo;
	View infoPanel;
}
