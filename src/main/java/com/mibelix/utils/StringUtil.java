/*
 * Static string helpers for ${key} substitution, shortening text in the middle and fetching
 * resource strings.
 */
package com.mibelix.utils;

import android.content.Context;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 变量写法：${key}
	 */
	private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{([^}]+)\\}");

	public static boolean isEmptyOrNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 用variables中的值替换text中的${key}；没有值的变量原样保留
	 */
	public static String replaceVariables(String text, Map<String, String> variables) {
		if (text == null || variables == null) {
			return text;
		}
		// For example, "Hi ${name} ${x}" with name=Ann gives "Hi Ann ${x}".
		Matcher matcher = VARIABLE_PATTERN.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String value = variables.get(matcher.group(1));
			// quoteReplacement keeps any $ or \ in a value literal instead of reading it as a
			// group reference. An unknown key re-inserts its own matched text.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 长于maxLength时只保留开头和末尾tailLength个字符，中间以...代替
	 */
	public static String subCenterString(String str, int maxLength, int tailLength) {
		if (str == null || str.length() <= maxLength) {
			return str;
		}
		// With length 20, maxLength 10 and tailLength 3, the head is 7, giving 7+3+3=13
		// characters, so the ellipsis makes the result longer than maxLength.
		int headLength = Math.max(0, maxLength - tailLength);
		return str.substring(0, headLength) + "..." + str.substring(str.length() - tailLength);
	}

	public static String localizedString(Context context, int resId) {
		return context.getString(resId);
	}
}
