// Stand-in for the Easemob IM SDK Hanzi-to-pinyin helper: splits a string into tokens whose
// target is the pinyin initial of a Chinese character (GB2312 level-1 table) or the text itself.
package com.easemob.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class HanziToPinyin {

	/** 每个拼音首字母在 GB2312 一级汉字中的第一个字（一级汉字按拼音排序） */
	private static final String BOUNDARY_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final String BOUNDARY_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** 一级汉字结束（不含） */
	private static final int LEVEL1_END = 0xD7FA;

	private static HanziToPinyin sInstance;

	private final Charset mGb2312 = Charset.forName("GB2312");
	private final int[] mBoundaries = new int[BOUNDARY_CHARS.length()];

	/**
	 * Token has no type field here, unlike the SDK's, which also carries a LATIN, PINYIN or
	 * UNKNOWN type.
	 */
	public static class Token {
		public String source;
		public String target;

		Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		for (int i = 0; i < BOUNDARY_CHARS.length(); i++) {
			mBoundaries[i] = gbCode(BOUNDARY_CHARS.charAt(i));
		}
	}

	public static synchronized HanziToPinyin getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyin();
		}
		return sInstance;
	}

	/**
	 * 汉字各成一个 token（target 为拼音首字母）；连续的其他字符合成一个 token（target 为原文）。
	 */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null) {
			return tokens;
		}
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String initial = initialOf(c);
			if (initial == null) {
				other.append(c);
				continue;
			}
			if (other.length() > 0) {
				tokens.add(new Token(other.toString(), other.toString()));
				other.setLength(0);
			}
			// The target is only the upper-case initial letter, unlike the SDK's HanziToPinyin,
			// whose target is the character's full pinyin.
			tokens.add(new Token(String.valueOf(c), initial));
		}
		if (other.length() > 0) {
			tokens.add(new Token(other.toString(), other.toString()));
		}
		return tokens;
	}

	/** 一级汉字的拼音首字母，其他字符为 null */
	private String initialOf(char c) {
		if (c < 0x4E00 || c > 0x9FA5) {
			return null;
		}
		int code = gbCode(c);
		if (code < mBoundaries[0] || code >= LEVEL1_END) {
			return null;
		}
		int i = mBoundaries.length - 1;
		while (code < mBoundaries[i]) {
			i--;
		}
		return String.valueOf(BOUNDARY_LETTERS.charAt(i));
	}

	private int gbCode(char c) {
		byte[] b = String.valueOf(c).getBytes(mGb2312);
		return b.length == 2 ? ((b[0] & 0xFF) << 8) | (b[1] & 0xFF) : -1;
	}
}
