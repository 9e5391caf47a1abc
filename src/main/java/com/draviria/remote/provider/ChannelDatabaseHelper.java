/*
 * Creates and versions the SQLite file channellist.db, which holds the single channels table that
 * ChannelProvider reads and writes.
 */
package com.draviria.remote.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChannelDatabaseHelper extends SQLiteOpenHelper {
    public ChannelDatabaseHelper(Context context) {
        super(context, "channellist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE channels( _id INTEGER PRIMARY KEY AUTOINCREMENT, channel_list_number INTEGER, channel_logo BLOB, channel_order INTEGER, channel_guide_now TEXT, channel_id TEXT, channel_guide_shortly TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Raising the version above 1 discards every stored channel row, because the table is
        // dropped and recreated empty.
        database.execSQL("DROP TABLE IF EXISTS channels");
        onCreate(database);
    }
}
