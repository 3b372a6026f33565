/*
 * Finds the local storage directory by matching the current tenant's storage rules. It returns a
 * path only when the matched storage is local storage and an empty string otherwise. The RPC
 * client and user helper are injected into instance fields and copied into static fields at
 * @PostConstruct, so the static getCreateDir can use them; a call before that runs finds them
 * null.
 */
package com.zalmevel.verupgrade.file;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.file.ud.rpc.storage.match.FileStoRuleMatchClient;
import com.zalmevel.file.ud.storage.match.StoRuleMatchDto;
import com.zalmevel.file.ud.storage.match.StoRuleMatchParam;
import com.zalmevel.file.ud.utils.WeaUserUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.teams.storage.constant.FileStorage;
import com.zalmevel.teams.storage.entity.StorageConfigInfo;

import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileUpload {
    private static final Logger log = LoggerFactory.getLogger(FileUpload.class);


    @RpcReference
    private FileStoRuleMatchClient fileStoRuleMatchClientBean;

    @Autowired
    private WeaUserUtil weaUserUtilBean;

    @PostConstruct
    public void init() {
        // Copies the injected beans into the static fields used by getCreateDir.
        fileStoRuleMatchClient = fileStoRuleMatchClientBean;
        weaUserUtil = weaUserUtilBean;
    }

    private static WeaUserUtil weaUserUtil;
    private static FileStoRuleMatchClient fileStoRuleMatchClient;

    /**
     * 获取当前存储管理规则匹配第一条规则的存储路径
     * @return 本地存储时为实例路径与存储绝对路径的拼接，否则为空
     */
    public static String getCreateDir(String createdir) {
        String createDir = "";
        //当前匹配到的存储规则
        SimpleEmployee defaultEmployee = weaUserUtil.getDefaultEmployee(HrmContextUtil.getCurrentTenantKey());
        // The rule match runs for the tenant's default employee rather than the current user, with
        // the default-rule extension switched on.
        StoRuleMatchParam stoRuleMatchParam = new StoRuleMatchParam.MatchBuilder().extDefaultRule(true).setTenantKey(defaultEmployee.getTenantKey()).setEmployeeId(defaultEmployee.getEmployeeId()).build();
        StoRuleMatchDto stoRuleMatchDto = fileStoRuleMatchClient.match(stoRuleMatchParam);
        FileStorage fileStorage = stoRuleMatchDto.getFileStorage();
        // Storage is treated as local only when its storage key equals the local store's key.
        // Every other kind takes the else branch and yields "".
        if (fileStorage.getStorageKey().equals(FileStorage.LOCAL_STORE.getStorageKey())) {
            // A missing config object or path falls back to empty, so an absent part adds nothing.
            StorageConfigInfo storageConfigInfo = Optional.ofNullable(stoRuleMatchDto.getStorageConfigInfo()).orElse(new StorageConfigInfo());
            String localRootPathStr =Optional.ofNullable(storageConfigInfo.getInstancePath()).orElse("");
            String localAbsolutePathStr = Optional.ofNullable(storageConfigInfo.getStorageAbsolutePath()).orElse("");
            // The two parts are joined with no separator added. For example, "/data/" and "files"
            // give "/data/files", and "/data" and "files" give "/datafiles".
            createDir = localRootPathStr +localAbsolutePathStr;
        } else {
            log.info("非本地存储，直接返回空");
        }
        return createDir;
    }
}
