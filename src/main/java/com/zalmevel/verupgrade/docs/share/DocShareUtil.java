/*
 * Adds share entries to one or more documents by splitting a comma-separated id list and calling
 * an API-level docSave once per id with the same share settings. The six-argument overload
 * forwards with a null isCheckDown. Individual save failures are logged and the loop moves on to
 * the next document.
 */
package com.zalmevel.verupgrade.docs.share;

import com.zalmevel.verupgrade.api.doc.search.service.DocShareService;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DocShareUtil {
    private static Logger logger = LoggerFactory.getLogger(DocShareUtil.class);

    public static void addDocShare(User user, String docids, String sharetype, String shaveVaues, String seclevel, String sharelevel) {
        // Passes null for isCheckDown.
        addDocShare(user, docids, sharetype, shaveVaues, seclevel, sharelevel, null);
    }

    /**
     * 添加文档分享的方法
     *
     * @param docids      文档id列表，多个以逗号分割
     * @param sharetype   共享类型
     * @param shaveVaues  共享对象
     * @param seclevel    共享等级
     * @param sharelevel  共享级别
     * @param isCheckDown 未使用
     */
    public static void addDocShare(User user, String docids, String sharetype, String shaveVaues, String seclevel, String sharelevel, Boolean isCheckDown) {
        // 文档id或共享对象为空时不处理
        if ("".equals(docids) || shaveVaues.equals("")) {
            // shaveVaues must be non-null, because equals is called on it before any null check; a
            // null docids passes this test and is caught below.
            return;
        }

        // Also rejects null and whitespace-only id lists such as "  ".
        if (docids == null || docids.trim().equals("")) {
            return;
        }

        // Tokens are parsed without trimming, so "3, 5" or "3,,5" throws NumberFormatException
        // before any document is saved.
        List<Long> docIds = Arrays.stream(docids.split(",")).map(Long::parseLong).collect(Collectors.toList());
        for (Long docId : docIds) {
            // A fresh map per document; note seclevel goes to FROM_LEVEL and sharelevel to
            // SEC_LEVEL.
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put(DocShareService.OBJ_TYPE, sharetype);
            dataMap.put(DocShareService.SEC_LEVEL, sharelevel);
            dataMap.put(DocShareService.OBJ_ID, shaveVaues);
            dataMap.put(DocShareService.FROM_LEVEL, seclevel);
            // A failure for one id is logged and the loop continues, so with "3,5" a failing 3
            // still lets 5 be saved.
            try {
                com.zalmevel.verupgrade.api.doc.search.util.DocShareUtil.docSave(user, docId, dataMap, true);
            } catch (Exception e) {
                logger.error("addDocShare error ", e);
            }
        }


    }
}
