package com.draviria.remote.ui.views;

/**
 * A listener interface for the panel events.
 */
public interface PanelListener {

  /**
   * The open and close transition runnables call onOpened and onClosed after their animations
   * finish.
   */
  void onHidden();

  /**
   * Triggered when the opening animation is finished.
   */
  void onOpened();

  /**
   * Triggered when the closing animation is finished.
   */
  void onClosed();

  void onClosing();

  void onShown();

  /**
   * The position is an item index.
   */
  void onActivating();

  /**
   * @param position Position of the item which is tapped.
   */
  void onTapAt(int position);
}
