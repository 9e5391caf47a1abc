/*
 * Translates taps on navigation, menu and colour keys into remote controller calls. The four
 * arrows become Direction values, the four colour buttons become ColorKey values, and the other
 * keys map to single commands.
 */
package com.draviria.remote.ui.keys;

import android.content.Context;
import android.view.View;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.service.ColorKey;
import com.draviria.remote.service.Direction;
import com.draviria.remote.service.RemoteController;

public class RemoteKeyListener implements View.OnClickListener {

    private final RemoteController controller;

    /**
     * The cast throws at construction unless the context's application object is a
     * RemoteApplication.
     */
    public RemoteKeyListener(Context context) {
        RemoteApplication application = (RemoteApplication) context
                .getApplicationContext();
        controller = application.getRemoteController();
    }

    @Override
    public void onClick(View v) {
        // Each listed view id maps to exactly one controller call, and ids not listed are ignored.
        // The smart button id is bound to the controller's RSS command here.
        switch (v.getId()) {
        case R.id.arrow_up:
            controller.sendDirection(Direction.UP);
            break;
        case R.id.arrow_right:
            controller.sendDirection(Direction.RIGHT);
            break;
        case R.id.arrow_down:
            controller.sendDirection(Direction.DOWN);
            break;
        case R.id.arrow_left:
            controller.sendDirection(Direction.LEFT);
            break;
        case R.id.button_enter:
            controller.sendEnter();
            break;
        case R.id.channel_key_menu:
            controller.sendMenu();
            break;
        case R.id.channel_key_guide:
            controller.sendGuide();
            break;
        case R.id.channel_key_ch_list:
            controller.sendChannelList();
            break;
        case R.id.button_return:
            controller.sendReturn();
            break;
        case R.id.button_exit:
            controller.sendExit();
            break;
        case R.id.button_smart:
            controller.sendRss();
            break;
        case R.id.button_tools:
            controller.sendTools();
            break;
        case R.id.button_red:
            controller.sendColorKey(ColorKey.RED);
            break;
        case R.id.button_green:
            controller.sendColorKey(ColorKey.GREEN);
            break;
        case R.id.button_yellow:
            controller.sendColorKey(ColorKey.YELLOW);
            break;
        case R.id.button_blue:
            controller.sendColorKey(ColorKey.BLUE);
            break;
        }
    }
}
