/*
 * Holds integer ids for drawable resources as public static final fields of a final class, which
 * other code reads through the class name. Some fields get their value at declaration, which makes
 * them compile-time constants that the Java compiler copies into each class that reads them. The
 * rest are blank finals, set once in the static block when the class is first initialized, so
 * readers fetch them at run time. Both kinds look the same to callers, but only the first kind can
 * serve as a switch case label or an annotation value.
 */
package com.ralteza;

/**
 * This class provides ids for all references used in drawable resources XMLs
 * of the project.
 */
public final class DrawableResources
{
	/**
	 * Constant fields like this one are inlined into calling classes when those classes compile,
	 * so a changed number reaches a caller only after that caller is recompiled too.
	 */
	public static final int app_icon 						= 2130837506;
	/**
	 * Declared without a value, so the Java compiler requires the static block to assign it
	 * exactly once; leaving the assignment out or making it twice fails to compile.
	 */
	public static final int app_notification_icon;
	public static final int common_full_open_on_phone 		= 2130837575;
	public static final int common_ic_googleplayservices 	= 2130837576;
	public static final int ic_delete_config				= 2130837616;
	public static final int ic_dialog_info;
	public static final int ic_download 					= 2130837618;
	/**
	 * The media and volume ids that follow are blank finals set in the static block, so case
	 * DrawableResources.ic_media_play in a switch does not compile, while case
	 * DrawableResources.ic_smart does.
	 */
	public static final int ic_media_ff;
	public static final int ic_media_pause;
	public static final int ic_media_play;
	public static final int ic_media_rec;
	public static final int ic_media_rew;
	public static final int ic_media_stop;
	public static final int ic_smart 						= 2130837625;
	public static final int ic_volume_down;
	public static final int ic_volume_off;
	public static final int ic_volume_up;
	public static final int ir_power_toggle_selector 		= 2130837630;
	public static final int load1 							= 2130837631;
	public static final int load10 							= 2130837632;
	public static final int load2 							= 2130837633;
	public static final int load3 							= 2130837634;
	public static final int load4 							= 2130837635;
	public static final int load5 							= 2130837636;
	public static final int load6 							= 2130837637;
	public static final int load7 							= 2130837638;
	public static final int load8 							= 2130837639;
	public static final int load9 							= 2130837640;
	public static final int missing_channel_icon;
	public static final int shutdown_online					= 2130837668;
	public static final int spinner_dropdown_item;
	public static final int smart_tv_widget 				= 2130837677;
	/**
	 * These lock ids sit after unrelated entries rather than in name order; where a field is
	 * declared has no effect on its value.
	 */
	public static final int lock_active						= 2130837641;
	public static final int lock_inactive					= 2130837642;
	public static final int channel_down;
	public static final int channel_up;
	public static final int shutdown_offline;
	
	/**
	 * From here to the end of the fields the list holds only constant fields, each with its number
	 * on its own line, so an entry can be added here without touching the static block.
	 */
	public static final int btn_radio_holo_dark 			= 2130837544;
	public static final int btn_radio_off_disabled_focused_holo_dark = 2130837545;
	public static final int btn_radio_off_disabled_holo_dark = 2130837546;
	public static final int btn_radio_off_focused_holo_dark = 2130837547;
	public static final int btn_radio_off_holo_dark 		= 2130837548;
	public static final int btn_radio_off_pressed_holo_dark = 2130837549;
	public static final int btn_radio_on_disabled_focused_holo_dark = 2130837550;
	public static final int btn_radio_on_disabled_holo_dark = 2130837551;
	public static final int btn_radio_on_focused_holo_dark  = 2130837552;
	public static final int btn_radio_on_holo_dark 			= 2130837553;
	public static final int btn_radio_on_pressed_holo_dark  = 2130837554;
	public static final int button_background 				= 2130837561;
	public static final int button_background_selector 		= 2130837562;
	/**
	 * Each lettered button has three related ids: a plain background, a selector and a pressed
	 * background, numbered in that order, as with button_a at 2130837555, 2130837556 and
	 * 2130837557.
	 */
	public static final int button_a_pressed_background 	= 2130837557;
	public static final int button_a_background 			= 2130837555;
	public static final int button_a_background_selector 	= 2130837556;
	public static final int button_b_pressed_background 	= 2130837560;
	public static final int button_b_background 			= 2130837558;
	public static final int button_b_background_selector 	= 2130837559;
	public static final int button_c_pressed_background 	= 2130837565;
	public static final int button_c_background 			= 2130837563;
	public static final int button_c_background_selector	= 2130837564;
	public static final int button_d_pressed_background 	= 2130837568;
	public static final int button_d_background 			= 2130837566;
	public static final int button_d_background_selector 	= 2130837567;
	public static final int button_disabled_background 		= 2130837569;
	public static final int button_pressed_background 		= 2130837570;
	public static final int button_textcolor_selector 		= 2130837571;
	public static final int device_cable_active 			= 2130837578;
	public static final int device_cable_inactive 			= 2130837579;
	public static final int device_hifi_active 				= 2130837580;
	public static final int device_hifi_inactive 			= 2130837581;
	public static final int device_media_active 			= 2130837582;
	public static final int device_media_inactive 			= 2130837583;
	public static final int device_tv_active 				= 2130837588;
	public static final int device_tv_inactive 				= 2130837589;
	/**
	 * There is one selector id for each of the four device kinds, but they are listed in a
	 * different order from their numbers: media at 2130837586 comes before tv at 2130837587.
	 */
	public static final int device_selection_cable_selector = 2130837584;
	public static final int device_selection_hifi_selector 	= 2130837585;
	public static final int device_selection_tv_selector 	= 2130837587;
	public static final int device_selection_media_selector = 2130837586;
	public static final int dialog_background 				= 2130837590;
	public static final int edit_text_background 			= 2130837591;
	public static final int edit_text_background_disabled 	= 2130837592;
	public static final int edit_text_selected_background 	= 2130837593;
	public static final int edit_text_selector 				= 2130837594;
	public static final int edittext_textcolor_selector 	= 2130837595;
	public static final int grid_back 						= 2130837603;
	public static final int grid_back_pressed 				= 2130837604;
	public static final int grid_item_info_text_shape 		= 2130837606;
	public static final int grid_list_selector 				= 2130837607;
	public static final int main_control_panel_button_selector = 2130837643;
	public static final int preference_summary_text_selector = 2130837652;
	public static final int preference_title_text_selector 	= 2130837653;
	public static final int smart_action_bar_item_background 			= 2130837674;
	public static final int smart_action_bar_item_pressed_background 	= 2130837675;
	public static final int smart_action_bar_list_selector 	= 2130837676;
	public static final int smart_action_bar_button_selector= 2130837673;
	public static final int spinner_ab_default_holo_dark 	= 2130837683;
	public static final int spinner_ab_disabled_holo_dark 	= 2130837684;
	public static final int spinner_ab_focused_holo_dark 	= 2130837685;
	public static final int spinner_ab_pressed_holo_dark 	= 2130837686;
	public static final int spinner_default_holo_dark 	 	= 2130837687;
	public static final int spinner_disabled_holo_dark 	 	= 2130837688;
	public static final int spinner_dropdown_background 	= 2130837689;
	public static final int spinner_selector 				= 2130837693;
	public static final int spinner_focused_holo_dark	 	= 2130837691;
	public static final int spinner_pressed_holo_dark	 	= 2130837692;
	public static final int widget_dark_button_selector 	= 2130837708;
	public static final int widget_lockscreen_grid_item_selector = 2130837711;
	public static final int widget_lockscreen_button_selector    = 2130837710;
	public static final int widget_grid_list_selector 		= 2130837709;
	
	/**
	 * This last group is again made only of constant fields, so none of these values depends on
	 * the static block having run.
	 */
	public static final int news_background 				= 2130837648;
	public static final int new_indicator 					= 2130837646;
	public static final int new_indicator_settings 			= 2130837647;
	public static final int pro_app_indicator_settings 		= 2130837654;
	public static final int shaddow_bottom 					= 2130837663;
	public static final int shaddow_left 					= 2130837664;
	public static final int shaddow_right 					= 2130837665;
	public static final int shaddow_top 					= 2130837666;
	public static final int smart_action_bar_back_bottom_left = 2130837669;
	public static final int smart_action_bar_back_bottom_right = 2130837670;
	public static final int smart_action_bar_back_top_left 	= 2130837671;
	public static final int smart_action_bar_back_top_right = 2130837672;
	public static final int smarttextbox_background 		= 2130837678;
	public static final int smarttextbox_selected_background= 2130837679;
	public static final int smarttextbox_selector 			= 2130837680;
	public static final int top_indicator 					= 2130837694;
	public static final int video_background 				= 2130837706;
	public static final int widget_background 				= 2130837707;
	
	/**
	 * Runs once when the class is initialized and assigns every blank final declared above. The
	 * assignments are in name order rather than declaration order, which Java allows because a
	 * static block may assign each blank static final of its own class once, in any order.
	 */
	static
	{
		// Reading any of these fields from another class first triggers class initialization,
		// which runs this block, so such a reader gets the number assigned here.
		app_notification_icon = 2130837507;
		channel_down = 2130837572;
		channel_up = 2130837574;
		ic_dialog_info = 2130837617;
		ic_media_ff = 2130837619;
		ic_media_pause = 2130837620;
		ic_media_play = 2130837621;
		ic_media_rec = 2130837622;
		ic_media_rew = 2130837623;
		ic_media_stop = 2130837624;
		ic_volume_down = 2130837626;
		ic_volume_off = 2130837627;
		ic_volume_up = 2130837628;
		missing_channel_icon = 2130837644;
		shutdown_offline = 2130837667;
		spinner_dropdown_item = 2130837690;
	}
}
