/*
 * When run, deselects one TouchPoint and clears its pending action, then drops the reference so
 * any later run of the same instance does nothing.
 */
package com.draviria.remote.ui.views;

import com.draviria.remote.model.TouchPoint;

/**
 * Releases the given item.
 */
class ItemReleaseRunnable implements Runnable {

  private TouchPoint item;
  final MultiTouchPanel panel;

  public ItemReleaseRunnable(MultiTouchPanel panel, TouchPoint item) {
    this.panel = panel;
    this.item = item;
  }

  @Override
  public void run() {
    if (item != null) {
      item.setSelected(false);
      item.setPendingAction(null);
      item = null;
    }
  }
}
