/*
 * Offers static HTTP GET helpers. The first doGet delegates to WeaverHttpUtil, whose Spring bean
 * is copied into a static field at @PostConstruct so static callers can reach it; a call before
 * that runs finds the field null. The header-map overload builds its own SSLClient request, sets
 * headers, and reads the response body in the given charset. It returns null when there is no
 * response, no entity, or an exception.
 */
package com.zalmevel.verupgrade.expdoc.http;

import com.zalmevel.teams.storage.utils.SSLClient;
import com.zalmevel.verupgrade.openAiUtil.WeaverHttpUtil;

import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HttpClientUtil {

    private static WeaverHttpUtil weaverHttpUtil;

    @Autowired
    WeaverHttpUtil weaverHttpUtilBean;

    @PostConstruct
    public void init() {
        // Bridges the injected bean to the static field that the static doGet uses.
        weaverHttpUtil = weaverHttpUtilBean;
    }
	private static Logger log = LoggerFactory.getLogger(
			HttpClientUtil.class);

	/**
	 * Delegates to WeaverHttpUtil.getByUrl with an empty parameter map.
	 */
	public static String doGet(String url, String charset) throws Exception {
		// The charset argument is not passed on; only the URL and an empty parameter map are.
		return weaverHttpUtil.getByUrl(url,new java.util.HashMap<>());
	}


	public static String doGet(String url,Map<String,String> headerMap, String charset) throws Exception {
		DefaultHttpClient httpClient = null;
		HttpGet httpGet = null;
		String result = null;
		try {
			httpClient = new SSLClient();
			try {
				httpGet = new HttpGet(url);
			} catch (Exception e) {

			}
			// A null or empty header map sends only a form-urlencoded UTF-8 Content-Type.
			// Otherwise only the given headers are sent, and setHeader replaces any earlier header
			// with the same name.
			if (Objects.isNull(headerMap) || headerMap.size() == 0) {
				httpGet.setHeader(new BasicHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8"));
			}else {
				for (Map.Entry<String,String> e:headerMap.entrySet()) {
					httpGet.setHeader(new BasicHeader(e.getKey(), e.getValue()));
				}
			}
			HttpResponse response = httpClient.execute(httpGet);
			// result is still null here, so null is returned.
			if (response == null) {
				return result;
			}
			HttpEntity resEntity = response.getEntity();
			if (resEntity == null) {
				return result;
			}
			result = EntityUtils.toString(resEntity, charset);
		} catch (Exception e) {
			// Errors are logged rather than thrown. The method then returns null unless the body
			// had already been read.
			log.error("get请求异常", e);
		}
		return result;
	}

}
