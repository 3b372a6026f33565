/*
 * Exercises file and configuration helpers after the platform is started once for the whole class.
 * It covers property lookup through BaseBean, Prop and ConfigReader, and saving and reloading an
 * attachment with ImageFileManager. It also covers the upload directory, recursive deletion with
 * FileDeleteUtil and FileSecurityUtil, and the ExcelRow cell model. Beans come from
 * I18nContextUtil.getBean, and the attachment test saves with one bean and loads with another by
 * the returned id.
 */
package com.zalmevel.verupgrade.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.verupgrade.file.util.FileDeleteUtil;
import com.zalmevel.verupgrade.general.BaseBean;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FileTest {
    @BeforeAll
    static void start() {
        PlatformApplication.start();
    }

    @Test
    void configurationProperties() {
        assertEquals("openapi", new BaseBean().getPropValue("openApi", "username"));
        assertEquals("corp1", Prop.getPropValue("openApi.corpId"));
        // A missing key yields an empty string rather than null.
        assertEquals("", Prop.getPropValue("openApi", "noSuchKey"));
        ConfigReader reader = I18nContextUtil.getBean(ConfigReader.class);
        assertEquals("app1", reader.getProperty("openApi.appKey"));
        // The Properties returned for the openApi prefix keep full prefixed keys such as
        // openApi.appKey.
        assertEquals("app1", Prop.loadTemplateProp("openApi").getProperty("openApi.appKey"));
    }

    @Test
    void allPropertiesKeepTheValueGetPropertyReturns() {
        // openApi.host is empty in application.properties and set to the stand-in by the start.
        ConfigReader reader = I18nContextUtil.getBean(ConfigReader.class);
        Properties all = reader.getAllProperties();
        assertFalse(reader.getProperty("openApi.host").isEmpty());
        // getAllProperties must reflect the value set during start, not the empty value from the
        // file.
        assertEquals(reader.getProperty("openApi.host"), all.getProperty("openApi.host"));
    }

    @Test
    void attachmentSavedAndReadBack() throws Exception {
        byte[] bytes = "attachment body".getBytes(StandardCharsets.UTF_8);
        ImageFileManager saver = I18nContextUtil.getBean(ImageFileManager.class);
        saver.setData(bytes);
        saver.setImagFileName("note.txt");
        saver.setImageFileType("text/plain");
        // saveImageFile returns the new record id, which must be positive.
        long id = saver.saveImageFile();
        assertTrue(id > 0);

        // A second bean loads the record by id, so the checks read persisted state instead of
        // fields set on the saver.
        ImageFileManager reader = I18nContextUtil.getBean(ImageFileManager.class);
        reader.getImageFileInfoById(id);
        assertEquals(id, reader.getImageFileId());
        assertEquals("note.txt", reader.getImageFileName());
        assertEquals("text/plain", reader.getImageFileType());
        // The size comes back as a string holding the byte count: "attachment body" is 15 bytes,
        // so the expected value is "15".
        assertEquals(String.valueOf(bytes.length), reader.getFilesize());
        assertEquals("0", reader.getIsZip());
        assertEquals("0", reader.getStorageStatus());
        // The real path must name a file on disk that holds exactly the saved bytes.
        assertArrayEquals(bytes, Files.readAllBytes(new File(reader.getFileRealPath()).toPath()));
        try (InputStream in = reader.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // The static lookup by id returns the same content without a loaded instance.
        try (InputStream in = ImageFileManager.getInputStreamById(id)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    void inputStreamOfAnAttachmentWithoutIdIsNull() {
        ImageFileManager manager = I18nContextUtil.getBean(ImageFileManager.class);
        // After resetParameter no id is set, so getInputStream yields null instead of throwing.
        manager.resetParameter();
        assertNull(manager.getInputStream());
    }

    @Test
    void uploadDirectory() {
        // The argument has no effect; the directory is always the root path plus
        // /filesystem/upload.
        assertEquals(I18nContextUtil.getRootPath() + "/filesystem/upload", FileUpload.getCreateDir("ignored"));
    }

    @Test
    void filesAndFoldersDeleted() throws Exception {
        Path root = Files.createTempDirectory("file-delete-test");
        Path sub = Files.createDirectories(root.resolve("a/b"));
        Files.write(sub.resolve("x.txt"), new byte[] {1});
        Path single = Files.write(root.resolve("single.txt"), new byte[] {2});
        FileDeleteUtil util = I18nContextUtil.getBean(FileDeleteUtil.class);
        // deleteFolder returns false for a plain file and leaves it in place; deleteFile is needed
        // to remove it.
        assertFalse(util.deleteFolder(single.toString()));
        assertTrue(util.deleteFile(single.toString()));
        assertFalse(single.toFile().exists());
        // The File overload removes a non-empty tree, here a/b/x.txt, including the top folder.
        assertTrue(util.deleteFolder(root.resolve("a").toFile()));
        assertFalse(root.resolve("a").toFile().exists());

        Files.write(Files.createDirectories(root.resolve("c/d")).resolve("y.txt"), new byte[] {3});
        // An empty path is rejected with false, while a directory path removes the whole tree
        // along with the root itself.
        assertFalse(FileSecurityUtil.deleteFile(""));
        assertTrue(FileSecurityUtil.deleteFile(root.toString()));
        assertFalse(root.toFile().exists());
    }

    @Test
    void excelRowModel() {
        ExcelRow row = I18nContextUtil.getBean(ExcelRow.class);
        row.addValue(42);
        row.addStringValue("text", "bold", 0);
        row.addValue(1.5, "num", 3);
        row.setHight(300);
        // Values are stored with a prefix set by the add method and argument type: an int gives
        // "i_" and addStringValue gives "s_".
        assertEquals("i_42", row.getValue(0));
        assertEquals("s_text", row.getValue(1));
        assertEquals("bold", row.getStyle(1));
        // Cells added without an explicit span get a span of 1.
        assertEquals(1, row.getSpan(1));
        assertEquals(3, row.getSpan(2));
        assertEquals(300, row.getHight());
        assertEquals(3, row.size());
    }

    @Test
    void removeValueKeepsStylesAndSpansInStep() {
        ExcelRow row = I18nContextUtil.getBean(ExcelRow.class);
        row.addValue("a", "first", 1);
        row.addValue("b", "second", 2);
        // Removing index 0 shifts the value, style and span lists together. The second cell
        // therefore moves to index 0 with its own style and span, and each list shrinks to one
        // entry.
        row.removeValue(0);
        // addValue with a String argument stores the value with an "n_" prefix.
        assertEquals("n_b", row.getValue(0));
        assertEquals("second", row.getStyle(0));
        assertEquals(2, row.getSpan(0));
        assertEquals(1, row.stylesize());
        assertEquals(1, row.spansize());
    }
}
