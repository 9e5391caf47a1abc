/*
 * Routes taps on volume and media keys to the shared remote controller, with one controller call
 * per view id. The rewind and fast-forward keys also get a separate long-press action. The
 * controller comes from the RemoteApplication at construction.
 */
package com.draviria.remote.ui.keys;

import android.content.Context;
import android.view.View;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.service.RemoteController;

public class MediaKeyListener implements View.OnClickListener,
        View.OnLongClickListener {

    private final RemoteController controller;

    public MediaKeyListener(Context context) {
        RemoteApplication application = (RemoteApplication) context
                .getApplicationContext();
        controller = application.getRemoteController();
    }

    @Override
    public void onClick(View v) {
        // Several key ids map to controller calls with different names, such as the 3D key sending
        // a panel channel down and the search key sending WLink. This switch is the only place
        // they are linked. Unlisted ids send nothing.
        switch (v.getId()) {
        case R.id.vol_up:
            controller.sendVolumeUp();
            break;
        case R.id.vol_down:
            controller.sendVolumeDown();
            break;
        case R.id.vol_mute:
            controller.sendMute();
            break;
        case R.id.media_key_rew:
            controller.sendRewind();
            break;
        case R.id.media_key_fwd:
            controller.sendFastForward();
            break;
        case R.id.media_key_play:
            controller.sendPlay();
            break;
        case R.id.media_key_pause:
            controller.sendPause();
            break;
        case R.id.media_key_rec:
            controller.sendRecord();
            break;
        case R.id.media_key_stop:
            controller.sendStop();
            break;
        case R.id.media_key_social:
            controller.sendTurbo();
            break;
        case R.id.media_key_search:
            controller.sendWLink();
            break;
        case R.id.media_key_3d:
            controller.sendPanelChannelDown();
            break;
        case R.id.media_key_ad_subt:
            controller.sendSubTitle();
            break;
        case R.id.media_key_emanual:
            controller.sendTopMenu();
            break;
        case R.id.media_key_psize:
            controller.sendPictureSize();
            break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the click is not also delivered. Other keys
        // return false and keep their normal click handling.
        switch (v.getId()) {
        case R.id.media_key_rew:
            controller.onRewindLongPress();
            return true;
        case R.id.media_key_fwd:
            controller.onFastForwardLongPress();
            return true;
        }
        return false;
    }
}
