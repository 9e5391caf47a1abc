package com.draviria.remote.ui.views;

import com.draviria.remote.model.TouchPoint;

/**
 * Closes the panel icons.
 */
class CloseTransitionRunnable implements Runnable {

  /**
   * Staggers the items by 200 ms each: the third item (i = 2) waits 400 ms.
   */
  final MultiTouchPanel panel;

  CloseTransitionRunnable(MultiTouchPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    boolean closeAnimationIsNotFinished = false;
    for (int i = 0; i < panel.touchPointList.size(); i++) {
      TouchPoint item = panel.touchPointList.get(i);
      item.setAnimationDelay(i * 200);
      boolean close = item.stepCloseAnimation();

      closeAnimationIsNotFinished |= close;
      // Items whose close animation has finished are deactivated right away, without waiting for
      // the rest.
      if (!close) {
        item.setActive(false);
      }
    }

    if (closeAnimationIsNotFinished) {
      panel.state = PanelState.CLOSE_TRANSITION;
      panel.postDelayed(this, 10);
      panel.invalidate();
    } else {
      // Resets the panel for the next gesture: the list is emptied, rotationStep returns to 1,
      // and the state returns to IDLE.
      panel.clearTouchPoints();
      panel.rotationStep = 1;
      panel.state = PanelState.IDLE;
      // Redraws before the listeners are told the panel has closed.
      panel.invalidate();
      for (PanelListener listener : panel.listeners) {
        listener.onClosed();
      }
    }
  }
}
