/*
 * Null-tolerant helpers for the web-service layer that convert objects to strings, numbers and
 * fastjson objects, read dom4j elements and attributes, and encode or decode Base64. Most methods
 * go through null2String and the overloaded isEmpty, so null, blank strings, empty collections,
 * empty maps and empty arrays are treated alike. Number parsing falls back to a default instead of
 * throwing.
 */
package com.zalmevel.verupgrade.formmode.webservices.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据工具类
 */
public class DataUtil {
    public static Logger logger = LoggerFactory.getLogger(DataUtil.class);

    /**
     * 将参数转换为字符串，null时返回空字符串
     * @return 结果
     */
    public static String null2String(Object s) {
        return s == null ? "" : s.toString();
    }

    public static String toJSONString(Object value) {
        // Strings pass through unchanged so JSON text is not quoted a second time; other objects
        // go through fastjson, and null stays null.
        if(value instanceof String) {
            return (String)value;
        }
        return value != null ? JSON.toJSONString(value) : null;
    }

    public static JSONObject parseObject(Object value) {
        // Empty input, and a parse that yields an object with no keys, both end in a fresh empty
        // JSONObject, so callers get a JSONObject rather than null.
        JSONObject jsonObject = isEmpty(value) ? null : JSON.parseObject(toJSONString(value));
        return emptyOr(jsonObject, new JSONObject());

    }
    public static <R, K, U> Map<K, U> toMap(Collection<R> list, Function<? super R, ? extends K> keyMapper, Function<? super R, ? extends U> valueMapper) {
        // When two elements map to the same key, the later value replaces the earlier one instead
        // of the collector throwing.
        return isEmpty(list) ? new HashMap<>(1) : list.stream().collect(Collectors.toMap(keyMapper, valueMapper ,(v1, v2) -> v2));
    }
    public static Long getLongValue(Object obj) {
        return getLongValue(null2String(obj), -1);
    }

    /**
     * 输出时将修改的文本转换成html
     *
     * @param s 源文本
     */
    public static String toHtml(String s) {
        String tempString = null2String(s);
        try {
            // Newlines become <br>, single quotes are doubled and "&nbsp;" becomes a plain space,
            // so "it's\nok" turns into "it''s<br>ok".
            tempString = StringReplace(tempString, "\n", "<br>");
            tempString = StringReplace(tempString, "'", "''");
            tempString = StringReplace(tempString, "&nbsp;", " ");
        } catch (Exception ee) {
        }
        return tempString;
    }

    public static String StringReplace(String sou, String s1, String s2) {

        sou = null2String(sou);
        s1 = null2String(s1);
        s2 = null2String(s2);

        try {
            // Null arguments have already become empty strings. An empty search text makes
            // String.replace insert s2 around every character, so ("ab", "", "x") gives "xaxbx".
            sou = sou.replace(s1, s2);
        } catch (Exception e) {
        }
        return sou;
    }

    public static String getElementDataStr(Element element) {
        // A missing element gives null here, whereas getAttrStr gives an empty string.
        return isEmpty(element) ? null : null2String(element.getData());
    }

    public static String getChildElementDataStr(Element element, String key) {
        Element childElement = getChildElement(element, key);
        return isEmpty(childElement) ? null : null2String(childElement.getData());
    }

    public static Element getChildElement(Element element, String key) {
        return isEmpty(element) ? null : element.element(null2String(key));
    }

    public static String getAttrStr(Element element, String key) {
        Attribute attribute =  isEmpty(element) ? null : element.attribute(null2String(key));
        return isEmpty(attribute) ? "" : null2String(attribute.getData());
    }

    public static Long getLongValue(Object obj, long def) {
        try {
            // parseLong does not trim, so " 12", "", "1.5" and values outside the long range all
            // return def.
            return Long.parseLong(null2String(obj));
        } catch (Exception e) {
            return def;
        }
    }

    public static int getIntValue(Object obj, int def) {
        try {
            return Integer.parseInt(null2String(obj));
        } catch (Exception e) {
            return def;
        }
    }
    public static int getIntValue(Object obj) {
        return getIntValue(obj,-1);
    }
    public static boolean isEmpty(Object aObj) {
        // Strings count as empty when null or whitespace only, a Long only when null, and
        // collections, maps and arrays when they have no elements. Any other object, such as an
        // Integer 0 or a dom4j Element, is empty only when null.
        if (Objects.isNull(aObj)) return true;
        if (aObj instanceof String) {
            return isEmpty((String)aObj);
        }

        if (aObj instanceof Long) {
            return isEmpty((Long)aObj);
        }

        if (aObj instanceof Collection) {
            return isEmpty((Collection)aObj);
        }

        if (aObj instanceof Map) {
            return isEmpty((Map)aObj);
        }

        return aObj.getClass().isArray() ? isEmptyArray(aObj) : isNull(aObj);
    }

    public static boolean isEmpty(String aStr) {
        return aStr == null || aStr.trim().isEmpty();
    }

    public static boolean isEmpty(Long aLong) {
        return aLong == null;
    }

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map m) {
        return m == null || m.size() == 0;
    }

    private static boolean isEmptyArray(Object array){
        int length;
        if (array instanceof int[]) {
            length = ((int[]) array).length;
        } else if (array instanceof byte[]) {
            length = ((byte[]) array).length;
        } else if (array instanceof short[]) {
            length = ((short[]) array).length;
        } else if (array instanceof char[]) {
            length = ((char[]) array).length;
        } else if (array instanceof float[]) {
            length = ((float[]) array).length;
        } else if (array instanceof double[]) {
            length = ((double[]) array).length;
        } else if (array instanceof long[]) {
            length = ((long[]) array).length;
        } else if (array instanceof boolean[]) {
            length = ((boolean[]) array).length;
        } else {
            // Every array with a reference component type is an Object[], so this cast covers all
            // arrays that are not primitive.
            length = ((Object[])array).length;
        }
        return length == 0;
    }

    public static boolean isNull(Object oStr) {
        return Objects.isNull(oStr);
    }

    public static boolean isNotEmpty(Object aObj) {
        return !isEmpty(aObj);
    }
    public static <T> T emptyOr(T obj, T other) {
        return isEmpty(obj) ? other : obj;
    }

    public static <T,R> R emptyOr(T obj, Function<T,R> func ,R other) {
        // func runs only on a non-empty obj, and an empty result from it also falls back to other;
        // emptyOr(" ", String::trim, "x") returns "x" without calling trim.
        return isEmpty(obj) ? other : emptyOr(func.apply(obj), other);
    }

    public static boolean checkResult(String result) {
        // True for "y" or "Y" with surrounding whitespace ignored; anything else, including null,
        // gives false.
        return "y".equalsIgnoreCase(DataUtil.null2String(result).trim());
    }

    public static String base64Encode(String text) {
        // Null and whitespace-only text are returned as given, not encoded.
        if (isEmpty(text)) return text;

        byte[] textByte = new byte[0];
        try {
            // UTF-8 is a charset every Java platform must support, so the empty-array fallback is
            // not reached in practice.
            textByte = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return Base64.getEncoder().encodeToString(textByte);
    }

    public static String urlDecode (String encodedText) {
        String text = null;
        try {
            // The URL-safe alphabet is tried first. If it throws, the MIME decoder is tried, which
            // skips characters outside the Base64 alphabet. Null is returned only when both
            // decoders fail.
            text = new String(Base64.getUrlDecoder().decode(encodedText) , "UTF-8");
        } catch (Exception e) {
            try {
                text = new String(Base64.getMimeDecoder().decode(encodedText) , "UTF-8");
            } catch (Exception e2) {
                logger.error("error1", e2);
            }
            logger.error("error", e);
        }
        return text;
    }

}
