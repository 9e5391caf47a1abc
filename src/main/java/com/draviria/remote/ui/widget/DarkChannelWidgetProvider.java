/*
 * Supplies dark theme settings to ChannelWidgetProvider: one dark layout for both home and lock
 * screen, a false light flag, and itself as component and broadcast receiver.
 */
package com.draviria.remote.ui.widget;

import android.content.ComponentName;
import android.content.Context;

import com.ralteza.LayoutResources;

public class DarkChannelWidgetProvider extends ChannelWidgetProvider {

    @Override
    protected int getLayoutRes() {
        return LayoutResources.smarttv_dark_channel_widget;
    }

    @Override
    protected int getLockscreenLayoutRes() {
        // Same layout as the home screen, so on the lock screen only the factory's item layout and
        // gray logos differ.
        return LayoutResources.smarttv_dark_channel_widget;
    }

    @Override
    protected boolean isLightWidget() {
        return false;
    }

    @Override
    protected ComponentName getComponentName(Context context) {
        return new ComponentName(context.getPackageName(), DarkChannelWidgetProvider.class.getName());
    }

    @Override
    protected Class<DarkChannelWidgetProvider> getReceiverClass() {
        return DarkChannelWidgetProvider.class;
    }
}
