/*
 * Common base for list adapters over ParseObject rows: it keeps the backing list, the context for
 * inflating rows, and a per-adapter bitmap cache keyed by ParseFile that ImageLoadTask fills after
 * each successful load.
 */
package com.draviria.remote.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;

import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.HashMap;
import java.util.List;

public abstract class BaseParseAdapter extends ArrayAdapter<ParseObject> {
  protected final List<ParseObject> items;
  protected final Context context;
  protected HashMap<ParseFile, Bitmap> bitmapCache;

  public BaseParseAdapter(Context context, int resource, List<ParseObject> items) {
    super(context, resource, items);
    this.items = items;
    this.context = context;
    this.bitmapCache = new HashMap();
  }

  protected boolean isHighlighted(ParseObject item) {
    return item != null?item.getBoolean("highlighted"):false;
  }
}
