package com.zalmevel.verupgrade.wps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.file.ud.api.FileDownloadService;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.teams.api.remote.RemotePassportService;
import com.zalmevel.teams.api.user.SimpleUser;
import com.zalmevel.teams.domain.user.SimpleEmployee;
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
        PlatformApplication.start();
        SimpleUser account = new SimpleUser();
        account.setUserId(94210L);
        account.setEmployeeId(9421L);
        account.setLoginAccount("wps.9421");
        I18nContextUtil.getBean(RemotePassportService.class).save(account);
        HrmEmployeeComInfo employee = new HrmEmployeeComInfo();
        employee.setId(9421L);
        employee.setUsername("wps.9421");
        employee.setTenant_key("t1");
        I18nContextUtil.getBean(HrmCommonEmployeeService.class).save(employee);
        SimpleEmployee me = new SimpleEmployee(9421L);
        me.setTenantKey("t1");
        HrmContextUtil.setCurrentUser(me);
    }

    static long file(String name, String content) {
        return I18nContextUtil.getBean(FileUploadService.class).uploadLocalFile(content.getBytes(StandardCharsets.UTF_8), 9421L,
                "text/plain", new RemoteUploadParam(name, "", "document")).getId();
    }

    static String read(long fileId) throws Exception {
        return new String(I18nContextUtil.getBean(FileDownloadService.class).downloadFile(fileId).getInputStream().readAllBytes(),
                StandardCharsets.UTF_8);
    }

    @Test
    void convertsToPdfAndMergesFiles() throws Exception {
        long source = file("minutes.docx", "minutes");
        ConvertDocToPdf convert = I18nContextUtil.getBean(ConvertDocToPdf.class);
        long pdf = convert.ConvertToPDF(source, "minutes.docx", true);
        assertEquals("minutes.pdf", I18nContextUtil.getBean(FileClientService.class).getById(pdf).getName());
        assertEquals("minutes", read(pdf));
        assertEquals(-1, convert.ConvertToPDF(-7, "none.docx", false));

        List<Long> parts = new ArrayList<>(List.of(file("p1.pdf", "one,"), file("p2.pdf", "two")));
        long merged = I18nContextUtil.getBean(MergeFiles.class).mergePdfToImage(parts, "both");
        assertEquals("both.pdf", I18nContextUtil.getBean(FileClientService.class).getById(merged).getName());
        assertEquals("one,two", read(merged));
    }

    @Test
    void fetchesAUrlIntoTheFileStore() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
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
            assertEquals("remote body", read(fileId));
            assertEquals("remote.txt", I18nContextUtil.getBean(FileClientService.class).getById(fileId).getName());
            assertEquals(-2, http.getFileFromRomote(base + "/missing", "x.txt", ""));
        } finally {
            server.stop(0);
        }
    }
}
