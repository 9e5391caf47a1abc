/*
 * Puts two channels into ChannelProvider, one with a logo blob and one without. It exports the
 * cursor, ordered by channel_order, through ChannelExporter to an XML file named after the list
 * name. It then reads that file back through ChannelImporter. The checks confirm the count, the
 * names, the list number, the order and both logos, including that a missing logo stays null.
 */
package com.draviria.remote.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draviria.remote.provider.ChannelProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: the channel list goes out to an XML file and comes back in through ChannelProvider. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListFileTest {

    @Test
    public void exportedListImportsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        // These bytes are compared whole after the round trip, so the file format must carry a
        // binary logo byte for byte.
        byte[] logo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        resolver.insert(ChannelProvider.CONTENT_URI, channel("News One", "101", logo, 0));
        // The second channel gets a null logo, so the import must leave its blob null and not an
        // empty array.
        resolver.insert(ChannelProvider.CONTENT_URI, channel("Sport", "7", null, 1));

        // Sorting by channel_order fixes the export order, so News One (order 0) is written before
        // Sport (order 1).
        Cursor all = resolver.query(ChannelProvider.CONTENT_URI, null, null, null, "channel_order");
        String path = ChannelExporter.exportChannels(context, all, "mylist", null, false);
        all.close();
        assertEquals("mylist.xml", new File(path).getName());
        // The importer gets the bare name "mylist.xml", not the returned path, so exporter and
        // importer must resolve names against the same folder.
        assertEquals(2, ChannelImporter.countChannels("mylist.xml"));

        // Exactly two rows are expected afterwards, so with these arguments the import ends with
        // the rows of the file and not with copies beside the originals.
        ChannelImporter.importFile(context, "mylist.xml", 0, null, true);

        Cursor back = resolver.query(ChannelProvider.CONTENT_URI, null, null, null, "channel_order");
        assertEquals(2, back.getCount());
        back.moveToFirst();
        assertEquals("News One", back.getString(back.getColumnIndex("channel_id")));
        // The list number was inserted as the string "101" and is read back as an int.
        assertEquals(101, back.getInt(back.getColumnIndex("channel_list_number")));
        assertArrayEquals(logo, back.getBlob(back.getColumnIndex("channel_logo")));
        back.moveToNext();
        assertEquals("Sport", back.getString(back.getColumnIndex("channel_id")));
        assertEquals(1, back.getInt(back.getColumnIndex("channel_order")));
        assertNull(back.getBlob(back.getColumnIndex("channel_logo")));
        back.close();
    }

    private static ContentValues channel(String name, String number, byte[] logo, int order) {
        ContentValues values = new ContentValues();
        values.put("channel_id", name);
        values.put("channel_list_number", number);
        values.put("channel_logo", logo);
        values.put("channel_order", order);
        return values;
    }
}
