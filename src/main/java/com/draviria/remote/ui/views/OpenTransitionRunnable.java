/*
 * Drives the panel's opening animation one frame at a time. Each run re-sorts the panel's touch
 * points, advances every point's open animation, and reposts itself every 10 ms while any point
 * still reports progress.
 */
package com.draviria.remote.ui.views;

import com.draviria.remote.model.TouchPoint;

/**
 * Opens the icons.
 */
class OpenTransitionRunnable implements Runnable {

  final MultiTouchPanel panel;

  OpenTransitionRunnable(MultiTouchPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.touchPointList = panel.getSortedArrayList();
    boolean openAnimationIsNotFinished = false;
    for (int i = 0; i < panel.touchPointList.size(); i++) {
      TouchPoint item = panel.touchPointList.get(i);
      boolean open = item.stepOpenAnimation();
      openAnimationIsNotFinished |= open;
    }
    if (openAnimationIsNotFinished) {
      panel.state = PanelState.OPEN_TRANSITION;
      panel.postDelayed(this, 10);
      panel.invalidate();
    } else {
      // Reached on the first run where no point reports progress; listeners get onOpened,
      // panel.vibrate is called, and the runnable stops reposting itself.
      panel.state = PanelState.ACTIVE;
      for (PanelListener listener : panel.listeners) {
        listener.onOpened();
      }
      panel.vibrate();
    }
  }
}
