/*
 * Implementers receive onRepeatTouchFinished, which carries no data and returns nothing.
 */
package com.draviria.remote.ui.views;

/**
 * A single callback with no arguments.
 */
public interface RepeatTouchFinishedListener {

  void onRepeatTouchFinished();
}
