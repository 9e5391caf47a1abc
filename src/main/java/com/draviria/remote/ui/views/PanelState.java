package com.draviria.remote.ui.views;

/**
 * Represents the channel panel state.
 *
 */
enum PanelState {
  /**
   * The open and close runnables reset the transition states on every animation tick.
   */
  IDLE, PRE_ACTIVE, OPEN_TRANSITION, CLOSE_TRANSITION, ACTIVE;
}
