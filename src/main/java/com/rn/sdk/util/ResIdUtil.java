/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier, with one
 * wrapper per resource type. It also builds the attribute id array for the custom edit view and
 * maps each attribute name to its index in that array. The name map and the array order must
 * agree, so getCustomAttrsId can locate a value in attributes read with that array.
 */
package com.rn.sdk.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ResIdUtil {

	/**
	 * Each name maps to its index in the array from getCustomEditAttrIdentifiers. Those indices are
	 * in alphabetical order of name and must stay in step with that array.
	 */
	private static Map<String, Integer> RNCUSTOMATTRS = new HashMap<String, Integer>();
	static {
		RNCUSTOMATTRS.put("rn_et_hint", 0);
		RNCUSTOMATTRS.put("rn_input_type", 1);
		RNCUSTOMATTRS.put("rn_left_icon", 2);
		RNCUSTOMATTRS.put("rn_right_icon", 3);
		RNCUSTOMATTRS.put("rn_setting_icon", 4);
		RNCUSTOMATTRS.put("rn_text_color", 5);
		RNCUSTOMATTRS.put("rn_text_content", 6);
		RNCUSTOMATTRS.put("rn_title", 7);
	}

	/**
	 * 获取自定义EditView属性
	 */
	public static int[] getCustomEditAttrIdentifiers(Context context) {
		String componentPackage = context.getPackageName();

		// Names take the "package:name" form, which getIdentifier parses itself; lookups run in a
		// different order from the returned array, which is what counts.
		int leftIconId = ResIdUtil.getAttrResId(context, componentPackage + ":rn_left_icon");
		int rightIconId = ResIdUtil.getAttrResId(context, componentPackage + ":rn_right_icon");
		int etHintId = ResIdUtil.getAttrResId(context, componentPackage + ":rn_et_hint");
		int inputTypeId = ResIdUtil.getAttrResId(context, componentPackage + ":rn_input_type");

        int textColorId = ResIdUtil.getAttrResId(context, componentPackage + ":rn_text_color");
        int textContentId = ResIdUtil.getAttrResId(context, componentPackage + ":rn_text_content");
        int titleId = ResIdUtil.getAttrResId(context, componentPackage + ":rn_title");
        int settingIconId = ResIdUtil.getAttrResId(context, componentPackage + ":rn_setting_icon");

		// Alphabetical order, matching RNCUSTOMATTRS: e.g. settingIconId sits at index 4, as does
		// "rn_setting_icon"; an attribute that isn't found leaves 0 in its slot.
		return new int[] { etHintId, inputTypeId, leftIconId, rightIconId,
                settingIconId, textColorId, textContentId, titleId };
	}

	/**
	 * Returns the array index for a known name, e.g. "rn_title" gives 7, and -1 for any other
	 * name.
	 */
	public static int getCustomAttrsId(String attrName) {
		int id = -1;
		if (RNCUSTOMATTRS.containsKey(attrName)) {
			id = RNCUSTOMATTRS.get(attrName);
		}
		return id;
	}

	public static int getLayoutResId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getIdResId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getDrawableResId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getStyleResId(Context context, String name) {
		return getResId(context, name, "style");
	}

	public static int getStringResId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getColorResId(Context context, String name) {
		return getResId(context, name, "color");
	}

	public static int getAttrResId(Context context, String name) {
		return getResId(context, name, "attr");
	}

	/**
	 * getIdentifier returns 0 when nothing matches, which ToastUtil.showError tests for.
	 */
	private static int getResId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType,
				context.getPackageName());
	}
}
