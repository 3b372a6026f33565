/*
 * Decides whether files go to a storage other than local, and builds object keys from file paths.
 * Spring injects the instance fields, and init() copies them into static fields so the static
 * methods can use them. Any static call made before this bean has been initialized will therefore
 * hit a null field. isexistAliOSSObjectUtil simply delegates to isEnable, which asks the storage
 * rule match client for the rule that fits the current tenant's default employee.
 */
package com.zalmevel.verupgrade.alioss;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.file.ud.rpc.storage.match.FileStoRuleMatchClient;
import com.zalmevel.file.ud.storage.match.StoRuleMatchDto;
import com.zalmevel.file.ud.storage.match.StoRuleMatchParam;
import com.zalmevel.file.ud.utils.WeaUserUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.teams.storage.constant.FileStorage;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述:
 * 目前用于判断是否存在AliOSSObjectUtil类
 */
@Component
public class AliOSSObjectManager {

    /**
     * Static copy of the injected helper; it stays null until init() has run.
     */
    private static WeaUserUtil weaUserUtil;

    @Autowired
    private WeaUserUtil weaUserUtil_temp;

    private static FileStoRuleMatchClient fileStoRuleMatchClient;

    @RpcReference
    private FileStoRuleMatchClient fileStoRuleMatchClient_temp;



    /**
     * Copies the injected beans into the statics; this must finish before any static method is
     * called.
     */
    @PostConstruct
    public void init() {
        AliOSSObjectManager.weaUserUtil = weaUserUtil_temp;
        AliOSSObjectManager.fileStoRuleMatchClient = fileStoRuleMatchClient_temp;
    }

    public static boolean isexistAliOSSObjectUtil() {
        return isEnable();
    }

    /**
     * 功能说明:
     * objectKey值为对象在OSS中的key，可以表示为指定路径，通过“任意字符+路径分隔符（/）”表示路径，如
     * “111/222/3.jpg”，object“111/222/3.jpg”表示“源文件名-111/222文件夹-3.jpg”。
     * 返回directory/filename的格式
     */
    public static String getTokenKeyByFileRealPath(String filerealpath) {
        String tokenKey = "";

        try {
            // Null, empty or blank paths give the empty key.
            if (filerealpath == null || filerealpath.trim().equals("")) return tokenKey;
            int i = filerealpath.lastIndexOf("/");
            int j = filerealpath.lastIndexOf("\\");
            // Uses whichever separator, forward or back slash, appears last.
            int index = i > j ? i : j;

            if (index < 0)
                return tokenKey;

            int point = 0;
            // Searching for the dot only inside the last segment keeps dots in folder names from
            // cutting the key; point is turned back into an index in the full path.
            String tempstr = filerealpath.substring(index, filerealpath.length());

            if (tempstr.indexOf(".") != -1)
                point = index + tempstr.lastIndexOf(".");
            else
                point = filerealpath.length();

            // Example: for "ab/cdefghij/k.txt", index is 11 and point is 13, so the key is
            // "cdefghij/k.wfile". If the last separator sits before position 8, substring throws,
            // the catch swallows it, and "" is returned.
            tokenKey = filerealpath.substring(index - 8, point) + ".wfile";//index-8 往前多取8位
            // The eight extra characters may include backslashes, so every separator is normalized
            // to "/".
            tokenKey = tokenKey.replaceAll("\\\\", "/");
        } catch (Exception e) {
        }
        return tokenKey;
    }

    /**
     * 判断是否启用
     */
    public static boolean isEnable() {
        SimpleEmployee defaultPublic = weaUserUtil.getDefaultEmployee(HrmContextUtil.getCurrentTenantKey());

        StoRuleMatchParam stoRuleMatchParam = new StoRuleMatchParam.MatchBuilder().extDefaultRule(true).
                setTenantKey(defaultPublic.getTenantKey()).setEmployeeId(defaultPublic.getEmployeeId()).build();

        StoRuleMatchDto stoRuleMatchDto = fileStoRuleMatchClient.match(stoRuleMatchParam);

        FileStorage fileStorage = stoRuleMatchDto.getFileStorage();

        // Every storage result except LOCAL_STORE, including null, counts as enabled.
        return fileStorage != FileStorage.LOCAL_STORE;

    }
}
