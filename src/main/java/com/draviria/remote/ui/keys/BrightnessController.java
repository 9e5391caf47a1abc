package com.draviria.remote.ui.keys;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.ui.views.PanelListener;

/**
 * Dims the screen while the panel is closed or shown, and restores the brightness captured at
 * construction once it is hidden. It also maps multi-touch areas to keys.
 */
public class BrightnessController implements PanelListener {

    private final Context context;

    private final float originalBrightness;

    private final RemoteController service;

    public BrightnessController(Context context, RemoteController service) {
        super();
        this.context = context;
        this.service = service;

        // The context must be an Activity. The brightness read here is what onHidden restores.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        originalBrightness = params.screenBrightness;
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onActivating() {
        // 1 is full brightness on the 0 to 1 scale of screenBrightness; 0.1 below is a tenth of
        // it.
        applyBrightness(1);
    }

    @Override
    public void onClosing() {
    }

    @Override
    public void onClosed() {
        applyBrightness(0.1f);
    }

    @Override
    public void onShown() {
        ((Activity) context).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyBrightness(0.1f);
    }

    /**
     * Undoes onShown: the keep-on flag is dropped and the captured brightness is put back.
     */
    @Override
    public void onHidden() {
        ((Activity) context).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applyBrightness(originalBrightness);
    }

    private void applyBrightness(float brightness) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The new value only takes effect once the params are passed back through setAttributes.
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    @Override
    public void onTapAt(int area) {
        Analytics.trackMultiTouchUse(area);
        // Areas 0 to 4 map to mute, channel up, channel down, volume up and volume down. Any other
        // area is still tracked but sends nothing.
        switch (area) {
        case 0:
            service.sendMute();
            break;
        case 1:
            service.sendChannelUp();
            break;
        case 2:
            service.sendChannelDown();
            break;
        case 3:
            service.sendVolumeUp();
            break;
        case 4:
            service.sendVolumeDown();
            break;
        }
    }

}
