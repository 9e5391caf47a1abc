/*
 * Holds the external-storage directory in which channel import files are looked up.
 */
package com.draviria.remote.util;

import android.os.Environment;

import java.io.File;

public abstract class ChannelConstants {

  public static final String channelDirectory = Environment.getExternalStorageDirectory() +
      File.separator + "smarttv_channels";

}
