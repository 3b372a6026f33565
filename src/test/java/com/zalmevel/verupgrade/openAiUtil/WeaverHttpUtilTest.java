/*
 * Registers an echo endpoint that answers with the request body and the "page" parameter. It then
 * calls it through each request method of the HTTP helper: GET, plain post, OAuth2 post, and the
 * timed post that records stopwatch tasks.
 */
package com.zalmevel.verupgrade.openAiUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.framework.openapi.OpenApiServer;
import java.util.Collections;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WeaverHttpUtilTest {
    @BeforeAll
    static void start() {
        PlatformApplication.start();
        OpenApiServer.handle("/test/echo", (params, body) -> "echo:" + body + ":" + params.getOrDefault("page", ""));
    }

    @Test
    void callsTheOpenApiWithCredentialsOrOauth2() {
        WeaverHttpUtil http = I18nContextUtil.getBean(WeaverHttpUtil.class);
        // The page value mixes &, =, %, # and spaces. Getting it back unchanged shows the query
        // value is encoded. A GET has no body, so the body slot is empty.
        assertEquals("echo::R&D = 100% #1", http.getByUrl("/test/echo", Collections.singletonMap("page", "R&D = 100% #1")));
        assertEquals("echo:{\"a\":1}:", http.postByJsonOrXml("/test/echo", "{\"a\":1}"));
        assertEquals("echo:<x/>:", http.postByJsonOrXml_oauth2("/test/echo", "<x/>"));
        // The timed post is expected to record "execute authorize", "execute business" and "all"
        // on the stopwatch it is given.
        StopWatch watch = StopWatch.initAndStart("open api");
        assertEquals("echo:b:3", http.postByJsonOrXmlNew(watch, "/test/echo", "b", Collections.singletonMap("page", 3)));
        assertTrue(watch.getTaskDetailInfo().keySet().containsAll(java.util.Arrays.asList("execute authorize", "execute business", "all")));
    }
}
