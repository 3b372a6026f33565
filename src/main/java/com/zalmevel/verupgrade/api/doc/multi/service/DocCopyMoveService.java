/*
 * Copies or moves a batch of documents into a target folder through two remote clients. init
 * copies the injected clients into static fields, so doCopyOrMove works only after the bean has
 * been created. The operate string picks the branch and the ids are parsed to longs. Tenant and
 * employee are read from the current HRM context, and the answer is a map holding status and msg.
 */
package com.zalmevel.verupgrade.api.doc.multi.service;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.copy.DocCopyDto;
import com.zalmevel.teams.client.doc.domain.copy.DocCopyParam;
import com.zalmevel.teams.client.doc.domain.move.DocMoveDto;
import com.zalmevel.teams.client.doc.domain.move.DocMoveParam;
import com.zalmevel.teams.client.doc.remote.DocCopyClient;
import com.zalmevel.teams.client.doc.remote.DocMoveClient;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class DocCopyMoveService {
    @RpcReference
    private DocCopyClient docCopyClient_temp;

    @RpcReference
    private DocMoveClient docMoveClient_temp;
    private static DocCopyClient docCopyClient;

    private static DocMoveClient docMoveClient;

    @PostConstruct
    public void init() {
        docCopyClient = docCopyClient_temp;
        docMoveClient = docMoveClient_temp;
    }

    /**
     * operate must be non-null and is matched without regard to case, so "COPY" copies. A value
     * that is neither copy nor move, or a null docids, returns an empty map. A docid that is not a
     * number throws NumberFormatException, so {"3","x"} fails before any remote call.
     */
    public static Map<String, Object> doCopyOrMove(User user, String[] docids, long sourceId, long targetId, String selectedPropertyMapping[], String addressip, String operate) throws Exception {
        Map<String, Object> apidatas = new HashMap<>();
        if (operate.equalsIgnoreCase("copy") && docids != null) {
            // For example, docids {"3","8"} becomes the list [3, 8], and both are sent in one
            // request to the folder targetId.
            List<Long> docidsList = Arrays.stream(docids).map(Long::parseLong).collect(Collectors.toList());

            DocCopyParam docCopyParam = new DocCopyParam();
            docCopyParam.setDocIdList(docidsList);
            docCopyParam.setTenantKey(HrmContextUtil.getCurrentTenantKey());
            // Tenant and employee come from HrmContextUtil, not from the user argument.
            docCopyParam.setEmployeeId(HrmContextUtil.getCurrentEmployeeId());
            docCopyParam.setTargetFolderId(targetId);
            WeaResult<DocCopyDto> docCopyDtoWeaResult = docCopyClient.copyDoc(docCopyParam);
            // Code 200 maps to status 1 and any other code to -1. The move branch follows the same
            // rule.
            if (docCopyDtoWeaResult.getCode() == 200) {
                apidatas.put("status", 1);
                apidatas.put("msg", "文档复制成功");
            } else {
                apidatas.put("status", -1);
                apidatas.put("msg", "文档复制失败");
            }
        }

        if (operate.equalsIgnoreCase("move") && docids != null) {
            List<Long> docidsList = Arrays.stream(docids).map(Long::parseLong).collect(Collectors.toList());
            DocMoveParam docMoveParam = new DocMoveParam();
            docMoveParam.setDocIdList(docidsList);
            docMoveParam.setEmployeeId(HrmContextUtil.getCurrentEmployeeId());
            docMoveParam.setTenantKey(HrmContextUtil.getCurrentTenantKey());
            docMoveParam.setTargetFolderId(targetId);
            WeaResult<DocMoveDto> docMoveDtoWeaResult = docMoveClient.moveDoc(docMoveParam);
            if (docMoveDtoWeaResult.getCode() == 200) {
                apidatas.put("status", 1);
                apidatas.put("msg", "文档移动成功");
            } else {
                apidatas.put("status", -1);
                apidatas.put("msg", "文档移动失败");
            }
        }
        return apidatas;
    }


}
