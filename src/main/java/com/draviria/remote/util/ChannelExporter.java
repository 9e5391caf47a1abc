/*
 * Writes channel rows from a cursor into an XML file in channelDirectory, and copies outside files
 * into that directory. exportChannels checks its input, picks a file through createExportFile and
 * streams each remaining row as a channel element. Each element has id and list-number attributes
 * and Base64 logo text. It then saves the name and asks the media scanner to index the file.
 * getFileNameFromUri resolves a name for a file or content URI and copies the content in when it
 * is not already there.
 */
package com.draviria.remote.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;

import com.ralteza.AppResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xmlpull.v1.XmlSerializer;

public class ChannelExporter extends ChannelConstants {
	
	/**
	 * Throws ExportException for a null or empty cursor or an empty name. Iteration starts from
	 * the cursor's current position, so rows before it are skipped.
	 */
	public static String exportChannels(Context c, Cursor cursor, String name, ChannelProgressListener listener, boolean overwrite) throws IOException {
		if (cursor == null || cursor.getCount() == 0)
			throw new ExportException();
		
		if (TextUtils.isEmpty(name))
			throw new ExportException();
		
		ensureExportDir();

		File xml = createExportFile(name, overwrite);
		FileOutputStream fos = new FileOutputStream(xml);

		try {
			XmlSerializer xs = Xml.newSerializer();
			xs.setOutput(fos,"UTF-8");
			xs.startDocument("UTF-8",true);
			xs.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			xs.startTag("", "SmartTVChannels");
			while (cursor.moveToNext()){
				if (listener != null){
					// The listener gets a 1-based row count and that row's channel id.
					listener.onExportProgress(cursor.getPosition()+1, cursor.getString(cursor.getColumnIndex("channel_id")));
				}
				writeChannel(xs, cursor);
			}
			xs.endTag("", "SmartTVChannels");
			xs.endDocument();
			xs.flush();
		} finally {
			// The stream is closed even when serialization fails; the name is then not saved and
			// no scan is broadcast.
			fos.close();
		}
		
		setLastExportFileName(c, name);
		
		Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		i.setData(Uri.fromFile(xml));
		c.sendBroadcast(i);
		
		return xml.getAbsolutePath();
	}
	
	private static void writeChannel(XmlSerializer xs, Cursor c) throws IOException{
		xs.startTag("","channel");
		writeAttribute(xs, c, "channel_id");
		writeAttribute(xs, c, "channel_list_number");
		
		byte[] logo = c.getBlob(c.getColumnIndex("channel_logo"));
		if (logo != null) {
			String logo64 = Base64.encodeToString(logo, Base64.DEFAULT);
			xs.text(logo64);
		}
		xs.endTag("","channel");
	}
	
	private static void writeAttribute(XmlSerializer xs, Cursor c, String column) throws IOException{
		String value = c.getString(c.getColumnIndex(column));
		xs.attribute("", column, value);
	}

	public static String getLastExportFileName(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("last_export_file_name", "");
	}

	private static void setLastExportFileName(Context c, String name) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("last_export_file_name", name);
		editor.commit();
	}

	private static File createExportFile(String name, boolean overwrite) throws IOException {
		
		// Trims at the first ".xml", so "news.xml" becomes "news" and the extension is added back
		// below.
		if (name.endsWith(".xml")) {
			name = name.substring(0, name.indexOf(".xml"));
		}
		
		File f = new File(channelDirectory+File.separator+name+".xml");
		
		// With overwrite, an existing file is deleted. Otherwise a counter is appended until a
		// free name turns up, e.g. "news.xml", then "news(1).xml", then "news(2).xml".
		if (overwrite) {
			if (f.exists()){
				f.delete();
				f = new File(channelDirectory+File.separator+name+".xml");
			}
		} else {
			
			int i = 1;
			
			while (f.exists()){
				f = new File(channelDirectory+File.separator+name+"("+i+")"+".xml");
				i++;
			}
		}
		
		f.createNewFile();
		return f;
	}

	public static void ensureExportDir(){
	 	File dir = new File(channelDirectory);
		if (!dir.exists()){
			// mkdir creates only the last directory level, so the parent must already exist.
			dir.mkdir();
		}
	}

	public static final String getFileNameFromUri(Context c, Uri data) {
		String name = null;

		try {

			if (data != null) {

				if ("file".equals(data.getScheme())) {
					name = data.getLastPathSegment();

				} else {
					// query for file name
					name = ChannelExporter.queryDisplayName(c, data);
				}

				// A URI already pointing at channelDirectory/name is used in place. Anything else
				// is copied in, and the copy's possibly numbered name is returned. Any exception
				// yields null.
				if (!isSameFile(data, name)) {
					name = ChannelExporter.copyUriToFile(c, data, name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			name = null;
		}
		return name;
	}

	private static String copyUriToFile(Context c, Uri data, String fileName) throws IOException {
		String name = null;
		ContentResolver cr = c.getContentResolver();
		InputStream is = cr.openInputStream(data);
		// overwrite is false, so an existing file keeps its content and the copy gets a numbered
		// name.
		File f = createExportFile(fileName, false);
		name = f.getName();
		OutputStream os = new FileOutputStream(f);

		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();

		} finally {
			os.close();
			is.close();
		}

		return name;
	}

	private static boolean isSameFile(Uri data, String fileName) {
		Uri uri = Uri.parse(channelDirectory + File.separator + fileName);
		return data.getPath().equals(uri.getPath());
	}

	private static String queryDisplayName(Context context, Uri data) {

		String result = null;

		Cursor cursor = context.getContentResolver().query(data, null, null, null, null);
		cursor.moveToFirst();
		int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		if (index >= 0) {
			result = cursor.getString(index);
		}
		cursor.close();
		if (TextUtils.isEmpty(result)) {
			result = context.getString(AppResourceIds.import_name_default);
		}
		// keep only the last path segment so the name cannot leave the channel directory
		result = new File(result).getName();
		// Example: a display name "favorites" becomes "favorites.xml".
		if (!result.endsWith(".xml")) {
			result += ".xml";
		}

		return result;
	}
}
