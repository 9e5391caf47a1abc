/*
 * Resting and dragging states used by the sliding bar's touch handling.
 */
package com.draviria.remote.ui.smartbar;

public enum BarState {
    STATE_CLOSED, STATE_OPEN_TRANSITION, STATE_CLOSE_TRANSITION, STATE_OPEN
}
