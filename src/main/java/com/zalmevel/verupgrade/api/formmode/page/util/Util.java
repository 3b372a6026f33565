/*
 * Helpers that tolerate bad input: null becomes "", and a number string that will not parse
 * returns the caller's default instead of throwing.
 */
package com.zalmevel.verupgrade.api.formmode.page.util;

public class Util {

  public static String null2String(final Object s) {
    return s == null ? "" : s.toString();
  }

  public static int toInt(final String str, final int defValue) {
    try {
      return Integer.parseInt(str);
    } catch (Exception ex) {
      return defValue;
    }
  }

  /**
   * Float.parseFloat trims whitespace, so " 1.5" gives 1.5. toInt does not trim, so " 5" returns
   * defValue.
   */
  public static float toFloat(final String str, final float defValue) {
    try {
      return Float.parseFloat(str);
    } catch (Exception ex) {
      return defValue;
    }
  }
}
