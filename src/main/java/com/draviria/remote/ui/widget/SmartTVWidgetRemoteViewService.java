package com.draviria.remote.ui.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Provides the remote views factory for the channel grid of the widget.
 */
public class SmartTVWidgetRemoteViewService extends RemoteViewsService {

  /**
   * Builds a new factory for each distinct intent; each widget's data URI gives it its own
   * factory.
   */
  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    return new WidgetViewsFactory(this, getApplicationContext(), intent);
  }
}
