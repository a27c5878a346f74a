package com.fenrevan.finaassistant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 二代身份证号码（18位）校验：地区码、出生日期与校验位。
 * 各方法返回空串表示号码有效，否则返回不通过的原因。
 */
public class IdCardUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");

	/**
	 * 校验身份证号码，有效时返回空串
	 */
	public static String validate(String idCard) throws ParseException {
		if (idCard == null || idCard.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String body = idCard.substring(0, 17);
		if (!body.matches("\\d{17}")) {
			return "身份证号码除最后一位外都应为数字";
		}
		if (!AREA_CODES.contains(idCard.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		String birth = idCard.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		Date birthday;
		try {
			birthday = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		if (Integer.parseInt(birth.substring(0, 4)) < 1900
				|| birthday.after(new Date())) {
			return "身份证生日无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * WEIGHTS[i];
		}
		char check = CHECK_CODES.charAt(sum % 11);
		if (Character.toUpperCase(idCard.charAt(17)) != check) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}

	/**
	 * 号码是否有效
	 */
	public static boolean isValid(String idCard) {
		try {
			return "".equals(validate(idCard));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 表单项的身份证校验，有效时返回空串
	 */
	public static String checkIdCard(String idCard) throws ParseException {
		return validate(idCard);
	}

	/**
	 * 性别由第17位读出之前的校验：号码有效（可读出性别）时返回空串
	 */
	public static String getGender(String idCard) throws ParseException {
		return validate(idCard);
	}
}
