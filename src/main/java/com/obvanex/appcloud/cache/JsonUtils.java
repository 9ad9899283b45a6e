/*
 * Null-tolerant wrappers over org.json. Each getter returns the given default, or null, when the
 * object or array is null. Otherwise it defers to the opt methods, which also fall back on a
 * missing key or a value of the wrong type.
 */
package com.obvanex.appcloud.cache;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 取值工具：参数为 null、没有该键或类型不符时返回默认值
 */
public final class JsonUtils {

	/** 解析 JSON 对象文本，失败时返回 null */
	public static JSONObject parseObject(String text) {
		try {
			// Null text and malformed JSON both give null, as does text holding a top-level array.
			return text == null ? null : new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getString(JSONObject o, String key, String def) {
		return opt(o, key, def);
	}

	public static int getInt(JSONObject o, String key, int def) {
		return opt(o, key, def);
	}

	public static long getLong(JSONObject o, String key, long def) {
		return o == null ? def : o.optLong(key, def);
	}

	public static JSONObject getJsonObject(JSONObject o, String key) {
		return o == null ? null : o.optJSONObject(key);
	}

	public static JSONObject getJsonObject(JSONArray a, int index) {
		return a == null ? null : a.optJSONObject(index);
	}

	/** 字符串值；JSON null 也返回默认值 */
	public static String opt(JSONObject o, String key, String def) {
		// isNull is true for a missing key or JSON null, so {"k":null} gives def rather than the
		// text "null".
		if (o == null || o.isNull(key))
			return def;
		return o.optString(key, def);
	}

	public static int opt(JSONObject o, String key, int def) {
		return o == null ? def : o.optInt(key, def);
	}

	public static boolean opt(JSONObject o, String key, boolean def) {
		return o == null ? def : o.optBoolean(key, def);
	}

	public static JSONArray opt(JSONObject o, String key, JSONArray def) {
		JSONArray a = o == null ? null : o.optJSONArray(key);
		return a == null ? def : a;
	}

	/** 数组第一项（字符串），没有时返回 null */
	public static String optFirstString(JSONArray a) {
		// An empty array or a null first element gives null; a number first element comes back as
		// its text.
		return a == null || a.isNull(0) ? null : a.optString(0, null);
	}

	public static int optInt(JSONArray a, int index, int def) {
		return a == null ? def : a.optInt(index, def);
	}

	/** 数组中的数值，没有时为 0 */
	public static float optNumber(JSONArray a, int index) {
		// Missing or non-numeric entries give 0, and doubles are narrowed to float.
		return a == null ? 0f : (float) a.optDouble(index, 0);
	}

	/** 数组转为 int[]，数组为 null 时返回 null */
	public static int[] toIntArray(JSONArray a) {
		if (a == null)
			return null;
		int[] r = new int[a.length()];
		for (int i = 0; i < r.length; i++)
			r[i] = a.optInt(i);
		return r;
	}
}
