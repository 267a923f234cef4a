/*
 * Keeps the current pay type and subtype in static state. setType replaces both, and getPayType
 * joins their enum names with an underscore, for example sms_mm.
 */
package com.privivex.util;

import android.app.Activity;

/**
 * 当前的计费方式, 随计费结果一起上报
 */
public class Control {

	public enum emType { sms }

	public enum emChildType { mm, wo, lovegame }

	private static emType type = emType.sms;
	private static emChildType childType = emChildType.mm;

	// 非联通、非电信时按移动处理
	public static void init(Activity act) {
		setType(emType.sms, emChildType.mm);
	}

	public static void setType(emType _type, emChildType _childType) {
		type = _type;
		childType = _childType;
	}

	public static String getPayType() {
		return type + "_" + childType;
	}
}
