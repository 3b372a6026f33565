/*
 * Tests the document-service helpers while running as employee 9421, checking stored file names
 * and contents through DocFixture and FileClientService. They cover converting a file to PDF,
 * merging two files into one, and fetching a URL through a local HTTP server that redirects once.
 */
package com.zalmevel.verupgrade.wps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.verupgrade.docs.DocFixture;
import com.zalmevel.verupgrade.wps.doccenter.impl.ConvertDocToPdf;
import com.zalmevel.verupgrade.wps.doccenter.utils.HttpUtil;
import com.zalmevel.verupgrade.wps.view.linux.convert.MergeFiles;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WpsTest {
    @BeforeAll
    static void start() {
        // Runs once for the class, so both tests share this user context.
        DocFixture.startAs(9421L);
        DocFixture.employee(9421L, "wps.9421", null);
    }

    @Test
    void convertsToPdfAndMergesFiles() throws Exception {
        long source = DocFixture.file("minutes.docx", "minutes");
        ConvertDocToPdf convert = I18nContextUtil.getBean(ConvertDocToPdf.class);
        // The converted file takes the source name with a ".pdf" extension. In this setup its
        // content reads back unchanged.
        long pdf = convert.ConvertToPDF(source, "minutes.docx", true);
        assertEquals("minutes.pdf", I18nContextUtil.getBean(FileClientService.class).getById(pdf).getName());
        assertEquals("minutes", DocFixture.read(pdf));
        // A source id with no file behind it yields -1 instead of an exception.
        assertEquals(-1, convert.ConvertToPDF(-7, "none.docx", false));

        List<Long> parts = new ArrayList<>(List.of(DocFixture.file("p1.pdf", "one,"), DocFixture.file("p2.pdf", "two")));
        // Parts are joined in list order, "one," then "two". The result is named from the given
        // base name plus ".pdf".
        long merged = I18nContextUtil.getBean(MergeFiles.class).mergePdfToImage(parts, "both");
        assertEquals("both.pdf", I18nContextUtil.getBean(FileClientService.class).getById(merged).getName());
        assertEquals("one,two", DocFixture.read(merged));
    }

    @Test
    void fetchesAUrlIntoTheFileStore() throws Exception {
        // Port 0 lets the operating system pick a free port, which is why the base URL is read
        // back from the bound address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The first path only redirects with 302, so the fetch passes only if redirects are
        // followed to /content.
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", base + "/content");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/content", exchange -> {
            byte[] body = "remote body".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            HttpUtil http = I18nContextUtil.getBean(HttpUtil.class);
            long fileId = http.getFileFromRomote(base + "/moved", "remote.txt", "");
            assertTrue(fileId > 0);
            assertEquals("remote body", DocFixture.read(fileId));
            assertEquals("remote.txt", I18nContextUtil.getBean(FileClientService.class).getById(fileId).getName());
            // No context matches /missing, so the server answers 404, and the helper reports that
            // as -2.
            assertEquals(-2, http.getFileFromRomote(base + "/missing", "x.txt", ""));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
