/*
 * Imports channel lists from XML files in channelDirectory into ChannelProvider. importFile first
 * has countChannels reject files that fail to parse or hold no channel elements. It can then
 * delete all existing rows before pull-parsing the file, handing each matching element to
 * insertChannel with a 1-based progress index and a rising order number. After a full pass the
 * file name is saved in default shared preferences, where getLastImportFileName reads it.
 * listImportFiles lists candidate names from the same directory through XmlFileFilter.
 */
package com.draviria.remote.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.draviria.remote.provider.ChannelProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelImporter extends ChannelConstants {

  /**
   * Import a file into the app
   */
  public static void importFile(Context context, String fileName, int maxOrderNumber,
      ChannelProgressListener listener, boolean deleteOld) throws ImportException {
    if (TextUtils.isEmpty(fileName)) {
      throw new ImportException();
    }
    // The file is parsed twice, once here to count and once below to insert. A rejected file
    // throws before any rows are deleted.
    if (!isValidFile(fileName)) {
      throw new ImportException();
    }
    try {
      // Rows are deleted before parsing starts, so a later parse or insert failure leaves the
      // table without its old rows.
      if (deleteOld) {
        context.getContentResolver().delete(ChannelProvider.CONTENT_URI, null, null);
      }
      // The extension alone decides the element name: digital_service for ".seix", channel
      // otherwise.
      boolean isSeix = fileName.endsWith(".seix");
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser parser = factory.newPullParser();
      File file = new File(channelDirectory + File.separator + fileName);
      FileInputStream fis = new FileInputStream(file);
      parser.setInput(new InputStreamReader(fis));
      int eventType = parser.getEventType();
      // Order numbers start at the caller's maxOrderNumber and rise by one per element, e.g. 5
      // gives 5, 6 and 7 for three channels; index does the same starting from 1.
      int index = 1;
      if (isSeix) {
        while (eventType != XmlPullParser.END_DOCUMENT) {
          if (eventType == XmlPullParser.START_TAG) {
            String name = parser.getName();

            if ("digital_service".equalsIgnoreCase(name)) {
              insertChannel(context, listener, parser, maxOrderNumber, index, isSeix);
              index++;
              maxOrderNumber++;
            }
          }
          eventType = parser.next();
        }
      } else {
        while (eventType != XmlPullParser.END_DOCUMENT) {
          if (eventType == XmlPullParser.START_TAG) {
            String name = parser.getName();

            if ("channel".equalsIgnoreCase(name)) {
              insertChannel(context, listener, parser, maxOrderNumber, index, isSeix);
              index++;
              maxOrderNumber++;
            }
          }
          eventType = parser.next();
        }
      }
      fis.close();
      // Reached only when every element was processed without an exception.
      setLastImportFileName(context, fileName);
    } catch (Exception e) {
      // Every failure, including I/O and parse errors, surfaces as an ImportException with
      // no cause attached.
      throw new ImportException();
    }
  }

  /**
   * Insert a channel into the database using an attribute set from an XmlPullParser
   */
  private static void insertChannel(Context context, ChannelProgressListener listener,
      XmlPullParser parser, int maxOrderNumber, int index, boolean isSeix) throws IOException,
      XmlPullParserException {
    String channelId = null;
    String listNumber = null;
    byte[] logo = null;
    if (isSeix) {
      // Seix elements carry the id in name and the list number in rcn, and have no logo.
      channelId = parser.getAttributeValue(null, "name");
      if (listener != null) {
        listener.onImportProgress(index, channelId);
      }
      listNumber = parser.getAttributeValue(null, "rcn");
    } else {
      channelId = parser.getAttributeValue(null, "channel_id");
      if (listener != null) {
        listener.onImportProgress(index, channelId);
      }
      listNumber = parser.getAttributeValue(null, "channel_list_number");
      // Advancing the shared parser here means the outer loop resumes from this text event, which
      // is not a start tag.
      int type = parser.next();
      if (type == XmlPullParser.TEXT) {
        String base64Data = parser.getText();
        if (!TextUtils.isEmpty(base64Data)) {
          logo = Base64.decode(base64Data, Base64.DEFAULT);
        }
      }
    }
    // Elements lacking either value are skipped silently, but the caller still advances index and
    // order, which leaves a gap.
    if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(listNumber)) {
      ContentValues cv = new ContentValues();
      cv.put("channel_id", channelId.trim());
      cv.put("channel_list_number", listNumber.trim());
      cv.put("channel_order", maxOrderNumber);
      if (logo != null) {
        cv.put("channel_logo", logo);
      }
      context.getContentResolver().insert(ChannelProvider.CONTENT_URI, cv);
    }
  }

  /**
   * Get the last import file name (preference)
   */
  public static String getLastImportFileName(Context context) {
    // Empty until the first successful import.
    return PreferenceManager.getDefaultSharedPreferences(context).getString(
        "last_import_file_name", "");
  }

  /**
   * Set the last import file name (preference)
   */
  private static void setLastImportFileName(Context context, String fileName) {
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putString("last_import_file_name", fileName);
    // commit writes synchronously, so the name is stored before importFile returns.
    editor.commit();
  }

  /**
   * List out the files available to import into the app
   */
  public static String[] listImportFiles() {
    File f = new File(channelDirectory);
    String[] files = f.list(new XmlFileFilter());
    // File.list gives null when the directory is missing or not readable; callers get an empty
    // array instead.
    if (files == null) {
      files = new String[0];
    }
    return files;
  }

  /**
   * Is a specified file a valid file of channels to import
   */
  private static boolean isValidFile(String fileName) {
    boolean isValid = false;
    try {
      int count = countChannels(fileName);
      if (count > 0) {
        isValid = true;
      }
    } catch (ImportException e) {
      // not a valid file (could not be parsed)
    }
    // Both a parse failure and a zero count yield false.
    return isValid;
  }

  /**
   * Count the number of channels in a file
   */
  public static int countChannels(String fileName) throws ImportException {
    int count = 0;
    if (TextUtils.isEmpty(fileName)) {
      throw new ImportException();
    }
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser parser = factory.newPullParser();
      File file = new File(channelDirectory + File.separator + fileName);
      FileInputStream fis = new FileInputStream(file);
      parser.setInput(new InputStreamReader(fis));
      int eventType = parser.getEventType();

      while (eventType != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.START_TAG) {
          String name = parser.getName();
          // Both element names are counted whatever the file extension.
          if ("channel".equalsIgnoreCase(name) || "digital_service".equalsIgnoreCase(name)) {
            count++;
          }
        }
        eventType = parser.next();
      }
      fis.close();
    } catch (Exception e) {
      throw new ImportException();
    }
    return count;
  }

}
