/*
 * Gives each named entry a fixed int identifier, so other code can name an entry by field instead
 * of writing a raw number. The class holds only static final int fields, with no methods and no
 * changing state, so no call order applies. Two declaration forms are mixed. Fields given a value
 * in their declaration are compile-time constants; blank finals assigned in static blocks are not.
 * Values lie between 2131099648 and 2131099968, and within each run of consecutive values the
 * names climb in alphabetical order, whatever order the fields are declared in.
 */
package com.ralteza;

/**
 * Final, so it cannot be subclassed; every member is static and is read through the class name.
 */
public final class AppResourceIds {

	/**
	 * The about_ entries fall in two runs: 2131099678 to 2131099682 (analytics,
	 * analytics_checkbox, contact_text, text, title) and 2131099831 to 2131099836
	 * (contact_button_interstitial, the four email fields, screen_banner), so a field's place in
	 * the file does not tell its number.
	 */
	public static final int about_analytics = 2131099678;
	public static final int about_analytics_checkbox = 2131099679;
	public static final int about_contact_button_interstitial = 2131099831;
	public static final int about_contact_text = 2131099680;
	public static final int about_email_address = 2131099832;
	/**
	 * Declared without a value and set in the static block below, so it is not a compile-time
	 * constant. Other classes read it at run time instead of copying 2131099833 into their own
	 * code. It cannot serve as a switch case label or an annotation value. Its first read from
	 * another class runs this class's static initialisers.
	 */
	public static final int about_email_chooser_title;
	static {
		about_email_chooser_title = 2131099833;
	}
	public static final int about_email_subject;
	static {
		about_email_subject = 2131099834;
	}
	public static final int about_email_type = 2131099835;
	public static final int about_screen_banner = 2131099836;
	public static final int about_text = 2131099681;
	public static final int about_title = 2131099682;
	/**
	 * accept (2131099837) and decline (2131099862) are separate entries in the later run, each
	 * placed by its alphabetical position rather than next to the other.
	 */
	public static final int accept = 2131099837;
	/**
	 * Like every *_key field here, this holds an int identifier, not key text; the text it stands
	 * for is not in this class.
	 */
	public static final int account_key;
	static {
		account_key = 2131099838;
	}
	public static final int ads_prefix;
	static {
		ads_prefix = 2131099839;
	}
	public static final int api_search_suffix = 2131099840;
	public static final int api_search_url = 2131099841;
	/**
	 * app_name (2131099683, early run) and application_name (2131099843, later run) are distinct
	 * identifiers; putting one in place of the other still compiles but refers to a different
	 * entry.
	 */
	public static final int app_name;
	static {
		app_name = 2131099683;
	}
	public static final int app_type;
	static {
		app_type = 2131099842;
	}
	public static final int application_name;
	static {
		application_name = 2131099843;
	}
	public static final int apps_screen_banner = 2131099844;
	/**
	 * Alphabetical order within the later run: apps_screen_banner is 2131099844, these two follow
	 * at 2131099845 and 2131099846, then auto_dialog_delay at 2131099847.
	 */
	public static final int auth_google_play_services_client_facebook_display_name = 2131099845;
	public static final int auth_google_play_services_client_google_display_name = 2131099846;
	public static final int auto_dialog_delay = 2131099847;
	public static final int bing_api_key;
	static {
		bing_api_key = 2131099848;
	}
	/**
	 * The channel_fragment_ fields take 2131099684 to 2131099690, and the two channel_timeour_
	 * fields continue at 2131099691 and 2131099692; callers must use the spelling exactly as
	 * declared.
	 */
	public static final int channel_fragment_confirm_button = 2131099684;
	public static final int channel_fragment_delete_button = 2131099685;
	public static final int channel_fragment_error_dialog_text = 2131099686;
	public static final int channel_fragment_error_dialog_title = 2131099687;
	public static final int channel_fragment_remote_pos = 2131099688;
	public static final int channel_fragment_spinner_title = 2131099689;
	public static final int channel_fragment_tv_channel_pos = 2131099690;
	public static final int channel_timeour_dialog_cancel_button = 2131099691;
	public static final int channel_timeour_dialog_confirm_button = 2131099692;
	/**
	 * The channel_zap_delay_ pair are blank finals at 2131099849 and 2131099850.
	 */
	public static final int channel_zap_delay_no_info;
	static {
		channel_zap_delay_no_info = 2131099849;
	}
	public static final int channel_zap_delay_with_info;
	static {
		channel_zap_delay_with_info = 2131099850;
	}
	public static final int child_safety_post_enter = 2131099693;
	public static final int child_safety_pre_enter = 2131099694;
	/**
	 * The four color_button_ fields run 2131099851 to 2131099854 in alphabetical order of the
	 * colour word: blue, green, red, yellow.
	 */
	public static final int color_button_blue;
	static {
		color_button_blue = 2131099851;
	}
	public static final int color_button_green;
	static {
		color_button_green = 2131099852;
	}
	public static final int color_button_red;
	static {
		color_button_red = 2131099853;
	}
	public static final int color_button_yellow;
	static {
		color_button_yellow = 2131099854;
	}
	/**
	 * command_timeout (2131099855), info_command_timeout (2131099880) and ir_command_timeout
	 * (2131099881) are three separate identifiers, not one value shared.
	 */
	public static final int command_timeout;
	static {
		command_timeout = 2131099855;
	}
	/**
	 * The common_ fields hold the lowest values and rise by one per declaration. This field is
	 * 2131099648, and common_open_on_phone ends the run at 2131099677, just before about_analytics
	 * at 2131099678.
	 */
	public static final int common_android_wear_notification_needs_update_text = 2131099648;
	public static final int common_android_wear_update_text = 2131099649;
	public static final int common_android_wear_update_title = 2131099650;
	public static final int common_google_play_services_api_unavailable_text = 2131099651;
	public static final int common_google_play_services_enable_button = 2131099652;
	public static final int common_google_play_services_enable_text = 2131099653;
	public static final int common_google_play_services_enable_title = 2131099654;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131099655;
	public static final int common_google_play_services_install_button = 2131099656;
	public static final int common_google_play_services_install_text_phone = 2131099657;
	public static final int common_google_play_services_install_text_tablet = 2131099658;
	public static final int common_google_play_services_install_title = 2131099659;
	public static final int common_google_play_services_invalid_account_text = 2131099660;
	public static final int common_google_play_services_invalid_account_title = 2131099661;
	public static final int common_google_play_services_needs_enabling_title = 2131099662;
	public static final int common_google_play_services_network_error_text = 2131099663;
	public static final int common_google_play_services_network_error_title = 2131099664;
	public static final int common_google_play_services_notification_needs_update_title = 2131099665;
	public static final int common_google_play_services_notification_ticker = 2131099666;
	public static final int common_google_play_services_sign_in_failed_text = 2131099667;
	public static final int common_google_play_services_sign_in_failed_title = 2131099668;
	public static final int common_google_play_services_unknown_issue = 2131099669;
	public static final int common_google_play_services_unsupported_text = 2131099670;
	public static final int common_google_play_services_unsupported_title = 2131099671;
	public static final int common_google_play_services_update_button = 2131099672;
	public static final int common_google_play_services_update_text = 2131099673;
	public static final int common_google_play_services_update_title = 2131099674;
	public static final int common_google_play_services_updating_text = 2131099675;
	public static final int common_google_play_services_updating_title = 2131099676;
	public static final int common_open_on_phone = 2131099677;
	/**
	 * The connection_ fields run 2131099856 to 2131099859: dst_port_b_sersies, dst_port_c_sersies,
	 * retries, socket_timeout; names are used as they stand.
	 */
	public static final int connection_dst_port_b_sersies;
	static {
		connection_dst_port_b_sersies = 2131099856;
	}
	public static final int connection_dst_port_c_sersies;
	static {
		connection_dst_port_c_sersies = 2131099857;
	}
	public static final int connection_retries = 2131099858;
	public static final int connection_socket_timeout;
	static {
		connection_socket_timeout = 2131099859;
	}
	public static final int contact_button = 2131099695;
	/**
	 * contact_subject_phone and contact_subject_tablet form a short run at 2131099812 and
	 * 2131099813, right after tv_connection_search_title (2131099811), far from contact_button
	 * (2131099695).
	 */
	public static final int contact_subject_phone = 2131099812;
	public static final int contact_subject_tablet = 2131099813;
	/**
	 * The four cookie_policy_ fields take 2131099696 to 2131099699.
	 */
	public static final int cookie_policy_accept_button = 2131099696;
	public static final int cookie_policy_details_button = 2131099697;
	public static final int cookie_policy_text = 2131099698;
	public static final int cookie_policy_title = 2131099699;
	public static final int create_calendar_message = 2131099860;
	public static final int create_calendar_title = 2131099861;
	public static final int decline = 2131099862;
	public static final int empty_string = 2131099863;
	public static final int export_file_type = 2131099864;
	public static final int faq_screen_banner = 2131099865;
	/**
	 * ga_appName and ga_trackingId (2131099866, 2131099867) keep mixed case; field names are
	 * case-sensitive.
	 */
	public static final int ga_appName = 2131099866;
	public static final int ga_trackingId = 2131099867;
	/**
	 * google_search_api_key and google_search_cx are blank finals at 2131099868 and 2131099869.
	 */
	public static final int google_search_api_key;
	static {
		google_search_api_key = 2131099868;
	}
	public static final int google_search_cx;
	static {
		google_search_cx = 2131099869;
	}
	public static final int grid_item_channel_name = 2131099700;
	public static final int grid_item_channel_tv_pos = 2131099701;
	/**
	 * Declared out of numeric order: hdmi_timeout (2131099870) sits below help_screen_banner
	 * (2131099871), matching alphabetical order of hdmi before help, so the order of declarations
	 * carries no meaning for the values.
	 */
	public static final int help_screen_banner = 2131099871;
	public static final int hdmi_timeout;
	static {
		hdmi_timeout = 2131099870;
	}
	public static final int iap_app_key;
	static {
		iap_app_key = 2131099872;
	}
	public static final int iap_key;
	static {
		iap_key = 2131099873;
	}
	/**
	 * The image_search_fragment_ fields are 2131099702 to 2131099704 in the early run, while
	 * image_search_engine, declared among them, is 2131099874 in the later run next to image_size
	 * (2131099875).
	 */
	public static final int image_search_fragment_gallery_button = 2131099702;
	public static final int image_search_fragment_gallery_title = 2131099703;
	public static final int image_search_engine = 2131099874;
	public static final int image_search_fragment_web_result_title = 2131099704;
	public static final int image_size;
	static {
		image_size = 2131099875;
	}
	public static final int image_thumb_url = 2131099876;
	public static final int image_url = 2131099877;
	/**
	 * The import_export_fragment_ fields fill 2131099705 to 2131099720, except
	 * export_send_mail_text at 2131099878, which sits in the later run just before
	 * import_name_default (2131099879).
	 */
	public static final int import_export_fragment_export_button = 2131099705;
	public static final int import_export_fragment_export_failed = 2131099706;
	public static final int import_export_fragment_export_filename_edittext_hint = 2131099707;
	public static final int import_export_fragment_export_filename_title = 2131099708;
	public static final int import_export_fragment_export_overwrite_text = 2131099709;
	public static final int import_export_fragment_export_progress = 2131099710;
	public static final int import_export_fragment_export_send_mail_text = 2131099878;
	public static final int import_export_fragment_export_success = 2131099711;
	public static final int import_export_fragment_export_title = 2131099712;
	public static final int import_export_fragment_import_button = 2131099713;
	public static final int import_export_fragment_import_failed = 2131099714;
	public static final int import_export_fragment_import_filename_edittext_hint = 2131099715;
	public static final int import_export_fragment_import_filename_title = 2131099716;
	public static final int import_export_fragment_import_overwrite_text = 2131099717;
	public static final int import_export_fragment_import_progress = 2131099718;
	public static final int import_export_fragment_import_success = 2131099719;
	public static final int import_export_fragment_import_title = 2131099720;
	public static final int import_name_default;
	static {
		import_name_default = 2131099879;
	}
	public static final int info_command_timeout;
	static {
		info_command_timeout = 2131099880;
	}
	public static final int ir_command_timeout;
	static {
		ir_command_timeout = 2131099881;
	}
	/**
	 * The ir_device_ fields run 2131099721 to 2131099729, with ir_hint_text at 2131099730.
	 * ir_device_selection_banner (2131099882), ir_learning_timeout (2131099883) and the ir_setup_
	 * pair (2131099884, 2131099885) belong to the later run.
	 */
	public static final int ir_device_audio = 2131099721;
	public static final int ir_device_cable_box = 2131099722;
	public static final int ir_device_confirm_button = 2131099723;
	public static final int ir_device_delete_button = 2131099724;
	public static final int ir_device_loading = 2131099725;
	public static final int ir_device_no_selection = 2131099726;
	public static final int ir_device_player = 2131099727;
	public static final int ir_device_search = 2131099728;
	public static final int ir_device_selection_banner = 2131099882;
	public static final int ir_device_tv = 2131099729;
	public static final int ir_hint_text = 2131099730;
	public static final int ir_learning_timeout;
	static {
		ir_learning_timeout = 2131099883;
	}
	public static final int ir_setup_banner = 2131099884;
	public static final int ir_setup_interstitial = 2131099885;
	public static final int main_control_panel_new_chanel = 2131099731;
	public static final int main_control_panel_options = 2131099732;
	public static final int main_control_panel_source = 2131099733;
	public static final int main_screen_banner = 2131099886;
	/**
	 * The media_btn_ fields run 2131099887 to 2131099893 (3d, ad, emanual, media_p, p_size,
	 * social, sub); all but media_p are blank finals.
	 */
	public static final int media_btn_3d;
	static {
		media_btn_3d = 2131099887;
	}
	public static final int media_btn_ad;
	static {
		media_btn_ad = 2131099888;
	}
	public static final int media_btn_emanual;
	static {
		media_btn_emanual = 2131099889;
	}
	public static final int media_btn_media_p = 2131099890;
	public static final int media_btn_p_size;
	static {
		media_btn_p_size = 2131099891;
	}
	public static final int media_btn_social;
	static {
		media_btn_social = 2131099892;
	}
	public static final int media_btn_sub;
	static {
		media_btn_sub = 2131099893;
	}
	public static final int movepad_open_timeout = 2131099894;
	public static final int new_channel_screen_banner = 2131099895;
	public static final int news_screen_banner = 2131099896;
	/**
	 * The digit fields are consecutive, so num_btn_n equals 2131099897 + n for n from 0 to 9; for
	 * example, 5 gives 2131099902. The run continues with ch_list, guide, menu, pre_ch and txt at
	 * 2131099907 to 2131099911.
	 */
	public static final int num_btn_0;
	static {
		num_btn_0 = 2131099897;
	}
	public static final int num_btn_1;
	static {
		num_btn_1 = 2131099898;
	}
	public static final int num_btn_2;
	static {
		num_btn_2 = 2131099899;
	}
	public static final int num_btn_3;
	static {
		num_btn_3 = 2131099900;
	}
	public static final int num_btn_4;
	static {
		num_btn_4 = 2131099901;
	}
	public static final int num_btn_5;
	static {
		num_btn_5 = 2131099902;
	}
	public static final int num_btn_6;
	static {
		num_btn_6 = 2131099903;
	}
	public static final int num_btn_7;
	static {
		num_btn_7 = 2131099904;
	}
	public static final int num_btn_8;
	static {
		num_btn_8 = 2131099905;
	}
	public static final int num_btn_9;
	static {
		num_btn_9 = 2131099906;
	}
	public static final int num_btn_ch_list;
	static {
		num_btn_ch_list = 2131099907;
	}
	public static final int num_btn_guide;
	static {
		num_btn_guide = 2131099908;
	}
	public static final int num_btn_menu;
	static {
		num_btn_menu = 2131099909;
	}
	public static final int num_btn_pre_ch;
	static {
		num_btn_pre_ch = 2131099910;
	}
	public static final int num_btn_txt;
	static {
		num_btn_txt = 2131099911;
	}
	/**
	 * The parse_ trio are blank finals at 2131099912 to 2131099914.
	 */
	public static final int parse_application_id;
	static {
		parse_application_id = 2131099912;
	}
	public static final int parse_client_key;
	static {
		parse_client_key = 2131099913;
	}
	public static final int parse_key;
	static {
		parse_key = 2131099914;
	}
	public static final int pre_hdmi_timeout;
	static {
		pre_hdmi_timeout = 2131099915;
	}
	/**
	 * The privacy_policy_ fields take 2131099734 to 2131099737, but api_url and button are
	 * compile-time constants while parse_constant and url are blank finals; a field's prefix does
	 * not tell which form it has.
	 */
	public static final int privacy_policy_api_url = 2131099734;
	public static final int privacy_policy_button = 2131099735;
	public static final int privacy_policy_parse_constant;
	static {
		privacy_policy_parse_constant = 2131099736;
	}
	public static final int privacy_policy_url;
	static {
		privacy_policy_url = 2131099737;
	}
	public static final int repeat_button_timeout;
	static {
		repeat_button_timeout = 2131099916;
	}
	public static final int retry_timeout = 2131099917;
	public static final int search_key;
	static {
		search_key = 2131099918;
	}
	/**
	 * The sensor_ fields are blank finals at 2131099919 to 2131099921.
	 */
	public static final int sensor_interval;
	static {
		sensor_interval = 2131099919;
	}
	public static final int sensor_x_threshold;
	static {
		sensor_x_threshold = 2131099920;
	}
	public static final int sensor_y_threshold;
	static {
		sensor_y_threshold = 2131099921;
	}
	public static final int setting_screen_banner = 2131099922;
	/**
	 * The settings_ title, summary and dialog fields fill 2131099738 to 2131099774 in the early
	 * run; the settings_key_ fields live apart, in the later run.
	 */
	public static final int settings_child_safty_lock_dialog_detail = 2131099738;
	public static final int settings_child_safty_lock_dialog_title = 2131099739;
	public static final int settings_child_safty_lock_summary = 2131099740;
	public static final int settings_child_safty_lock_title = 2131099741;
	public static final int settings_faq_summary = 2131099742;
	public static final int settings_faq_title = 2131099743;
	public static final int settings_fragment_about = 2131099744;
	public static final int settings_fragment_about_summary = 2131099745;
	public static final int settings_fragment_delete_button = 2131099746;
	public static final int settings_fragment_delete_channel_dialog_summary = 2131099747;
	public static final int settings_fragment_delete_channel_dialog_text = 2131099748;
	public static final int settings_fragment_delete_channel_dialog_title = 2131099749;
	public static final int settings_fragment_reject_button = 2131099750;
	public static final int settings_fragment_sensor = 2131099751;
	public static final int settings_fragment_sensor_summary = 2131099752;
	public static final int settings_help_summary = 2131099753;
	public static final int settings_help_title = 2131099754;
	public static final int settings_import_export_summary = 2131099755;
	public static final int settings_import_export_title = 2131099756;
	/**
	 * The settings_key_ fields run 2131099923 to 2131099937. start_behavior, switch_chanel and
	 * switch_channel_timeout (2131099934 to 2131099936) are blank finals, and the rest are
	 * constants.
	 */
	public static final int settings_key_about = 2131099923;
	public static final int settings_key_child_safety_lock = 2131099924;
	public static final int settings_key_delete_all_channels = 2131099925;
	public static final int settings_key_faq = 2131099926;
	public static final int settings_key_help = 2131099927;
	public static final int settings_key_import_export_channel = 2131099928;
	public static final int settings_key_more_apps = 2131099929;
	public static final int settings_key_news = 2131099930;
	public static final int settings_key_remove_ads = 2131099931;
	public static final int settings_key_sensor = 2131099932;
	public static final int settings_key_show_chanel_info = 2131099933;
	public static final int settings_key_start_behavior;
	static {
		settings_key_start_behavior = 2131099934;
	}
	public static final int settings_key_switch_chanel;
	static {
		settings_key_switch_chanel = 2131099935;
	}
	public static final int settings_key_switch_channel_timeout;
	static {
		settings_key_switch_channel_timeout = 2131099936;
	}
	public static final int settings_key_sync_watch = 2131099937;
	public static final int settings_more_apps_summary = 2131099757;
	public static final int settings_more_apps_title = 2131099758;
	public static final int settings_news_summary = 2131099759;
	public static final int settings_news_title = 2131099760;
	public static final int settings_remove_ads_summary = 2131099761;
	public static final int settings_remove_ads_title = 2131099762;
	public static final int settings_show_channel_info_summary = 2131099763;
	public static final int settings_show_channel_info_timout_detail = 2131099764;
	public static final int settings_show_channel_info_timout_summary = 2131099765;
	public static final int settings_show_channel_info_timout_title = 2131099766;
	public static final int settings_show_channel_info_title = 2131099767;
	public static final int settings_start_behavior_summary = 2131099768;
	public static final int settings_start_behavior_title = 2131099769;
	public static final int settings_sub_title_general_settings = 2131099770;
	public static final int settings_switch_channel_summary = 2131099771;
	public static final int settings_switch_channel_title = 2131099772;
	public static final int settings_sync_watch_summary = 2131099773;
	public static final int settings_sync_watch_title = 2131099774;
	/**
	 * The smart_tv_ fields take 2131099775 to 2131099781. exit, return, smart and tools are blank
	 * finals, while clear_text, send_text and edittext_hint are constants.
	 */
	public static final int smart_tv_button_clear_text = 2131099775;
	public static final int smart_tv_button_exit;
	static {
		smart_tv_button_exit = 2131099776;
	}
	public static final int smart_tv_button_return;
	static {
		smart_tv_button_return = 2131099777;
	}
	public static final int smart_tv_button_send_text = 2131099778;
	public static final int smart_tv_button_smart;
	static {
		smart_tv_button_smart = 2131099779;
	}
	public static final int smart_tv_button_tools;
	static {
		smart_tv_button_tools = 2131099780;
	}
	public static final int smart_tv_edittext_hint = 2131099781;
	/**
	 * source_button_config_ sits at 2131099782 and 2131099783. The other source_ fields run
	 * 2131099938 to 2131099946, with source_screen_banner at 2131099945 between pc and tv.
	 */
	public static final int source_button_config_confirm_button = 2131099782;
	public static final int source_button_config_reject_button = 2131099783;
	public static final int source_comp = 2131099938;
	public static final int source_ext = 2131099939;
	public static final int source_hdmi1 = 2131099940;
	public static final int source_hdmi2 = 2131099941;
	public static final int source_hdmi3 = 2131099942;
	public static final int source_hdmi4 = 2131099943;
	public static final int source_pc = 2131099944;
	public static final int source_screen_banner = 2131099945;
	public static final int source_tv = 2131099946;
	public static final int store_picture_message = 2131099947;
	public static final int store_picture_title = 2131099948;
	/**
	 * Every tab_ field except tab_shortcut_launcher_banner has a partner without the prefix, e.g.
	 * tab_about_screen_banner (2131099950) and about_screen_banner (2131099836); the tab_ fields
	 * run from 2131099949 to 2131099965.
	 */
	public static final int tab_about_contact_button_interstitial = 2131099949;
	public static final int tab_about_screen_banner = 2131099950;
	public static final int tab_apps_screen_banner = 2131099951;
	public static final int tab_faq_screen_banner = 2131099952;
	public static final int tab_help_screen_banner = 2131099953;
	public static final int tab_ir_device_selection_banner = 2131099954;
	public static final int tab_ir_setup_banner = 2131099955;
	public static final int tab_ir_setup_interstitial = 2131099956;
	public static final int tab_main_screen_banner = 2131099957;
	public static final int tab_new_channel_screen_banner = 2131099958;
	public static final int tab_news_screen_banner = 2131099959;
	public static final int tab_setting_screen_banner = 2131099960;
	public static final int tab_shortcut_launcher_banner = 2131099961;
	public static final int tab_source_screen_banner = 2131099962;
	public static final int tab_tutorial_interstitial = 2131099963;
	public static final int tab_tv_discovery_failed_interstitial = 2131099964;
	public static final int tab_tv_discovery_screen_banner = 2131099965;
	/**
	 * The tasker_plugin_ fields fill 2131099814 to 2131099823; the three prefix_ fields are blank
	 * finals.
	 */
	public static final int tasker_plugin_cancel_button = 2131099814;
	public static final int tasker_plugin_channel_number_hint = 2131099815;
	public static final int tasker_plugin_channels = 2131099816;
	public static final int tasker_plugin_commands = 2131099817;
	public static final int tasker_plugin_confirm_button = 2131099818;
	public static final int tasker_plugin_prefix_channel;
	static {
		tasker_plugin_prefix_channel = 2131099819;
	}
	public static final int tasker_plugin_prefix_command;
	static {
		tasker_plugin_prefix_command = 2131099820;
	}
	public static final int tasker_plugin_prefix_source;
	static {
		tasker_plugin_prefix_source = 2131099821;
	}
	public static final int tasker_plugin_sources = 2131099822;
	public static final int tasker_plugin_titel = 2131099823;
	/**
	 * The tutorial_ fields run 2131099784 to 2131099793, except tutorial_interstitial at
	 * 2131099966 in the later run.
	 */
	public static final int tutorial_button = 2131099784;
	public static final int tutorial_channel_button_text = 2131099785;
	public static final int tutorial_finish_button = 2131099786;
	public static final int tutorial_interstitial = 2131099966;
	public static final int tutorial_power_button_red_text = 2131099787;
	public static final int tutorial_power_button_text = 2131099788;
	public static final int tutorial_settings_button_text = 2131099789;
	public static final int tutorial_summary_text = 2131099790;
	public static final int tutorial_summary_title = 2131099791;
	public static final int tutorial_welcome_text = 2131099792;
	public static final int tutorial_welcome_title = 2131099793;
	/**
	 * The tv_connection_ fields run 2131099794 to 2131099811, except the three fragment_selection_
	 * fields at 2131099824 to 2131099826.
	 */
	public static final int tv_connection_automatical_discovery = 2131099794;
	public static final int tv_connection_current_state_title = 2131099795;
	public static final int tv_connection_fragment_end_connection_button = 2131099796;
	public static final int tv_connection_fragment_function_button_automatic = 2131099797;
	public static final int tv_connection_fragment_function_button_disconnect = 2131099798;
	public static final int tv_connection_fragment_function_button_manual = 2131099799;
	public static final int tv_connection_fragment_selection_infrared = 2131099824;
	public static final int tv_connection_fragment_selection_network = 2131099825;
	public static final int tv_connection_fragment_selection_title = 2131099826;
	/**
	 * state_connected (2131099800) and state_connected_with_device (2131099801) are different
	 * entries, and only the first is a blank final.
	 */
	public static final int tv_connection_fragment_state_connected;
	static {
		tv_connection_fragment_state_connected = 2131099800;
	}
	public static final int tv_connection_fragment_state_connected_with_device = 2131099801;
	public static final int tv_connection_fragment_state_connecting = 2131099802;
	public static final int tv_connection_fragment_state_not_connected;
	static {
		tv_connection_fragment_state_not_connected = 2131099803;
	}
	public static final int tv_connection_fragment_wifi_off_error = 2131099804;
	public static final int tv_connection_manual_discovery = 2131099805;
	public static final int tv_connection_manual_discovery_textfield_hint = 2131099806;
	public static final int tv_connection_manual_error_dialog_button = 2131099807;
	public static final int tv_connection_manual_error_dialog_text = 2131099808;
	public static final int tv_connection_manual_error_dialog_title = 2131099809;
	public static final int tv_connection_search_list_empty_view_text = 2131099810;
	public static final int tv_connection_search_title = 2131099811;
	/**
	 * The tv_discovery_ pair hold the highest values in the class, 2131099967 and 2131099968.
	 */
	public static final int tv_discovery_failed_interstitial = 2131099967;
	public static final int tv_discovery_screen_banner = 2131099968;
	/**
	 * The widget_ fields run 2131099827 to 2131099830 and end the early run, just below
	 * about_contact_button_interstitial at 2131099831.
	 */
	public static final int widget_channel_dark = 2131099827;
	public static final int widget_channel_light = 2131099828;
	public static final int widget_dark = 2131099829;
	public static final int widget_light = 2131099830;
}
