/*
 * Supplies light theme settings: a light home layout, a separate lock screen layout, a true light
 * flag that makes the factory use its lock screen item layouts, and itself as component and
 * broadcast receiver.
 */
package com.draviria.remote.ui.widget;

import android.content.ComponentName;
import android.content.Context;

import com.ralteza.LayoutResources;

/**
 * Light channel widget provider. Provides specific layouts and other settings
 * depending on the theme.
 *
 */
public class LightChannelWidgetProvider extends ChannelWidgetProvider {

    @Override
    protected int getLayoutRes() {
        return LayoutResources.smarttv_light_channel_widget;
    }

    @Override
    protected int getLockscreenLayoutRes() {
        // Unlike the dark provider, the lock screen layout differs from the home layout.
        return LayoutResources.smarttv_channel_widget;
    }

    @Override
    protected boolean isLightWidget() {
        return true;
    }

    @Override
    protected ComponentName getComponentName(Context context) {
        return new ComponentName(context.getPackageName(), LightChannelWidgetProvider.class.getName());
    }

    @Override
    protected Class<LightChannelWidgetProvider> getReceiverClass() {
        return LightChannelWidgetProvider.class;
    }
}
