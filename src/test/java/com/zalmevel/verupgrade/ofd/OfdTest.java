/*
 * Converts a set of file ids to OFD and expects a map from each converted source id to a new file
 * id. Only the file with an extension appears in it; the extensionless file and the nonexistent id
 * -3 are left out. The new file keeps the base name with ".ofd".
 */
package com.zalmevel.verupgrade.ofd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.verupgrade.docs.DocFixture;
import com.zalmevel.verupgrade.ofd.impl.FuxinGSDKOFDConvertor;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OfdTest {
    @BeforeAll
    static void start() {
        // Sets up document storage once as user 1 for all tests in the class.
        DocFixture.startAs(1L);
    }

    @Test
    void convertsFilesWithAnExtensionToOfd() throws Exception {
        long doc = DocFixture.file("letter.docx", "letter");
        long bare = DocFixture.file("noextension", "bare");
        Map<Long, Long> converted = I18nContextUtil.getBean(FuxinGSDKOFDConvertor.class).convert(Set.of(doc, bare, -3L));
        assertEquals(Set.of(doc), converted.keySet());
        assertTrue(converted.get(doc) > 0);
        assertEquals("letter.ofd", I18nContextUtil.getBean(FileClientService.class).getById(converted.get(doc)).getName());
    }
}
