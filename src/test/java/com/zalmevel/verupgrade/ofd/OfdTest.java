package com.zalmevel.verupgrade.ofd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.ofd.impl.FuxinGSDKOFDConvertor;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OfdTest {
    @BeforeAll
    static void start() {
        PlatformApplication.start();
        SimpleEmployee me = new SimpleEmployee(1L);
        me.setTenantKey("t1");
        HrmContextUtil.setCurrentUser(me);
    }

    static long file(String name) {
        return I18nContextUtil.getBean(FileUploadService.class).uploadLocalFile(name.getBytes(StandardCharsets.UTF_8), 1L,
                "text/plain", new RemoteUploadParam(name, "", "document")).getId();
    }

    @Test
    void convertsFilesWithAnExtensionToOfd() throws Exception {
        long doc = file("letter.docx");
        long bare = file("noextension");
        Map<Long, Long> converted = I18nContextUtil.getBean(FuxinGSDKOFDConvertor.class).convert(Set.of(doc, bare, -3L));
        assertEquals(Set.of(doc), converted.keySet());
        assertTrue(converted.get(doc) > 0);
        assertEquals("letter.ofd", I18nContextUtil.getBean(FileClientService.class).getById(converted.get(doc)).getName());
    }
}
