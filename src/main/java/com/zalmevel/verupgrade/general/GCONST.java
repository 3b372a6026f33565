/*
 * Supplies static configuration values: fixed names, the root path, the local attachment path and
 * the workflow overtime reserve days. Spring creates the bean, and its init copies the injected
 * user utility and storage-rule client into static fields. The static path methods then use those
 * fields, so they depend on the bean having been initialised first; until then the fields are
 * null. The overtime value is read from the database for the current tenant.
 */
package com.zalmevel.verupgrade.general;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.file.ud.rpc.storage.match.FileStoRuleMatchClient;
import com.zalmevel.file.ud.storage.match.StoRuleMatchDto;
import com.zalmevel.file.ud.storage.match.StoRuleMatchParam;
import com.zalmevel.file.ud.utils.WeaUserUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.teams.storage.constant.FileStorage;
import com.zalmevel.teams.storage.entity.StorageConfigInfo;
import com.zalmevel.verupgrade.conn.RecordSet;

import java.util.Optional;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GCONST {

    /**
     * 根路径
     */
    public static String getRootPath() {
        return I18nContextUtil.getRootPath();
    }

    /**
     * 返回配置目录的名字
     *
     */
    public static String getConfigFile() {
        return "weaver-secondev-service";
    }

    /**
     * 返回服务的名字
     */
    public static String getServerName() {
        return "eteams";
    }

    @Autowired
    private WeaUserUtil weaUserUtil_temp;
    private static WeaUserUtil weaUserUtil;

    @RpcReference
    private FileStoRuleMatchClient fileStoRuleMatchClient_temp;
    private static FileStoRuleMatchClient fileStoRuleMatchClient;

    /**
     * Bridges injection to static use. Spring sets the instance fields, and this runs after that
     * so static callers can reach the same objects.
     */
    @PostConstruct
    public void init() {
        weaUserUtil = weaUserUtil_temp;
        fileStoRuleMatchClient = fileStoRuleMatchClient_temp;
    }

    /**
     * 返回附件的物理路径
     * 当保存在本地时，返回存储配置中的实例路径
     * 其他存储方式返回空字符串，因为不存在物理路径
     */
    public static String getSysFilePath() {
        // Storage rules are matched for the default public user's tenant and employee, with the
        // default rule included in the match.
        SimpleEmployee defaultPublic = weaUserUtil.getDefaultPublic();
        StoRuleMatchParam stoRuleMatchParam = new StoRuleMatchParam.MatchBuilder()
                .extDefaultRule(true)
                .setTenantKey(defaultPublic.getTenantKey())
                .setEmployeeId(defaultPublic.getEmployeeId())
                .build();
        StoRuleMatchDto stoRuleMatchDto = fileStoRuleMatchClient.match(stoRuleMatchParam);
        FileStorage fileStorage = stoRuleMatchDto.getFileStorage();
        String localRootPathStr;
        // Only local storage yields a physical path. A missing config or instance path gives an
        // empty string rather than null, as does any other storage type.
        if (FileStorage.LOCAL_STORE == fileStorage) {
            StorageConfigInfo storageConfigInfo = Optional.ofNullable(stoRuleMatchDto.getStorageConfigInfo()).orElse(new StorageConfigInfo());
            localRootPathStr = Optional.ofNullable(storageConfigInfo.getInstancePath()).orElse("");
        } else {
            localRootPathStr = "";
        }

        return localRootPathStr;
    }

    /**
     * 返回备份目录的绝对路径
     */
    public static String getSysFileBackupPath() {
        // Returns the same value as getSysFilePath and runs a fresh rule match on every call.
        return GCONST.getSysFilePath();
    }

    /**
     * 返回流程超时预留天数
     */
    public static String getWorkFlowOverTimeTmp() {
        String overtimeWorkday = "0";
        // The RecordSet is fetched from the context on each call rather than kept in a field.
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        rs.executeForWf("select overtime_workday from wfp_apply_set where tenant_key=?", HrmContextUtil.getCurrentTenantKey());
        // Only the first row is read; when no row exists, the default "0" is returned.
        if (rs.next()) {
            overtimeWorkday = Util.null2String(rs.getString("overtime_workday"), "0");
        }
        return overtimeWorkday;
    }
}
