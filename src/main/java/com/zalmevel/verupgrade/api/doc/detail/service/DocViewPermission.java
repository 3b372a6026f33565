/*
 * Looks up what the current employee may do with one document and returns it as a map of action
 * name to flag. All seven known actions start as false, so a failed lookup still yields a complete
 * map that denies everything. When the lookup succeeds, the remote answer overwrites those
 * defaults key by key.
 */
package com.zalmevel.verupgrade.api.doc.detail.service;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.remote.DocShareClientService;
import com.zalmevel.verupgrade.hrm.User;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocViewPermission{

    private static Logger logger = LoggerFactory.getLogger(DocViewPermission.class);
    @RpcReference
    private DocShareClientService docShareClientService;

    /**
     * These action names are the keys of the returned map; the first constant is not used as a map
     * key here.
     */
    public static String DOC_PERMISSION = "doc_permission_";
    public static String READ = "read";
    public static String EDIT = "edit";
    public static String DELETE = "delete";
    public static String SHARE = "share";
    public static String LOG = "log";
    public static String DOWNLOAD = "download";
    public static String CONTROL = "control";

    /**
     * The user argument is not read; the employee and tenant come from the current context, while
     * docid and onlyRead are passed through to the remote lookup.
     */
    public Map<String,Boolean> getShareLevel(long docid, User user, boolean onlyRead){
        Map<String, Boolean> shareMap = new HashMap<>();
        boolean read = false;  //阅读
        boolean edit = false; //编辑
        boolean delete = false;  //删除
        boolean share = false;  //共享
        boolean log = false;  //日志
        boolean download = false;  //下载
        boolean control = false;  //控制

        shareMap.put(READ, read);
        shareMap.put(EDIT, edit);
        shareMap.put(DELETE, delete);
        shareMap.put(SHARE, share);
        shareMap.put(LOG, log);
        shareMap.put(DOWNLOAD, download);
        shareMap.put(CONTROL, control);

        Long currentEmployeeId = HrmContextUtil.getCurrentEmployeeId();
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        WeaResult<Map<String, Boolean>> currentPersonDocPermission = docShareClientService.getCurrentPersonDocPermission(docid, currentEmployeeId, tenantKey, onlyRead);
        // A failed or false-status result is only logged, and the all-false defaults are returned.
        if (currentPersonDocPermission.isFail() || !currentPersonDocPermission.isStatus()){
            logger.error("getShareLevel error {}", currentPersonDocPermission.getMsg());
        } else {
            Map<String, Boolean> data = currentPersonDocPermission.getData();
            data.forEach((key, value) -> {
                // The remote key "CONSOLE" is stored under control; every other key is
                // lower-cased, so "READ" becomes "read". Keys outside the seven constants are
                // still added to the map.
                if ("CONSOLE".equals(key)){
                    shareMap.put(CONTROL, value);
                } else {
                    shareMap.put(key.toLowerCase(), value);
                }
            });
        }
        return shareMap;
    }
}
