/*
 * Receives results of device configuration loading and of the total download count query;
 * ParseDataSource reports to it through DeviceConfigLoader and DownloadCountCallback.
 */
package com.draviria.remote.cloud;

import com.draviria.remote.ir.codes.IrCodeDatabase;
import com.draviria.remote.model.DeviceType;

public interface DeviceListener {

	void onDeviceConfigFailed(DeviceType type);

	void onDeviceConfigLoaded(DeviceType type, IrCodeDatabase database);

	void onDownloadCount(Integer totalDownloads);

}
