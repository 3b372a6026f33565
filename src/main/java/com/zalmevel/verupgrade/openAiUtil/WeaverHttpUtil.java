/*
 * Builds URLs against the configured open API host and sends GET or POST requests with Hutool,
 * returning the response body as a string. getByUrl, postByForm and postByJsonOrXml authenticate
 * by putting the corp id and account credentials straight into the query string through getUrl.
 * postByJsonOrXml_oauth2 and postByJsonOrXmlNew run an OAuth2 exchange on every call instead. They
 * first request an authorization code with the corp id, then post that code with the app key and
 * secret to get an access token, and then append the token to the business URL. Every URL and
 * token response is passed through maskSecrets before it is logged.
 */
package com.zalmevel.verupgrade.openAiUtil;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.workflow.common.util.DataTransUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WeaverHttpUtil {
    private static final Logger log = LoggerFactory.getLogger(WeaverHttpUtil.class);

    @Autowired
    private OpenApiConfig openApiConfig;

    /**
     * get请求
     * */
    public String getByUrl(String urlString , Map<String,Object> paramMap){
        // getUrl already adds "?corpid=...", so extra params are joined with "&", keys and values
        // URL-encoded.
        String url = getUrl(urlString);
        for(String key : paramMap.keySet()){
            url = url + "&" + URLEncoder.encode(key, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(Util.null2String(paramMap.get(key)), StandardCharsets.UTF_8);
        }

        log.info("getByUrl url = {}",maskSecrets(url));
        // Returns the response body of the GET as a string.
        return HttpUtil.get(url);
    }

    public String postByForm(String urlString , Map<String,Object> paramMap){
        String url = getUrl(urlString);
        // paramMap is sent as form fields, while the credentials stay in the query string added by
        // getUrl.
        return HttpUtil.post(url, paramMap);
    }

    public String postByJsonOrXml(String urlString, String body){
        String url = getUrl(urlString);
        return HttpUtil.post(url,body);
    }

    /**
     * 总控获取url
     */
    private String getUrl(String urlString) {
        // 总控信息初始化
        String corpId = openApiConfig.getOpenApiCorpId();
        String accessName = openApiConfig.getOpenApiUserName();
        String pwd = openApiConfig.getOpenApiPassword();
        String host = openApiConfig.getOpenApiHost();
        // Config values go in without URL encoding. urlString must be a path with no query string
        // of its own, since "?" is appended here; for example "/api/list" becomes host +
        // "/api/list?corpid=...".
        urlString = host + urlString + "?corpid=" + corpId + "&access_name=" + accessName + "&access_pwd=" + pwd;
        log.info("请求地址={}",maskSecrets(urlString));

        return urlString;

    }
    /**
     * oauth2获取accessToken后post请求
     */
    public String postByJsonOrXml_oauth2(String urlString, String body){
        String url = getUrl_oauth2(urlString);
        return HttpRequest.post(url).body(body).execute().body();
    }

    /**
     * oauth2获取url
     */
    private String getUrl_oauth2(String urlString) {
        // 总控信息初始化
        String host = openApiConfig.getOpenApiHost();
        String corpId = openApiConfig.getOpenApiCorpId();

        // 通过 corpId 获取授权码
        String authorize = HttpUtil.get(host + "/oauth2/authorize?corpid=" + corpId + "&response_type=code");
        log.info("execute authorize res = {}",authorize);
        // The authorization code is read from the "code" key of the JSON reply.
        JSONObject authorizeObj = JSON.parseObject(authorize);
        String code = Util.null2String(authorizeObj.get("code"));

        // 获取 accessToken
        String grant_type = "authorization_code";
        String app_key =  openApiConfig.getOpenApiAppKey();
        String app_secret = openApiConfig.getOpenApiAppSecret();
        Map<String,Object> params = new HashMap<>();
        params.put("app_key",app_key);
        params.put("app_secret",app_secret);
        params.put("grant_type",grant_type);
        params.put("code",code);
        // The token request is a form post of app key, secret, grant type and the code just
        // obtained; the token is read from the "accessToken" key.
        String tokenRes = HttpRequest.post(host + "/oauth2/access_token").form(params).execute().body();
        log.info("execute accessToken res = {}",maskSecrets(tokenRes));
        JSONObject tokenObj = JSON.parseObject(tokenRes);
        String access_token = Util.null2String(tokenObj.get("accessToken"));

        // 组装最后访问地址
        urlString = host + urlString + "?access_token=" + access_token ;
        log.info("business url = {}" , maskSecrets(urlString));

        return urlString;

    }


    /**
     * post新接口(不带路径参数) 传参:requestBody
     */
    public String postByJsonOrXmlNew(StopWatch stopWatch, String urlString, String body){
        // A null pathParam means no extra query parameters are appended after the token.
        return postByJsonOrXmlNew(stopWatch, urlString, body,null);
    }

    /**
     * post新接口(带路径参数) 传参:requestBody
     */
    public String postByJsonOrXmlNew(StopWatch stopWatch, String urlString, String body,Map<String,Object> pathParam){
        // getUrlNew records the authorize and token phases as separate tasks. The business task
        // started next is left running for the caller to stop, for example through
        // getTaskDetailInfo.
        String url = getUrlNew(stopWatch, urlString,pathParam);
        stopWatch.startWatch("execute business");
        log.info("requestBody:" + body);
        String result = HttpRequest.post(url).body(body).execute().body();
        log.info("responseBody:" + result);
        return result ;
    }

    /**
     * oauth2获取url
     */
    private String getUrlNew(StopWatch stopWatch,String urlString, Map<String, Object> pathParam) {
        // 总控信息初始化
        String host = openApiConfig.getOpenApiHost();
        String corpId = openApiConfig.getOpenApiCorpId();

        // 通过 corpId 获取授权码
        stopWatch.startWatch("execute authorize");
        String authorize = HttpUtil.get(host + "/oauth2/authorize?corpid=" + corpId + "&response_type=code");
        log.info("execute authorize res = {}",authorize);
        JSONObject authorizeObj = JSON.parseObject(authorize);
        String code = DataTransUtil.null2String(authorizeObj.get("code"));

        // 获取 accessToken
        stopWatch.startWatch("execute accessToken");
        String grant_type = "authorization_code";
        String app_key =  openApiConfig.getOpenApiAppKey();
        String app_secret = openApiConfig.getOpenApiAppSecret();
        Map<String,Object> params = new HashMap<>();
        params.put("app_key",app_key);
        params.put("app_secret",app_secret);
        params.put("grant_type",grant_type);
        params.put("code",code);
        String tokenRes = HttpRequest.post(host + "/oauth2/access_token").form(params).execute().body();
        log.info("execute accessToken res = {}",maskSecrets(tokenRes));
        JSONObject tokenObj = JSON.parseObject(tokenRes);
        String access_token = DataTransUtil.null2String(tokenObj.get("accessToken"));

        // 拼接路径参数
        urlString = host + urlString + "?access_token=" + access_token ;
        // Entries are appended as raw key=value pairs without encoding; for example {"id":5} gives
        // "...?access_token=T&id=5".
        if(pathParam != null){
            StringBuilder urlStringBuilder = new StringBuilder(urlString);
            for (Map.Entry<String, Object> entrySet : pathParam.entrySet()) {
                urlStringBuilder.append("&").append(entrySet.getKey()).append("=").append(entrySet.getValue());
            }
            urlString = urlStringBuilder.toString();
        }

        // 组装最后访问地址
        log.info("business url = {}" , maskSecrets(urlString));

        return urlString;

    }

    /**
     * 日志输出前隐藏密码和accessToken
     */
    private static String maskSecrets(String text) {
        if (text == null) {
            return null;
        }
        // The first pattern hides query values up to the next "&", so "access_pwd=abc&x=1" becomes
        // "access_pwd=***&x=1". The second hides a JSON accessToken string value, turning
        // "accessToken":"t1" into "accessToken":"***".
        return text.replaceAll("(access_pwd=|access_token=)[^&]*", "$1***")
                .replaceAll("(\"accessToken\"\\s*:\\s*\")[^\"]*", "$1***");
    }


}
