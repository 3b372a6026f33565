/*
 * Deletes a comma-separated batch of documents as the given user through the remote document
 * service and returns a map of status and msg.
 */
package com.zalmevel.verupgrade.api.doc.search.service;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.DocDelResult;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 文档操作封装类
 */
@Component
@Scope("prototype")
public class OperateService {

    @RpcReference
    private DocClientService docClientService;

    /**
     * 批量删除文档
     * @param user
     * @param docids
     * @param ipAddress
     * @return
     * @throws Exception
     */
    public  Map<String, Object> deleteDoc(User user, String docids, String ipAddress) throws Exception {
        Map<String, Object> apidatas = new HashMap<String, Object>();
        // "5,7," gives [5, 7] because trailing empties are dropped. ",5" or an empty docids throws
        // NumberFormatException, and a null docids throws NullPointerException.
        List<Long> docIds =
                Arrays.stream(docids.split(",")).map(Long::parseLong).collect(Collectors.toList());
        Map<String,Object> result=new HashMap<>();
        WeaResult<List<DocDelResult>> weaResult = docClientService.delete(HrmContextUtil.getCurrentTenantKey(), user.getUID(), docIds);
        // Code 200 yields status 1 and any other code -1, the same scheme DocCopyMoveService uses.
        if (weaResult.getCode() ==200){
            result.put("status", 1);
            result.put("msg", "批量删除文档成功");
        }else {
            result.put("status", -1);
            result.put("msg", "批量删除文档失败");
        }
        return result;
    }
}
