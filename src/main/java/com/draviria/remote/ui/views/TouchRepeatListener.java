/*
 * Starts the button's long-press repeat on touch down and cancels it on up, cancel or outside;
 * returning false leaves every event to the view's normal touch handling.
 */
package com.draviria.remote.ui.views;

import android.view.MotionEvent;
import android.view.View;

class TouchRepeatListener implements View.OnTouchListener {
  final RepeatImageButton button;

  TouchRepeatListener(RepeatImageButton button) {
    this.button = button;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Removing any copy already posted first keeps a second touch down from running two repeat
        // chains at once.
        button.removeCallbacks(button.longPressRunnable);
        button.refreshDrawableState();
        button.postDelayed(button.longPressRunnable, button.repeatInterval);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        button.removeCallbacks(button.longPressRunnable);
        button.refreshDrawableState();
        button.pressed.set(true);
        break;
    }

    return false;
  }
}
