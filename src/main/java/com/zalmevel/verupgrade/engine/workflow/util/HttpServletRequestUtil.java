/*
 * Reads a servlet request body as text and binds it with fastjson to a caller-given class.
 * request2Obj runs the two steps in order: first read, then parse. A read failure is logged and
 * turned into an empty string, so the parse step still runs on that empty text instead of an
 * exception reaching the caller.
 */
package com.zalmevel.verupgrade.engine.workflow.util;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.verupgrade.general.IOUtils;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpServletRequestUtil {

    private static Logger log = LoggerFactory.getLogger(HttpServletRequestUtil.class);

    /**
	 * 获取request对象中的json字符串
	 */
	public static String request2Json(HttpServletRequest request) {

		try {
			// The body stream is read to its end, so later code handling the same request cannot
			// read the body again.
			InputStream in = request.getInputStream();
			return IOUtils.toString(in);
		} catch (Exception e) {
			log.error("读取request对象json内容出错!", e);
		}
        return "";
    }

    /**
     * 获取json对象
     */
    public static <T> T json2Obj(String jsonStr, Class<T> clazz) {

        return JSONObject.parseObject(jsonStr, clazz);
    }

    /**
     * 获取json对象
     */
    public static <T> T request2Obj(HttpServletRequest request, Class<T> clazz) {

        // 获取request对象中的json字符串
        String jsonStr = HttpServletRequestUtil.request2Json(request);
        // json转换成对应的实体对象
        return HttpServletRequestUtil.json2Obj(jsonStr, clazz);

    }
}
