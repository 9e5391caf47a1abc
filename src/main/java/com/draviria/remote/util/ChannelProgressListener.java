/*
 * Two void callbacks, one for each direction of transfer, each receiving the same position and
 * channel id pair.
 */
package com.draviria.remote.util;

/**
 * Reports the progress of a channel export or import: the 1-based position and the channel id of
 * each channel.
 */
public interface ChannelProgressListener {

	void onExportProgress(int position, String channelId);

	void onImportProgress(int position, String channelId);
}
