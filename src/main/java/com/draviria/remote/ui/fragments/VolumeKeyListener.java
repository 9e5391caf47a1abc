/*
 * Turns the hardware volume keys into volume commands for the remote while a dialog is showing, as
 * long as the controller reports a connection.
 */
package com.draviria.remote.ui.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.draviria.remote.service.RemoteController;

public class VolumeKeyListener implements DialogInterface.OnKeyListener {
    protected RemoteController service;

    public VolumeKeyListener(RemoteController remoteController) {
        service = remoteController;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // When disconnected nothing is consumed, so the keys keep their default behaviour.
        if (service.isConnected()) {
            int action  = event.getAction();
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // Both down and up are consumed so the dialog does not handle the key, but
                    // only key-down sends a command; each repeat of a held key arrives as another
                    // key-down.
                    consumed = true;
                    if (action == KeyEvent.ACTION_DOWN) {
                        service.sendVolumeUp();
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    consumed = true;
                    if (action == KeyEvent.ACTION_DOWN) {
                        service.sendVolumeDown();
                    }
                    break;
            }
        }
        return consumed;
    }
}
