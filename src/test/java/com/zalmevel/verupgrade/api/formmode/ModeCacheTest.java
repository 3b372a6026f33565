/*
 * Checks the form-mode caches and base64 file creation against a module built by FormModeFixtures:
 * module name, form id, table name and virtual flag are read by object id, and an unknown id gives
 * an empty table name. File creation depends on the module's attachment folder. With none
 * configured, getSecCategory is empty and buildFileByBase64String returns 0; only after an
 * attachment config with a folder id is saved does a file get created in that folder.
 */
package com.zalmevel.verupgrade.api.formmode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmevel.common.form.setting.attachment.po.FormAttachmentConfig;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.ebuilder.form.client.ebform.form.EbFormFormDubboService;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.verupgrade.api.formmode.cache.ModeComInfo;
import com.zalmevel.verupgrade.api.formmode.cache.ModeFormComInfo;
import com.zalmevel.verupgrade.formmode.FormModeFixtures;
import com.zalmevel.verupgrade.formmode.webservices.FileUtil;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.jupiter.api.Test;

class ModeCacheTest {
    @Test
    void moduleMetadataAndAttachmentFolderAndBase64FileIntoIt() throws Exception {
        FormModeFixtures m = new FormModeFixtures();
        ModeComInfo comInfo = I18nContextUtil.getBean(ModeComInfo.class);
        ModeFormComInfo formComInfo = I18nContextUtil.getBean(ModeFormComInfo.class);
        assertEquals("module " + m.objId, comInfo.getModeName(String.valueOf(m.objId)));
        assertEquals(String.valueOf(m.formId), comInfo.getFormId(String.valueOf(m.objId)));
        assertEquals(m.table, formComInfo.getTableName(String.valueOf(m.objId)));
        assertEquals("0", formComInfo.getIsVirtualForm(String.valueOf(m.objId)));
        // No module has id -5, so the lookup falls back to an empty string.
        assertEquals("", formComInfo.getTableName("-5"));

        FileUtil fileUtil = I18nContextUtil.getBean(FileUtil.class);
        String base64 = Base64.getEncoder().encodeToString("hello".getBytes(StandardCharsets.UTF_8));
        assertEquals("", comInfo.getSecCategory(String.valueOf(m.objId)));
        // 0 means no file was made, since the module has no folder to put it in yet.
        assertEquals(0L, fileUtil.buildFileByBase64String(m.objId, 1L, base64, "a.txt"));

        FormAttachmentConfig config = new FormAttachmentConfig();
        // objId + 3 is a folder id distinct from the module id, so the folder check below proves
        // the folder came from the config.
        config.setFolderId(m.objId + 3);
        I18nContextUtil.getBean(EbFormFormDubboService.class).saveFormAttachmentConfig(m.objId, config);
        assertEquals(String.valueOf(m.objId + 3), comInfo.getSecCategory(String.valueOf(m.objId)));
        long fileId = fileUtil.buildFileByBase64String(m.objId, 1L, base64, "a.txt");
        FileObj file = I18nContextUtil.getBean(FileClientService.class).getById(fileId);
        assertEquals("a.txt", file.getName());
        assertEquals(m.objId + 3, file.getFolderId());
        // 5 is the byte length of the UTF-8 text hello, so the base64 string was decoded before it
        // was stored.
        assertEquals(5L, file.getSize());
    }
}
