/*
 * Deletes one document for a given user through the remote document service and reports the
 * outcome as a map with api_status and msg entries.
 */
package com.zalmevel.verupgrade.api.doc.mobile.systemDoc.util;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.DocDelResult;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.verupgrade.hrm.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class SystemDocUtil {
    private static final Logger log = LoggerFactory.getLogger(SystemDocUtil.class);

    @RpcReference
    private DocClientService docClientService;

    public Map<String, Object> deleteDoc(String documentid, User user){
        Map<String, Object> result=new HashMap<>();
        //刪除文檔
        ArrayList<Long> docIds=new ArrayList<>();
        long docId;
        try {
            // A documentid that is null or not a number becomes -1, and that value is still sent
            // in the delete request.
            docId = Long.parseLong(documentid);
        } catch (NumberFormatException e) {
            docId = -1L;
        }
        docIds.add(docId);
        // user must be non-null, as its UID is read here. Success is judged only by result code
        // 200.
        WeaResult<List<DocDelResult>> weaResult = docClientService.delete(HrmContextUtil.getCurrentTenantKey(), user.getUID(), docIds);
        if (weaResult.getCode() ==200){
            result.put("api_status",true);
            result.put("msg","删除成功");
        }else {
            result.put("api_status",false);
            result.put("msg","删除失败");
        }
        return result;
    }

}
