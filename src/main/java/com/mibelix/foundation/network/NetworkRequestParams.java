/*
 * Collects request fields in three insertion-ordered maps. NetworkManager reads them through the
 * getters to build a query string, a form body or a multipart body.
 */
package com.mibelix.foundation.network;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文本字段、多值字段和文件字段；值为null的字段不保存。含文件时按multipart/form-data发送
 */
public class NetworkRequestParams {

	/**
	 * Putting an existing key replaces its value but keeps the key's first position, since
	 * LinkedHashMap order follows first insertion.
	 */
	protected final Map<String, String> mUrlParams = new LinkedHashMap<String, String>();

	protected final Map<String, ArrayList<String>> mUrlParamsWithArray = new LinkedHashMap<String, ArrayList<String>>();

	protected final Map<String, File> mFileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			mUrlParams.put(key, value);
		}
	}

	public void put(String key, ArrayList<String> values) {
		if (key != null && values != null) {
			// The list is stored by reference, so later changes to it still show up in the
			// request.
			mUrlParamsWithArray.put(key, values);
		}
	}

	/**
	 * @throws FileNotFoundException 文件不存在时
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (key == null || file == null) {
			return;
		}
		// isFile is false for both directories and missing paths, so both are rejected here
		// instead of when the body is built.
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		mFileParams.put(key, file);
	}

	/**
	 * The getters return the live maps, not copies.
	 */
	public Map<String, String> getUrlParams() {
		return mUrlParams;
	}

	public Map<String, ArrayList<String>> getUrlParamsWithArray() {
		return mUrlParamsWithArray;
	}

	public Map<String, File> getFileParams() {
		return mFileParams;
	}

	@Override
	public String toString() {
		// Values are not URL-encoded here. For example, a=1, tags [x, y] and file p.jpg give
		// "a=1&tags=[x, y]&photo=FILE:p.jpg" when the file key is photo.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : mUrlParams.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
		}
		for (Map.Entry<String, ArrayList<String>> entry : mUrlParamsWithArray.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
		}
		for (Map.Entry<String, File> entry : mFileParams.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append("=FILE:").append(entry.getValue().getName());
		}
		return sb.toString();
	}
}
