package com.fenrevan.finaassistant.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（用系统 ICU 的汉字-拉丁转写），如 "中国银行" 得 "zhongguoyinxing"；非汉字原样保留。
 */
public class PinyinUtil {

	private static PinyinUtil instance;
	private final Transliterator transliterator;

	private PinyinUtil() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized PinyinUtil getInstance() {
		if (instance == null) {
			instance = new PinyinUtil();
		}
		return instance;
	}

	/**
	 * 返回不带声调、不带空格的小写拼音
	 */
	public String toPinyin(String text) {
		return transliterator.transliterate(text).replace(" ", "");
	}
}
