/*
 * Parses trimmed text as a double, turning null or malformed input into 0.
 */
package com.zalmevel.verupgrade.formmodel.util;

/**
 * 数字工具类
 */
public class NumberHelper {

	/**
	 * 字符串转浮点数，无法转换时返回 0
	 */
	public static double string2Double(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
