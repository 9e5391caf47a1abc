package com.draviria.remote.ui.views;

/**
 * Makes the icons rotate.
 */
class RotateRunnable implements Runnable {

  /**
   * Adds rotationStep degrees every 35 ms and reposts itself until its callbacks are removed.
   */
  final MultiTouchPanel panel;

  RotateRunnable(MultiTouchPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.rotation += panel.rotationStep;
    if (panel.rotation == 360) {
      panel.rotation = 0;
    }
    panel.postDelayed(this, 35);
    panel.invalidate();
  }
}
