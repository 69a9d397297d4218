/*
 * Converts Chinese text to pinyin with pinyin4j, one character at a time through spell. spell
 * yields the first lowercase, toneless reading, or the character itself when none exists. The
 * public methods build the full spelling, the initials, or a single upper-case initial on top of
 * that. A null src throws from toCharArray.
 */
package com.melnetix.app.test;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** 汉字转拼音 */
public class PingYinUtil {

	/** 全拼，如 北京 → beijing */
	public static String getPingYin(String src) {
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			sb.append(spell(c));
		}
		return sb.toString();
	}

	/** 首字母缩写，如 北京 → bj */
	public static String converterToFirstSpell(String src) {
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			String s = spell(c);
			if (s.length() > 0) {
				sb.append(s.charAt(0));
			}
		}
		return sb.toString();
	}

	/** 第一个字的大写首字母，如 北京 → B */
	public static String converterToFirstSpella(String src) {
		String s = converterToFirstSpell(src);
		return s.length() > 0 ? s.substring(0, 1).toUpperCase() : "";
	}

	private static String spell(char c) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as v, so a reading contains only plain ASCII letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			// pinyin4j returns null for non-Chinese characters, so "A1" spells as A1, its initials
			// are A1, and converterToFirstSpella gives A.
			return py != null && py.length > 0 ? py[0] : String.valueOf(c);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return String.valueOf(c);
		}
	}
}
