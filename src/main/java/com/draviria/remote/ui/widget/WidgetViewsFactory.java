/*
 * Feeds a widget's channel grid. onCreate queries every channel ordered by channel_order, getCount
 * reports the cursor size, and getViewAt builds one grid cell per row, showing the channel logo
 * when one is available and the name otherwise. Logos are decoded once and kept in the
 * application's bitmap cache keyed by row id, and on the lock screen they are drawn grayed.
 * onDataSetChanged requeries the same cursor and onDestroy closes it, so the other methods rely on
 * onCreate having run first.
 */
package com.draviria.remote.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ralteza.IdResources;
import com.ralteza.LayoutResources;
import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.util.BitmapSizeCache;

/**
 * RemoteViewsFactory for this channel list. The purpose of this class is to fill the grid layouts
 * with data from database.
 *
 */
class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Cursor cursor;
    private final Context context;
    private int idColumn;
    private int nameColumn;
    private int logoColumn;
    private int numberColumn;
    /**
     * Both flags come from extras set in ChannelWidgetProvider.onUpdate and stay fixed for the
     * factory's life; either one selects the lock screen layouts.
     */
    private boolean isKeyguard;
    private boolean isLightWidget;
    private final RemoteViews loadingView;
    private final BitmapSizeCache cache;

    final SmartTVWidgetRemoteViewService service;

    /**
     * Creates the channel widget list view factory.
     *
     * @param service The service.
     * @param ctx Context.
     * @param intent Intent instance.
     */
    public WidgetViewsFactory(SmartTVWidgetRemoteViewService service, Context ctx, Intent intent) {
        this.service = service;
        context = ctx;
        isKeyguard = intent.getBooleanExtra("extra_is_keyguard_widget", false);
        isLightWidget = intent.getBooleanExtra("extra_is_light_widget", false);

        if (isKeyguard || isLightWidget) {
            loadingView = new RemoteViews(context.getPackageName(), LayoutResources.widget_lockscreen_grid_loading_item);
        } else {
            loadingView = new RemoteViews(context.getPackageName(), LayoutResources.widget_grid_loading_item);
        }

        // The cache belongs to the application, so decoded logos outlive this factory and are
        // shared across widgets.
        cache = ((BaseRemoteApplication) context.getApplicationContext()).getMemoryCache();
    }

    @Override
    public void onCreate() {
        // get channel list data from database
        cursor = service.getContentResolver().query(ChannelProvider.CONTENT_URI,
                null, null, null, "channel_order");

        if (cursor != null) {
            logoColumn = cursor.getColumnIndex("channel_logo");
            // The text shown for a channel without a logo comes from the channel_id column.
            nameColumn = cursor.getColumnIndex("channel_id");
            numberColumn = cursor.getColumnIndex("channel_list_number");
            idColumn = cursor.getColumnIndex("_id");
        }
    }

    @Override
    public RemoteViews getViewAt(int i) {
        int layoutId;
        if (isKeyguard || isLightWidget) {
            layoutId = LayoutResources.widget_lockscreen_grid_item;
        } else {
            layoutId = LayoutResources.widget_grid_item;
        }
        RemoteViews item = new RemoteViews(context.getPackageName(), layoutId);
        // The cursor is assumed non-null here; when the query returned null, getCount reports 0
        // items.
        cursor.moveToPosition(i);

        long channelId = cursor.getLong(idColumn);
        // The row id is the cache key, so once a logo is cached the blob is not read again, even
        // if it changed in the database.
        Bitmap memoryBitmap = cache.get(Long.valueOf(channelId));
        if (memoryBitmap == null) {
            byte[] channelLogo = cursor.getBlob(logoColumn);
            if (channelLogo != null) {
                // decodeByteArray returns null for bytes it cannot decode; such a row falls back
                // to showing the name.
                memoryBitmap = BitmapFactory.decodeByteArray(channelLogo, 0, channelLogo.length);
                cache.put(Long.valueOf(channelId), memoryBitmap);
            }
        }

        if (memoryBitmap != null) {
            // Graying makes a new bitmap on each call and leaves the cached color bitmap
            // untouched.
            Bitmap logo = isKeyguard ? toGrayscale(memoryBitmap) : memoryBitmap;
            item.setViewVisibility(IdResources.channel_logo, View.VISIBLE);
            item.setImageViewBitmap(IdResources.channel_logo, logo);
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
            item.setViewVisibility(IdResources.channel_name, View.INVISIBLE);
        } else {
            String channelName = cursor.getString(nameColumn);
            item.setViewVisibility(IdResources.channel_name, View.VISIBLE);
            item.setTextViewText(IdResources.channel_name, channelName);
            item.setViewVisibility(IdResources.channel_logo, View.INVISIBLE);
        }

        Intent fillInIntent = new Intent();
        // The channel number travels as the fill-in extra merged into the provider's click
        // template and arrives in onReceive as channel_number.
        fillInIntent.putExtra("channel_number", cursor.getString(numberColumn));
        item.setOnClickFillInIntent(IdResources.widget_item, fillInIntent);
        try {
            // Each item build waits 30 ms before returning; an interruption is ignored.
            Thread.sleep(30);
        } catch (Exception ignore) {
        }
        return item;
    }

    /**
     * Converts channel logo to a translucent gray scale bitmap.
     *
     * @param src Bitmap source.
     * @return gray scale bitmap.
     */
    private Bitmap toGrayscale(Bitmap src) {
        // The copy is always ARGB_8888 whatever the source config; zero saturation turns colors
        // gray, and alpha 220 of 255 draws it about 86 percent opaque.
        Bitmap grayBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(grayBitmap);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setAlpha(220);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(src, 0, 0, paint);
        return grayBitmap;
    }

    @Override
    public int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public RemoteViews getLoadingView() {
        return loadingView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type is enough: home and lock screen items use different layouts, but a
        // factory's fixed flags let it use only one of them.
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids and are reported stable, so an id follows grid order rather than
        // a channel row.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        if (cursor != null) {
            // Refreshes the existing cursor in place; the column indexes found in onCreate are
            // kept.
            cursor.requery();
        }
    }

    @Override
    public void onDestroy() {
        if (cursor != null) {
            cursor.close();
            // Nulling the cursor makes getCount return 0 afterwards.
            cursor = null;
        }
    }

}
