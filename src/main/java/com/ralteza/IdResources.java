/*
 * Holds integer ids for id resources as public static final fields. It mixes constant fields set
 * at declaration with blank finals that the static block assigns once at class initialization.
 * Several names, such as app_icon, new_indicator and top_indicator, also appear in
 * DrawableResources with different numbers, so callers must qualify them by class name.
 */
package com.ralteza;

/**
 * This class provides ids for all references used in id resources XMLs
 * of the project.
 */
public final class IdResources
{
	/**
	 * The first five constant fields run in one sequence from 2131558400 to 2131558404; by value
	 * their order is adjust_height, adjust_width, none, landscape, portrait.
	 */
	public static final int adjust_height					  	= 2131558400;
	public static final int adjust_width					  	= 2131558401;
	public static final int new_indicator;
	public static final int channel_grid;
	/**
	 * The infrared button id is one above the network button id, 2131558604 against 2131558603,
	 * although it is declared first.
	 */
	public static final int dialog_selection_infrared_button	= 2131558604;
	public static final int dialog_selection_network_button		= 2131558603;
	public static final int landscape						  	= 2131558403;
	public static final int none 						      	= 2131558402;
	public static final int portrait							= 2131558404;
	/**
	 * The tasker plugin ids mix both kinds of field. The button bar and the title are constants,
	 * while the buttons, radio buttons, text field and spinners are assigned in the static block,
	 * with numbers from 2131558637 to 2131558645.
	 */
	public static final int tasker_plugin_button_bar			= 2131558636;
	public static final int tasker_plugin_cancel_button;
	public static final int tasker_plugin_channel_radio_button;
	public static final int tasker_plugin_channel_textfield;
	public static final int tasker_plugin_command_radio_button;
	public static final int tasker_plugin_command_spinner;
	public static final int tasker_plugin_ok_button;
	public static final int tasker_plugin_source_radio_button;
	public static final int tasker_plugin_source_spinner;
	public static final int tasker_plugin_title					= 2131558639;
	
	public static final int app_background;
	public static final int app_description;
	public static final int app_icon;
	public static final int app_information;
	public static final int app_name;
	public static final int channel_logo;
	public static final int channel_name;
	public static final int device_counter;
	public static final int device_manufacturer;
	public static final int device_model;
	public static final int faq_answer;
	public static final int faq_question;
	public static final int grid_item_channel_info_panel		= 2131558418;
	public static final int news_description;
	public static final int news_item;
	public static final int news_name;
	public static final int notification_channel_down;
	public static final int notification_channel_info;
	public static final int notification_channel_up;
	public static final int notification_child_safety;
	public static final int notification_close_icon;
	public static final int notification_connection_state;
	/**
	 * Among the notification ids only controlpad, title and title_line are constants, so only
	 * those three can be switch case labels; the other notification ids come from the static
	 * block.
	 */
	public static final int notification_controlpad				= 2131558439;
	public static final int notification_smart_icon;
	public static final int notification_title				  	= 2131558435;
	public static final int notification_title_line				= 2131558438;
	public static final int notification_vol_down;
	public static final int notification_vol_mute;
	public static final int notification_vol_up;
	public static final int spinner_dialog_list;
	public static final int spinner_item_textview;
	public static final int top_indicator;
	public static final int video_description;
	public static final int video_item;
	public static final int video_name;
	public static final int widget_channel_down;
	public static final int widget_channel_info;
	public static final int widget_channel_up;
	public static final int widget_child_safety_lock;
	/**
	 * Likewise, only widget_controlpad and widget_line are constants among the widget ids.
	 */
	public static final int widget_controlpad					= 2131558613;
	public static final int widget_item;
	public static final int widget_line						= 2131558622;
	public static final int widget_smart_icon;
	public static final int widget_vol_down;
	public static final int widget_vol_mute;
	public static final int widget_vol_up;
	
	/**
	 * Assigns each blank final above exactly once, as Java requires, in name order. Reading any of
	 * them from another class first initializes this class, so the reader gets the number set
	 * here.
	 */
	static
	{
		app_background = 2131558511;
		app_description = 2131558514;
		app_icon = 2131558417;
		app_information = 2131558419;
		app_name = 2131558513;
		channel_grid = 2131558599;
		channel_logo = 2131558420;
		channel_name = 2131558421;
		device_counter = 2131558506;
		device_manufacturer = 2131558504;
		device_model = 2131558505;
		faq_answer = 2131558452;
		faq_question = 2131558451;
		new_indicator = 2131558595;
		news_description = 2131558597;
		news_item = 2131558594;
		news_name = 2131558596;
		notification_channel_down = 2131558446;
		notification_channel_info = 2131558445;
		notification_channel_up = 2131558442;
		notification_child_safety = 2131558443;
		notification_close_icon = 2131558437;
		notification_connection_state = 2131558436;
		notification_smart_icon = 2131558447;
		notification_vol_down = 2131558444;
		notification_vol_mute = 2131558441;
		notification_vol_up = 2131558440;
		spinner_dialog_list = 2131558634;
		spinner_item_textview = 2131558635;
		tasker_plugin_cancel_button = 2131558637;
		tasker_plugin_channel_radio_button = 2131558640;
		tasker_plugin_channel_textfield = 2131558641;
		tasker_plugin_command_radio_button = 2131558644;
		tasker_plugin_command_spinner = 2131558645;
		tasker_plugin_ok_button = 2131558638;
		tasker_plugin_source_radio_button = 2131558642;
		tasker_plugin_source_spinner = 2131558643;
		top_indicator = 2131558512;
		video_description = 2131558656;
		video_item = 2131558654;
		video_name = 2131558655;
		widget_channel_down = 2131558619;
		widget_channel_info = 2131558621;
		widget_channel_up = 2131558618;
		widget_child_safety_lock = 2131558620;
		widget_item = 2131558612;
		widget_smart_icon = 2131558614;
		widget_vol_down = 2131558616;
		widget_vol_mute = 2131558617;
		widget_vol_up = 2131558615;
	}
}
