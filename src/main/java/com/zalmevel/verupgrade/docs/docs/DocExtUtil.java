/*
 * Provides two document helpers: deleting a single document through the remote DocClientService on
 * behalf of the tenant and employee of the current request context, and pulling the extension from
 * a file name.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.DocDelParam;
import com.zalmevel.teams.client.doc.domain.DocDelResult;
import com.zalmevel.teams.client.doc.remote.DocClientService;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DocExtUtil {

    //日志记录
    private static final Logger log = LoggerFactory.getLogger(com.zalmevel.verupgrade.docs.docs.DocExtUtil.class);

    @RpcReference
    private DocClientService docClientService;


    public void deleteDoc(long docId) {

        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        Long employeeId = HrmContextUtil.getCurrentEmployeeId();

        DocDelParam docDelParam = new DocDelParam();
        docDelParam.setType(DocDelParam.DELETE_TYPE_DELETE);
        docDelParam.setDocIds(Collections.singletonList(docId));
        WeaResult<List<DocDelResult>> listWeaResult = docClientService.deleteOrDestory(tenantKey, employeeId, docDelParam);
        // A failed deletion is only logged, so callers are not told whether the document was
        // removed.
        if (listWeaResult.isFail()) {
            log.error("删除文档失败, 原因: {}", listWeaResult.getMsg());
        }
    }

    /**
     * 获取文件名的后缀
     *
     * @param file
     * @return
     */
    public String getFileExt(String file) {
        if ((file == null) || file.trim().equals("")) {
            return "";
        }

        // The last dot is used, so "a.tar.gz" gives "gz"; a name with no dot gives "".
        int idx = file.lastIndexOf(".");
        if (idx == -1) {
            return "";
        }

        // A trailing dot leaves nothing after it, so "name." gives "".
        if ((idx + 1) >= file.length()) {
            return "";
        }

        return file.substring(idx + 1);
    }
}
