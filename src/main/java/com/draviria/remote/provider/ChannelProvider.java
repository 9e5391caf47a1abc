/*
 * Exposes the channels table through a content provider at CONTENT_URI, with query, insert, update
 * and delete. A UriMatcher maps the bare channels path to the whole table and channels/<number> to
 * one row by _id, and that id is ANDed with any selection the caller gives. Each write notifies
 * observers of the given URI, and query registers its cursor for its URI, so observers and cursors
 * learn of changes made here. The database helper is created in onCreate and its writable database
 * is fetched on each call.
 */
package com.draviria.remote.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

@SuppressLint("Registered")
public class ChannelProvider extends ContentProvider {

    private ChannelDatabaseHelper dbHelper;

    /**
     * Code 1 is the whole table; code 2 is one row whose numeric _id is the last path segment.
     * Insert accepts only code 1, query, update and delete accept both, and any other URI makes
     * them throw IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.draviria.remote.provider.ChannelProvider", "channels", 1);
        uriMatcher.addURI("com.draviria.remote.provider.ChannelProvider", "channels/#", 2);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://com.draviria.remote.provider.ChannelProvider/channels");

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int del = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                // With a null selection every row is deleted.
                del = database.delete("channels", selection, args);
                break;
            case 2:
                String rowId = uri.getLastPathSegment();
                // A caller selection is combined with the id, so the row is deleted only if it
                // also matches; args bind only the caller's placeholders.
                if (TextUtils.isEmpty(selection)) {
                    del = database.delete("channels",
                            "_id=" + rowId, null);
                } else {
                    del = database.delete("channels",
                            "_id=" + rowId + " and (" + selection + ")", args);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers are notified even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return del;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either URI form.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        long rowId = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                rowId = database.insert("channels", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // Returns the new row's URI under CONTENT_URI, or null when the insert fails.
                return rowId < 0 ? null : ContentUris.withAppendedId(uri, rowId);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // The helper only opens the database file when an operation first asks for it.
        dbHelper = new ChannelDatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("channels");
        switch (uriMatcher.match(uri)) {
            case 1:
                break;
            case 2:
                // For a single-row URI the id goes into the WHERE clause, and the query builder
                // ANDs the caller's selection with it.
                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // No grouping or having clause is applied, and reads also use the writable database.
        Cursor cursor = queryBuilder.query(dbHelper.getWritableDatabase(), projection,
                selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for this URI, so a notifyChange on a matching URI tells it to
        // reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int updated = 0;
        switch(uriMatcher.match(uri)) {
            case 1:
                // With a null selection every row gets the values.
                updated = database.update("channels", values, selection, args);
                break;
            case 2:
                String rowId = uri.getLastPathSegment();
                // As in delete, the id clause is ANDed with the caller's selection, and args bind
                // only the caller's placeholders.
                if(TextUtils.isEmpty(selection)) {
                    updated = database.update("channels", values,
                            "_id=" + rowId, null);
                } else {
                    updated = database.update("channels", values,
                            "_id=" + rowId + " and (" +selection + ")", args);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Like delete and insert, update notifies observers, so lists showing the rows reload.
        getContext().getContentResolver().notifyChange(uri, null);
        return updated;
    }

}
