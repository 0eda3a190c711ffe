/*
 * Reads values from org.json objects and arrays without throwing, returning a fallback when the
 * container or key is null, the key is absent or the value has the wrong type. Strings fall back
 * to "", ints to 0 or a given default, and nested objects and arrays to null. Parsing a whole
 * string returns null for empty or malformed input.
 */
package com.mibelix.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON取值工具：缺少的键、类型不符或输入为空时不抛异常，返回默认值
 */
public class JsonUtil {

	private static final String TAG = "JsonUtil";

	/**
	 * 缺少或为null的键返回""
	 */
	public static String getString(JSONObject json, String key) {
		// isNull also covers an explicit JSON null, which optString would otherwise return as the
		// text "null".
		if (json == null || key == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	public static String getString(JSONArray array, int index) {
		// An index past the end also counts as null here, so it yields "" rather than throwing.
		if (array == null || array.isNull(index)) {
			return "";
		}
		return array.optString(index, "");
	}

	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}

	public static int getInt(JSONObject json, String key, int defaultValue) {
		if (json == null || key == null) {
			return defaultValue;
		}
		// optInt also converts numeric text: "42" gives 42, while "abc" gives defaultValue.
		return json.optInt(key, defaultValue);
	}

	public static JSONObject getJsonObject(JSONObject json, String key) {
		// Returns null when the key is absent or its value is not an object.
		return (json == null || key == null) ? null : json.optJSONObject(key);
	}

	public static JSONObject getJsonObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	public static JSONArray getJsonArray(JSONObject json, String key) {
		return (json == null || key == null) ? null : json.optJSONArray(key);
	}

	/**
	 * 无法解析为JSON对象时返回null
	 */
	public static JSONObject getJsonObjectFromString(String str) {
		// Empty or null input returns null without writing a warning.
		if (StringUtil.isEmptyOrNull(str)) {
			return null;
		}
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			// Only a warning is logged, and the caller must handle the null.
			Logger.w(TAG, String.format("not a json object: %s", e.getMessage()));
			return null;
		}
	}
}
