/*
 * Pairs each int array of attribute identifiers with index fields that name positions in it, so
 * code can pick an element through a named index rather than a bare number. An index field belongs
 * to the array named by its prefix; for example, AdsAttrs_adUnitId (2) picks AdsAttrs[2], which is
 * 2130771970. Across the six arrays, the elements run from 2130771968 to 2130771989 without gaps,
 * in declaration order.
 */
package com.ralteza;

public final class StyleableAttrIds {

	public static final int[] AdsAttrs = { 2130771968, 2130771969, 2130771970 };
	public static final int AdsAttrs_adSize = 0;
	public static final int AdsAttrs_adSizes = 1;
	public static final int AdsAttrs_adUnitId = 2;
	/**
	 * An index must stay below its array's length; CustomSpinner has one element, so 0 is its only
	 * valid index.
	 */
	public static final int[] CustomSpinner = { 2130771971 };
	public static final int CustomSpinner_dialogWidth = 0;
	public static final int[] LoadingImageView = { 2130771972, 2130771973, 2130771974 };
	/**
	 * Indices are not declared in ascending order: imageAspectRatioAdjust is 0 (2130771972) and
	 * circleCrop is 2 (2130771974).
	 */
	public static final int LoadingImageView_circleCrop = 2;
	public static final int LoadingImageView_imageAspectRatio = 1;
	public static final int LoadingImageView_imageAspectRatioAdjust = 0;
	public static final int[] MultiTouchPanel = { 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984 };
	/**
	 * The ten MultiTouchPanel index fields are blank finals that cover 0 to 9 once each. For
	 * example, hapticFeedback (9) picks the last element, 2130771984, and activationTimeout (6)
	 * picks 2130771981.
	 */
	public static final int MultiTouchPanel_activationTimeout;
	static {
		MultiTouchPanel_activationTimeout = 6;
	}
	public static final int MultiTouchPanel_centerImageResource;
	static {
		MultiTouchPanel_centerImageResource = 0;
	}
	public static final int MultiTouchPanel_centerImageResourceActive;
	static {
		MultiTouchPanel_centerImageResourceActive = 1;
	}
	public static final int MultiTouchPanel_centerRotateImageResource;
	static {
		MultiTouchPanel_centerRotateImageResource = 2;
	}
	public static final int MultiTouchPanel_deactivationTimeout;
	static {
		MultiTouchPanel_deactivationTimeout = 5;
	}
	public static final int MultiTouchPanel_hapticFeedback;
	static {
		MultiTouchPanel_hapticFeedback = 9;
	}
	public static final int MultiTouchPanel_orientation;
	static {
		MultiTouchPanel_orientation = 7;
	}
	public static final int MultiTouchPanel_touchPointDrawables;
	static {
		MultiTouchPanel_touchPointDrawables = 4;
	}
	public static final int MultiTouchPanel_touchPointNumber;
	static {
		MultiTouchPanel_touchPointNumber = 3;
	}
	public static final int MultiTouchPanel_touchPointSelectedBackground;
	static {
		MultiTouchPanel_touchPointSelectedBackground = 8;
	}
	public static final int[] SmartActionBarLayout = { 2130771985, 2130771986 };
	/**
	 * closeTouchArea (0) picks 2130771985 and openTouchArea (1) picks 2130771986.
	 */
	public static final int SmartActionBarLayout_closeTouchArea;
	static {
		SmartActionBarLayout_closeTouchArea = 0;
	}
	public static final int SmartActionBarLayout_openTouchArea;
	static {
		SmartActionBarLayout_openTouchArea = 1;
	}
	public static final int[] TouchPadView = { 2130771987, 2130771988, 2130771989 };
	/**
	 * backgroundImage (0) picks 2130771987 and activeBackgroundImage (1) picks 2130771988, though
	 * the two are declared in the opposite order.
	 */
	public static final int TouchPadView_activeBackgroundImage = 1;
	public static final int TouchPadView_backgroundImage = 0;
	public static final int TouchPadView_touchPointDrawable = 2;
}
