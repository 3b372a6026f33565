package com.zalmevel.verupgrade.workflow.request.mode;

import com.zalmevel.verupgrade.general.Util;

import org.springframework.stereotype.Component;

/**
 * 描述:字段值的导出格式转换
 */
@Component
public class FieldInfo {
	/**
	 * @param str 字段在表单中的值
	 * @return 转换后可用于导出的值
	 */
	public String  toExcel(String str){
		// Null input gives an empty string rather than an exception.
		if (str==null) {
			return "";
		}
		
		// The euro sign is made literal before & is escaped and restored at the end, so it never
		// becomes &amp;euro;.
		str = str.replaceAll("&euro;", "€");
		str = toScreen(str);
		str = Util.StringReplace(str, "&ang;", "∠");
		str = Util.StringReplace(str, "&phi;", "φ");
		str = Util.StringReplace(str, "&quot;", "\"");
		str = Util.StringReplace(str, "&nbsp", "%nbsp");
		str = Util.StringReplace(str, "&lt;", "<");
		str = Util.StringReplace(str, "&gt;", ">");
		// The line-break marker is turned into <br> before & is escaped and then put back, so its
		// own ampersands stay unescaped. A value that is only the marker becomes empty.
		str = Util.StringReplace(str, "&dt;&at;", "<br>");
		str = Util.StringReplace(str, "&", "&amp;");
		str = Util.StringReplace(str, "<br>", "&dt;&at;");
		if("&dt;&at;".equals(str)){
			str = "";
		}
		str = str.replaceAll("€", "&euro;");
		return str;
      }

    // 去掉回车和换行符
    public String toScreen(String str){
		// Drops every \r and \n and keeps all other characters in order.
		char[] c= str.toCharArray();
		int i = 0;
		StringBuffer buf = new StringBuffer();
		while(i<c.length){
			char ch = c[i++];
			if('\r'==ch){
				buf.append("");
				continue;
			}
			if('\n'==ch){
				buf.append("");
				continue;
			}
			buf.append(ch);
		}
		return buf.toString();
    }

}
