/*
 * Clears the button's shared pressed flag and, if a touch-finished listener is set, tells it the
 * repeat touch ended.
 */
package com.draviria.remote.ui.views;

class ResetPressRunnable implements Runnable {

  final RepeatImageButton button;

  ResetPressRunnable(RepeatImageButton button) {
    this.button = button;
  }

  @Override
  public void run() {
    button.pressed.set(false);
    if (button.touchFinishedListener != null) {
      button.touchFinishedListener.onRepeatTouchFinished();
    }
  }
}
