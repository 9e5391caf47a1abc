/*
 * Holds integer ids for layout resources. All fields but selection_dialog_layout are blank finals,
 * so only that one is a compile-time constant, inlined into callers and usable as a switch case
 * label.
 */
package com.ralteza;

/**
 * This class provides ids for all references used in layout XMLs of the project.
 */
public final class LayoutResources
{
	public static final int application_grid_item;
	public static final int extended_notification_layout;
	public static final int list_item_configuration;
	public static final int more_apps_list_item;
	public static final int selection_dialog_layout 			= 2130903071;
	public static final int spinner_dialog_layout;
	public static final int spinner_item_layout;
	public static final int tasker_edit_plugin_layout;
	public static final int widget_grid_item;
	public static final int widget_grid_loading_item;
	public static final int widget_lockscreen_grid_item;
	public static final int widget_lockscreen_grid_loading_item;
	public static final int smarttv_channel_widget;
	public static final int smarttv_light_channel_widget;
	public static final int smarttv_dark_channel_widget;
	
	/**
	 * These three list item ids are declared apart from the rest but are assigned in the same
	 * static block as the others.
	 */
	public static final int faq_list_item;
	public static final int news_list_item;
	public static final int tutorial_videos_list_item;
	
	/**
	 * Assigns each of the seventeen blank finals once, in name order, when the class is first
	 * initialized, so callers read these values at run time.
	 */
	static
	{
		application_grid_item = 2130903042;
		extended_notification_layout = 2130903049;
		faq_list_item = 2130903051;
		list_item_configuration = 2130903058;
		more_apps_list_item = 2130903062;
		news_list_item = 2130903067;
		smarttv_channel_widget = 2130903075;
		smarttv_dark_channel_widget = 2130903076;
		smarttv_light_channel_widget = 2130903077;
		spinner_dialog_layout = 2130903081;
		spinner_item_layout = 2130903082;
		tasker_edit_plugin_layout = 2130903083;
		tutorial_videos_list_item = 2130903087;
		widget_grid_item = 2130903090;
		widget_grid_loading_item = 2130903091;
		widget_lockscreen_grid_item = 2130903092;
		widget_lockscreen_grid_loading_item = 2130903093;
	}
}
