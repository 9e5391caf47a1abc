/*
 * Fires one click on the button, then schedules the button's long-press runnable again after its
 * repeat timeout.
 */
package com.draviria.remote.ui.views;

class RepeatClickRunnable implements Runnable {
  final RepeatImageButton button;

  RepeatClickRunnable(RepeatImageButton button) {
    this.button = button;
  }

  @Override
  public void run() {
    button.performClick();
    button.postDelayed(button.longPressRunnable, button.repeatTimeout);
  }
}
