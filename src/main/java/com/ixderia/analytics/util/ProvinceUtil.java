/*
 * Maps an ICCID to a two-digit province code, or to the matching province name, using three lookup
 * tables that a single static init() fills from '#'-separated strings. init() must run first:
 * until provinceJson has entries, getProvinceId returns "00". getProvinceId reads the sixth ICCID
 * digit to pick a branch. Some branches copy digits straight from the ICCID; others map an ICCID
 * segment to a province name through uniJson or netJson, then map that name to its code through
 * provinceJson. getProvinceString reverses the last step to turn the code back into a name.
 */
package com.ixderia.analytics.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceUtil {

	/**
	 * Maps each province name to its two-digit code; shared, static state that getProvinceId and
	 * getProvinceString both read.
	 */
	static JSONObject provinceJson = new JSONObject();
	static JSONObject uniJson = new JSONObject();
	static JSONObject netJson = new JSONObject();

	public static void init() {

		try {
			// Each entry is a name followed by exactly two code digits, so the loop below splits
			// every entry at its length minus 2.
			String provinceStr = "北京01#天津02#河北03#山西04#内蒙古05#辽宁06#吉林07#黑龙江08#上海09#江苏10" + "#浙江11#安徽12#福建13#江西14#山东15#河南16#湖北17#湖南18#广东19#广西20#海南21#四川22#贵州23#云南24" + "#西藏25#陕西26#甘肃27#青海28#宁夏29#新疆30#重庆31";

			String strUni = "10内蒙古#11北京#13天津#17山东#18河北#19山西#30安徽 #31上海#34江苏#36浙江#38福建 #50海南#51广东#59广西#70青海#71湖北#74湖南 #75江西#76河南#79西藏#81四川#83重庆#84陕西#85贵州#86云南 #87甘肃 #88宁夏#89新疆 #90吉林 #91辽宁 #97黑龙江";
			String strNet = "010,北京#020,广东#021,上海#022,天津#023,重庆#024,辽宁#025,江苏#027,湖北#028,四川#029,陕西#31,河北#34,山西#35,山西#37,河南#39,河南#41,辽宁#42,辽宁#43,吉林#45,黑龙江#46,黑龙江#47,内蒙古#48,内蒙古#51,江苏#52,江苏#53,山东#63,山东#55,安徽#56,安徽#57,浙江#58,浙江#59,福建#71,湖北#72,湖北#73,湖南#74,湖南#75,广东#66,广东#77,广西#79,江西#70,江西#81,四川#82,四川#83,四川#85,贵州#87,云南#88,云南#69,云南#891,西藏#898,海南#91,陕西#93,甘肃#94,甘肃#95,宁夏#97,青海#90,新疆#99,新疆";
			// Removing spaces matters most for strUni, whose entries carry stray trailing spaces
			// that would otherwise become part of the province names used as lookup keys.
			String[] provinceArray = provinceStr.trim().replaceAll(" ", "").split("#");
			for (String s : provinceArray) {
				String proStr = s.substring(0, s.length() - 2);
				String proNum = s.substring(s.length() - 2);
				provinceJson.put(proStr, proNum);
			}
			String[] uniArray = strUni.trim().replaceAll(" ", "").split("#");
			for (String s : uniArray) {
				// An entry shaped like "10name" splits into key "10" and value "name"; the keys
				// are always two digits.
				String key = s.substring(0, 2);
				String value = s.substring(2, s.length());
				uniJson.put(key, value);
			}
			String[] netArray = strNet.trim().replaceAll(" ", "").split("#");
			for (String s : netArray) {
				String[] keyValue = s.split(",");
				// An entry without a comma stops init at that point, so netJson keeps only the
				// entries parsed before it.
				if (keyValue == null || keyValue.length < 2) {
					SGLog.e("", "解析电信字符串出错");
					return;
				}
				netJson.put(keyValue[0], keyValue[1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getProvinceId(String ICCID) {
		String strId = "00";
		// Before init() runs, every ICCID yields "00".
		if (provinceJson == null || provinceJson.length() == 0) {
			SGLog.e("ProvinceUtil", "ProvinceUtil not init");
			return strId;
		}
		try {
			// Shorter inputs are rejected so that the two-digit cuts at indexes 8 to 11 stay in
			// range.
			if (Utils.isEmpty(ICCID) || ICCID.length() <= 11) {
				return strId;
			}
			// ICCID 第6位表示运营商
			int carrir = Character.getNumericValue(ICCID.charAt(5));
			String provinceName = "";
			String uniID = "";
			String netID = "";
			String netId_3 = "";

			switch (carrir) {
			case 0:
				// Cases 0 and 2 take ICCID digits 9 and 10 as the code directly, whether or not
				// that code is in provinceJson.
				strId = ICCID.substring(8, 10);
				break;
			case 1:
				uniID = ICCID.substring(9, 11);
				// org.json get() throws JSONException on a missing key, so an unknown segment
				// reaches the catch below and returns "00".
				provinceName = (String) provinceJson.get((String) uniJson.get(uniID));
				if (!Utils.isEmpty(provinceName)) {
					strId = provinceName;
				}
				break;
			case 2:
				strId = ICCID.substring(8, 10);
				break;
			case 3:
				netID = ICCID.substring(9, 13);
				// Four digits are read from index 9, for example "0371". "1010" maps to key "010".
				// "102x" maps to the three-digit key "02x". For a leading "0", "0371" gives "371"
				// and then the key "37". "0898" gives "898", and any other "089x" gives "891". Any
				// other prefix leaves "00".
				if (netID.startsWith("1010")) {
					strId = (String) provinceJson.get((String) netJson.get("010"));
				} else if (netID.startsWith("102")) {
					netId_3 = netID.substring(1, 4);
					strId = (String) provinceJson.get((String) netJson.get(netId_3));
				} else if (netID.startsWith("0")) {
					netId_3 = netID.substring(1, 4);
					if (netId_3.startsWith("89")) {
						if (netId_3.endsWith("8")) {
							strId = (String) provinceJson.get((String) netJson.get("898"));
						} else {
							strId = (String) provinceJson.get((String) netJson.get("891"));
						}
					} else {
						SGLog.i("3", netId_3.substring(0, 2));
						strId = (String) provinceJson.get((String) netJson.get(netId_3.substring(0, 2)));
					}
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strId;
	}

	/**
	 * Returns the name whose code equals getProvinceId's result; "Unkow" is returned when the id
	 * is "00" or when no name has that code, such as raw digits from carrier cases 0 and 2.
	 */
	public static String getProvinceString(String ICCID) {
		String value = getProvinceId(ICCID);
		if (!value.equals("00")) {
			Iterator<String> iter = provinceJson.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				String v;
				try {
					v = provinceJson.getString(key);
					if (value.equals(v)) {
						return key;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return "Unkow";
		} else {
			return "Unkow";
		}
	}

}
