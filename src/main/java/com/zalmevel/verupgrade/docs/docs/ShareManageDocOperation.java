/*
 * Pushes a folder's default share settings down to the documents in that folder. The acting user
 * comes from setUser or setUserid if either ran before, otherwise from the current HR context;
 * with no user the call only logs. DoSynchronousDocShareBySec builds the sync request and reports
 * the outcome only through the log.
 */
package com.zalmevel.verupgrade.docs.docs;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.foldersetting.SyncSettingParam;
import com.zalmevel.teams.client.doc.remote.FolderSettingsClientService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.teams.security.context.TenantContext;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ShareManageDocOperation {

    private static final Logger log = LoggerFactory.getLogger(ShareManageDocOperation.class);

    /**
     * Set by setUser or setUserid, and takes priority over the context user on every later sync
     * call.
     */
    private SimpleEmployee simpleEmployee = null;


    @RpcReference
    private FolderSettingsClientService folderSettingsClientService;

    public void DoSynchronousDocShareBySec(String secid) throws Exception {
        SimpleEmployee currentUser = null;

        if (simpleEmployee != null) {
            currentUser = simpleEmployee;
        } else if (HrmContextUtil.getCurrentUser() != null) {
            currentUser = HrmContextUtil.getCurrentUser();
        }

        if (currentUser == null) {
            log.info("DoSynchronousDocShareBySec-----user is null");
            return;
        }

        log.error("DoSynchronousDocShareBySec secid {}", secid);

        // Syncs the folderDefaultShare setting to documents in this folder only, not in
        // subfolders, with no permission check and with both keep-old-setting flags on.
        SyncSettingParam syncSettingParam = new SyncSettingParam();
        syncSettingParam.setSyncToFolderDocs(true);
        syncSettingParam.setId(secid);
        syncSettingParam.setType("folderDefaultShare");
        syncSettingParam.setCheckPermission(false);
        syncSettingParam.setKeepOldSettingForAllFolders(true);
        syncSettingParam.setKeepOldSettingForFolderDocs(true);
        syncSettingParam.setSyncToAllSubFolderDocs(false);
        WeaResult<Map<String, Object>> mapWeaResult = folderSettingsClientService.synChildrenSetting(currentUser, syncSettingParam);

        // A failed call, missing data or a false status is logged and ends the method without
        // throwing.
        if(mapWeaResult.isFail() || mapWeaResult.getData() == null || !mapWeaResult.isStatus()){
            log.error("DoSynchronousDocShareBySec fail {}", mapWeaResult.getMsg());
            return;
        }
        log.error("DoSynchronousDocShareBySec success {} {}", mapWeaResult.getMsg(), mapWeaResult.getData().get("warningMessage"));

    }

    public void setUser(User user) {
        // The tenant key comes from the tenant context at the time of this call, not at sync time.
        simpleEmployee = new SimpleEmployee(Long.valueOf(user.getUID()));
        simpleEmployee.setTenantKey(TenantContext.getCurrentTenant().getTenantKey());
    }

    public void setUserid(long userid) {
        simpleEmployee = new SimpleEmployee(userid);
        simpleEmployee.setTenantKey(TenantContext.getCurrentTenant().getTenantKey());

    }
}
