/*
 * Checks the object-storage helpers after the platform boots: both the enable and the presence
 * checks report off, a token key is derived from a real file path, and uploads from a File and
 * from an InputStream both end up as files under the filesystem directory of the root path. The
 * stored helper walks that directory and compares each file's contents with the expected text.
 */
package com.zalmevel.verupgrade.alioss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

class AliOSSTest {
    @Test
    void storageCheckAndTokenKey() {
        PlatformApplication.start();
        // the stand-in's storage rule is the local store, so cloud storage is off
        assertFalse(AliOSSObjectManager.isEnable());
        assertFalse(AliOSSObjectManager.isexistAliOSSObjectUtil());
        // A full path gives its trailing directory segments plus the base name with the extension
        // swapped for .wfile; a bare file name with no directory gives an empty key.
        assertEquals("2601/a/b/abc.wfile", AliOSSObjectManager.getTokenKeyByFileRealPath("/data/files/202601/a/b/abc.pdf"));
        assertEquals("", AliOSSObjectManager.getTokenKeyByFileRealPath("abc.pdf"));
    }

    @Test
    void autoUploadStoresTheBytes() throws IOException {
        PlatformApplication.start();
        // The nanoTime suffix keeps each text distinct from files that earlier runs may have left,
        // so a match proves that this upload happened.
        String fileText = "upload-file-" + System.nanoTime();
        String streamText = "upload-stream-" + System.nanoTime();
        File file = File.createTempFile("upload", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), fileText.getBytes(StandardCharsets.UTF_8));
        AliOSSObjectUtil.autoUploadFile("key1", "a.txt", file);
        AliOSSObjectUtil.autoUploadFile("key2", "b.txt", new ByteArrayInputStream(streamText.getBytes(StandardCharsets.UTF_8)));
        assertTrue(stored(fileText));
        assertTrue(stored(streamText));
    }

    private static boolean stored(String text) throws IOException {
        Path root = Paths.get(I18nContextUtil.getRootPath(), "filesystem");
        try (Stream<Path> files = Files.walk(root)) {
            // A file that cannot be read counts as no match instead of failing the walk;
            // try-with-resources closes the stream after anyMatch.
            return files.filter(Files::isRegularFile).anyMatch(p -> {
                try {
                    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8).equals(text);
                } catch (IOException e) {
                    return false;
                }
            });
        }
    }
}
