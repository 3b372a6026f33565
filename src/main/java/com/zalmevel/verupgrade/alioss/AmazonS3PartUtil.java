/*
 * Static helpers for presigned preview links and downloads. As written, every argument is ignored,
 * and the prototype scope has no effect on these static calls.
 */
package com.zalmevel.verupgrade.alioss;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 功能描述:
 * AmazonS3云上传控制类
 */
@Component
@Scope("prototype")
public class AmazonS3PartUtil {
    /**
     * 功能说明:
     * 获取文档预览授权链接，当前返回空字符串
     */
    public static String generatePresignedUrl(String key, String filename, String contentType, boolean isInline, String cacheContorl, boolean isSafari) {
        return "";
    }


    /**
     * 功能说明:
     * 下载文件，当前为空实现
     */
    public static void downloadFile(String key, String filename) {
    }

}
