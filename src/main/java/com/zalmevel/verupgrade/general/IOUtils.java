/*
 * Reads a stream to its end into memory and decodes it as UTF-8.
 */
package com.zalmevel.verupgrade.general;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 流操作工具类
 */
public class IOUtils {

    /**
     * 读完输入流，按UTF-8转为字符串；流不关闭
     */
    public static String toString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Bytes are gathered raw and decoded once at the end, so a multibyte character split
        // across 4096-byte reads still decodes correctly.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
