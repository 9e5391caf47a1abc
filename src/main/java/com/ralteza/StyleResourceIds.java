/*
 * Names a set of int style identifiers, with no methods, ranging from 2131492871 to 2131492903
 * with gaps; for example, 2131492874 and 2131492877 are not used.
 */
package com.ralteza;

public final class StyleResourceIds {

	public static final int editText = 2131492875;
	/**
	 * The lowest value in this class. As a blank final set in the static block below, it is read
	 * at run time rather than copied into callers, unlike its neighbours.
	 */
	public static final int SpinnerDialogTheme;
	static {
		SpinnerDialogTheme = 2131492871;
	}
	public static final int Theme_IAPTheme = 2131492872;
	public static final int textAppereanceDialogButton = 2131492876;
	public static final int textAppereanceDialogTitle = 2131492878;
	public static final int textAppereanceFragmentSubTitle = 2131492879;
	public static final int textAppereanceGridChannelNameText = 2131492882;
	public static final int textAppereanceListItemSubTitle = 2131492884;
	public static final int textAppereanceListItemTitle = 2131492885;
	public static final int textAppereanceNormalTextBoldBlue = 2131492887;
	public static final int textAppereanceNotificationSubTitle = 2131492888;
	public static final int textAppereanceNotificationTitle = 2131492889;
	public static final int textAppereanceSettingsDescriptionText = 2131492892;
	public static final int textAppereanceSettingsTitleText = 2131492893;
	public static final int textAppereanceSmallText = 2131492895;
	public static final int textAppereanceTutorialText = 2131492900;
	public static final int textAppereanceTutorialTitle = 2131492901;
	public static final int textAppereanceWidgetDarkGridChannelNameText = 2131492902;
	public static final int textAppereanceWidgetLightGridChannelNameText = 2131492903;
	/**
	 * Declared last but numbered 2131492873, between Theme_IAPTheme (2131492872) and editText
	 * (2131492875).
	 */
	public static final int Widget_Spinner = 2131492873;
}
