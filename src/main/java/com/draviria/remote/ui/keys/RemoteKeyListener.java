package com.draviria.remote.ui.keys;

import android.content.Context;
import android.view.View;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.service.ColorKey;
import com.draviria.remote.service.Direction;
import com.draviria.remote.service.RemoteController;

/**
 * Maps navigation, menu and colour keys to the controller taken from the application. Ids not
 * listed do nothing.
 */
public class RemoteKeyListener implements View.OnClickListener {

    private final RemoteController controller;

    public RemoteKeyListener(Context context) {
        // The application context must be a RemoteApplication, or this cast throws.
        RemoteApplication application = (RemoteApplication) context
                .getApplicationContext();
        controller = application.getBackgroundService();
    }

    @Override
    public void onClick(View v) {
        // Each arrow sends one Direction and each colour button one ColorKey, so a new button
        // needs both a case here and a matching value.
        switch (v.getId()) {
        case R.id.arrow_up:
            controller.navigate(Direction.UP);
            break;
        case R.id.arrow_right:
            controller.navigate(Direction.RIGHT);
            break;
        case R.id.arrow_down:
            controller.navigate(Direction.DOWN);
            break;
        case R.id.arrow_left:
            controller.navigate(Direction.LEFT);
            break;
        case R.id.button_enter:
            controller.enter();
            break;
        case R.id.channel_key_menu:
            controller.menu();
            break;
        case R.id.channel_key_guide:
            controller.guide();
            break;
        case R.id.channel_key_ch_list:
            controller.channelList();
            break;
        case R.id.button_return:
            controller.pressReturn();
            break;
        case R.id.button_exit:
            controller.exit();
            break;
        case R.id.button_smart:
            controller.smart();
            break;
        case R.id.button_tools:
            controller.tools();
            break;
        case R.id.button_red:
            controller.pressColor(ColorKey.RED);
            break;
        case R.id.button_green:
            controller.pressColor(ColorKey.GREEN);
            break;
        case R.id.button_yellow:
            controller.pressColor(ColorKey.YELLOW);
            break;
        case R.id.button_blue:
            controller.pressColor(ColorKey.BLUE);
            break;
        }
    }
}
