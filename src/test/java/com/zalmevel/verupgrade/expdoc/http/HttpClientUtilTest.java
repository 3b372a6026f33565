/*
 * Tests HttpClientUtil.doGet in two ways: against a local JDK HttpServer that echoes request
 * headers back, and against the platform's OpenApiServer when only a path is given. The echo
 * handler returns X-A and Content-Type plus a non-ASCII character, so the response is also checked
 * for correct UTF-8 decoding.
 */
package com.zalmevel.verupgrade.expdoc.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.framework.openapi.OpenApiServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class HttpClientUtilTest {
    @Test
    void getWithHeaders() throws Exception {
        PlatformApplication.start();
        // Port 0 lets the operating system choose a free port, which is read back through
        // getAddress to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/test/get", exchange -> {
            byte[] body = ("X-A=" + exchange.getRequestHeaders().getFirst("X-A") + ";CT="
                    + exchange.getRequestHeaders().getFirst("Content-Type") + ";中").getBytes(StandardCharsets.UTF_8);
            // The declared length is the encoded byte count, not the string length, because the
            // trailing character takes several bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/test/get";
            // When headers are given, only those headers are sent and no Content-Type appears, so
            // the echo shows CT=null.
            assertEquals("X-A=1;CT=null;中", HttpClientUtil.doGet(url, Collections.singletonMap("X-A", "1"), "UTF-8"));
            // With null headers, doGet sends a form-urlencoded Content-Type with a utf-8 charset
            // and no X-A header.
            assertEquals("X-A=null;CT=application/x-www-form-urlencoded; charset=utf-8;中", HttpClientUtil.doGet(url, null, "UTF-8"));
        } finally {
            // The server is stopped in finally so its port is released even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    void getWithoutParametersGoesToTheOpenApi() throws Exception {
        PlatformApplication.start();
        OpenApiServer.handle("/test/ping", (params, body) -> "pong:" + params.get("corpid"));
        // A bare path with no scheme is routed to the handler registered just above, and the
        // corpid parameter arrives as corp1, the openApi.corpId value read in FileTest.
        assertEquals("pong:corp1", HttpClientUtil.doGet("/test/ping", "UTF-8"));
    }
}
