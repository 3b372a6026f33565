// Stand-in for the platform's open API over HTTP: a JDK HTTP server on 127.0.0.1 (ephemeral port) that runs the OAuth2 code and token exchange and serves the business paths registered with handle().
package com.zalmevel.framework.openapi;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.teams.api.remote.RemotePassportService;
import com.zalmevel.teams.api.user.SimpleUser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

public class OpenApiServer {
    private static final Map<String, BiFunction<Map<String, String>, String, String>> HANDLERS = new ConcurrentHashMap<>();
    private static final Set<String> CODES = ConcurrentHashMap.newKeySet();
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static HttpServer server;
    private static Properties settings;

    /** A business path: the handler gets the query (and form) parameters and the body, and answers the response body. */
    public static void handle(String path, BiFunction<Map<String, String>, String, String> handler) {
        HANDLERS.put(path, handler);
    }

    /** Starts once on 127.0.0.1 and gives the base address, for openApi.host. */
    public static synchronized String start(Properties openApiSettings) throws IOException {
        if (server == null) {
            settings = openApiSettings;
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", OpenApiServer::serve);
            handle(settings.getProperty("openAPI.passport.checkAccount", "/api/basicserver/v1/logincheck/checkAccount"), OpenApiServer::checkAccount);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(body));
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        JSONObject reply = new JSONObject();
        String answer;
        if ("/oauth2/authorize".equals(path)) {
            if (settings.getProperty("openApi.corpId").equals(params.get("corpid"))) {
                String code = UUID.randomUUID().toString();
                CODES.add(code);
                reply.put("code", code);
            } else {
                reply.put("errcode", "401");
                reply.put("errmsg", "unknown corpid");
            }
            answer = reply.toJSONString();
        } else if ("/oauth2/access_token".equals(path)) {
            if (settings.getProperty("openApi.appKey").equals(params.get("app_key"))
                    && settings.getProperty("openApi.appSecret").equals(params.get("app_secret"))
                    && CODES.remove(params.getOrDefault("code", ""))) {
                String token = UUID.randomUUID().toString();
                TOKENS.add(token);
                reply.put("accessToken", token);
            } else {
                reply.put("errcode", "401");
                reply.put("errmsg", "invalid code or app credentials");
            }
            answer = reply.toJSONString();
        } else if (!HANDLERS.containsKey(path)) {
            status = 404;
            reply.put("errcode", "404");
            answer = reply.toJSONString();
        } else if (!authorized(params)) {
            status = 401;
            reply.put("errcode", "401");
            reply.put("errmsg", "not authorized");
            answer = reply.toJSONString();
        } else {
            answer = HANDLERS.get(path).apply(params, body);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The login check: the body's param1 (login account) and param2 (password) against the passport and HRM stand-ins; answers data.employeeId. */
    private static String checkAccount(Map<String, String> params, String body) {
        JSONObject request = JSONObject.parseObject(body);
        JSONObject reply = new JSONObject();
        SimpleUser account = I18nContextUtil.getBean(RemotePassportService.class).findByLoginAccount(request.getString("param1"));
        HrmEmployeeComInfo employee = account == null ? null : I18nContextUtil.getBean(HrmCommonEmployeeService.class).findById(account.getEmployeeId());
        if (employee == null || employee.getPassword() == null || !employee.getPassword().equals(request.getString("param2"))) {
            reply.put("code", 401);
            reply.put("msg", "wrong login account or password");
            return reply.toJSONString();
        }
        JSONObject data = new JSONObject();
        data.put("employeeId", String.valueOf(employee.getId()));
        reply.put("code", 200);
        reply.put("data", data);
        return reply.toJSONString();
    }

    /** A valid access token, or the corp id with the configured user name and password. */
    private static boolean authorized(Map<String, String> params) {
        if (params.containsKey("access_token")) {
            return TOKENS.contains(params.get("access_token"));
        }
        return settings.getProperty("openApi.corpId").equals(params.get("corpid"))
                && settings.getProperty("openApi.username").equals(params.get("access_name"))
                && settings.getProperty("openApi.password").equals(params.get("access_pwd"));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
