/*
 * Answers per-folder questions for document code by asking the remote folder settings service on
 * behalf of the current user from HrmContextUtil. Each settings lookup makes one RPC call and
 * requires a successful WeaResult with code 200. It then walks into the returned map, often
 * re-serialising a nested section with fastjson to read it as a plain Map. A miss at any step
 * yields the neutral value 0, false or an empty string. getAllParentName instead asks the folder
 * client for a slash-separated path. Nothing is cached between calls.
 */
package com.zalmevel.verupgrade.docs.category;

import com.alibaba.fastjson.JSON;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.teams.client.doc.remote.FolderSettingsClientService;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 查询文档目录相关信息
 * 
 * 
 */
@Component
@Scope("prototype")
public class SecCategoryComInfo {

    private static final Logger log = LoggerFactory.getLogger(SecCategoryComInfo.class);

    /**
     * Only getAllParentName uses this client, to fetch path names.
     */
    @RpcReference
    FolderClientService folderClientService;

    /**
     * Every lookup except getAllParentName reads folder settings through this client.
     */
    @RpcReference
    FolderSettingsClientService folderSettingsClientService;

    public SecCategoryComInfo() {
    }

    /**
     * Returns 1 only when the interactive settings section has folderDocIsSubscribe equal to true,
     * and 0 otherwise. The basic settings are fetched with the third argument false.
     */
    public int getSecOrderable(long secId) {

        SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();
        WeaResult<Map<String, Object>> folderBasicSetting = this.folderSettingsClientService
                .getFolderBasicSetting(simpleEmployee, secId, false);
        // 基本功能设置
        if (!folderBasicSetting.isFail() && (folderBasicSetting.getCode() == 200)) {
            // 获取某个文件夹的基础设置
            Map<String, Object> data = Optional.ofNullable(folderBasicSetting.getData()).orElse(new HashMap<>());
            if (!data.isEmpty()) {
                // 交互设置
                Object interactiveSettingInfo = data.get("interactiveSettingInfo");
                if (ObjectUtils.isNotEmpty(interactiveSettingInfo)) {
                    // Round-tripping through a JSON string turns the section into a plain Map,
                    // whatever its runtime type, so keys can be read by name.
                    String jsonString = JSON.toJSONString(interactiveSettingInfo);
                    Map<String, Object> map = JSON.parseObject(jsonString, Map.class);
                    if (map != null) {
                        Object folderDocIsSubscribe = map.get("folderDocIsSubscribe"); // 启用文档订阅
                        // The value is compared through toString, so a Boolean true and the string
                        // "true" both count. The key must be present, because toString is called
                        // on it directly.
                        if ("true".equals(folderDocIsSubscribe.toString())) {
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }


    /**
     * 判断版本审批流程是否符合条件
     * 
     * @param secId
     * @return
     */
    public boolean needApprove(long secId) {
        // Defaults to approveType 1, which checks the normal workflow.
        return needApprove(secId, 1);
    }

    /**
     * approveType 1 checks normalWorkflow and 2 checks invalidationWorkflow; any other value
     * returns false. For example, with enableApprovalWorkflow true, approveType 2 and an
     * invalidationWorkflow whose getId returns "12", the result is true. If getId returns "", the
     * result is false.
     */
    public boolean needApprove(long secId, int approveType) {
        /****** 依赖目录时判断是否需要审批流程 ******/
        SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();
        WeaResult<Map<String, Object>> folderWorkflowApproachSetting = this.folderSettingsClientService
                .getFolderWorkflowApproachSetting(simpleEmployee, secId);
        if (!folderWorkflowApproachSetting.isFail() && (folderWorkflowApproachSetting.getCode() == 200)) {
            // 获取某个文件夹的审批流程设置
            Map<String, Object> data = Optional.ofNullable(folderWorkflowApproachSetting.getData()).orElse(new HashMap<>());
            if (!data.isEmpty()){
                // The cast unboxes directly, so a non-empty data map must hold
                // enableApprovalWorkflow as a Boolean.
                boolean enableApprovalWorkflow = (boolean) data.get("enableApprovalWorkflow"); // 启用文档审批流程
                if (enableApprovalWorkflow) {
                    Object normalWorkflow = data.get("normalWorkflow");
                    Object invalidationWorkflow = data.get("invalidationWorkflow");
                    // Only one branch runs. If approveType is 1 but normalWorkflow is empty, the
                    // else-if fails its approveType == 2 test and the method returns false.
                    if (ObjectUtils.isNotEmpty(normalWorkflow) && approveType == 1) {
                        // The workflow value is typed only as Object, so getId is looked up on its
                        // runtime class. getMethod finds public methods only, and the result is
                        // cast to String.
                        Class<?> workflowClass = normalWorkflow.getClass();
                        try {
                            Method getIdMethod = workflowClass.getMethod("getId");
                            String id = (String) getIdMethod.invoke(normalWorkflow);
                            // The double negative returns false for a null or empty id and true
                            // for anything else.
                            if (!StringUtils.isNotEmpty(id)){
                                return false;
                            }
                            return true;
                        } catch (NoSuchMethodException e) {
                            log.error("NoSuchMethodException:", e);
                            return false;
                        } catch (IllegalAccessException e) {
                            log.error("IllegalAccessException:", e);
                            return false;
                        } catch (InvocationTargetException e) {
                            log.error("InvocationTargetException:", e);
                            return false;
                        }
                    } else if (ObjectUtils.isNotEmpty(invalidationWorkflow) && approveType == 2) {
                        // 获取失效流程对象的 Class 对象
                        Class<?> workflowClass = invalidationWorkflow.getClass();
                        try {
                            Method getIdMethod = workflowClass.getMethod("getId");
                            String id = (String) getIdMethod.invoke(invalidationWorkflow);
                            if (!StringUtils.isNotEmpty(id)){
                                return false;
                            }
                            return true;
                        } catch (NoSuchMethodException e) {
                            log.error(
                                    "NoSuchMethodException fail ", e);
                            return false;
                        } catch (IllegalAccessException e) {
                            log.error(
                                    "IllegalAccessException fail ", e);
                            return false;
                        } catch (InvocationTargetException e) {
                            log.error(
                                    "InvocationTargetException fail ", e);
                            return false;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the basic functions section has enableWaitToPublish equal to true.
     * The local name folderDocIsSubscribe is reused here, but it holds the publish flag.
     */
    public boolean needPubOperation(long secId) {
        /****** 依赖目录时判断当前目录是否开启了待发布 ******/
        SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();
        WeaResult<Map<String, Object>> folderBasicSetting = this.folderSettingsClientService
                .getFolderBasicSetting(simpleEmployee, secId, false);
        // 基本功能设置
        if (!folderBasicSetting.isFail() && (folderBasicSetting.getCode() == 200)) {
            // 获取某个文件夹的基础设置
            Map<String, Object> data = Optional.ofNullable(folderBasicSetting.getData()).orElse(new HashMap<>());
            if (!data.isEmpty()) {  
                // 基本功能设置
                Object basicFunctionsInfo = data.get("basicFunctionsInfo");
                if (ObjectUtils.isNotEmpty(basicFunctionsInfo)) {
                    String jsonString = JSON.toJSONString(basicFunctionsInfo);
                    Map<String, Object> map = JSON.parseObject(jsonString, Map.class);
                    if (map != null) {
                        // As in getSecOrderable, the key must be present, since toString is called
                        // on it.
                        Object folderDocIsSubscribe = map.get("enableWaitToPublish"); // 发布操作
                        if ("true".equals(folderDocIsSubscribe.toString())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;   
    }

    /**
     * 获取目录的版本设置
     * 
     * @param secId 目录ID
     * @return 版本设置是否开启
     */
    public boolean isEditionOpen(long secId) {
        SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
        WeaResult<Map<String, Object>> folderSettings = this.folderSettingsClientService
            .getFolderSettings(currentUser, secId, "openDocumentVersion");
        // Unlike the other lookups, this one tests isStatus() and requests only the
        // openDocumentVersion key.
        if (folderSettings.isStatus() && folderSettings.getCode() == 200) {
            Map<String, Object> data = folderSettings.getData();
            if (data != null){
                // A non-null data map must contain openDocumentVersion as a Boolean, since the
                // cast unboxes it.
                return (boolean)data.get("openDocumentVersion");
            }
        }
        return false;
    }

    /**
     * 获取目录的默认虚拟目录
     * 
     * @param secId 目录ID
     * @return 默认虚拟目录
     */
    public String getDummycata(long secId) {
        SimpleEmployee simpleEmployee = HrmContextUtil.getCurrentUser();
        WeaResult<Map<String, Object>> folderBasicSetting = this.folderSettingsClientService
                .getFolderBasicSetting(simpleEmployee, secId, false);
        // 基本功能设置
        if (!folderBasicSetting.isFail() && (folderBasicSetting.getCode() == 200)) {
            // 获取某个文件夹的基础设置
            Map<String, Object> data = Optional.ofNullable(folderBasicSetting.getData()).orElse(new HashMap<>());
            if (!data.isEmpty()) {
                // 基本信息
                Object basicInfo = data.get("basicInfo");
                if (ObjectUtils.isNotEmpty(basicInfo)) {
                    String jsonString = JSON.toJSONString(basicInfo);
                    Map<String, Object> map = JSON.parseObject(jsonString, Map.class);
                    if (map != null) {
                        // Each list entry is read as a map with an id key. A null id is appended
                        // as the text "null".
                        List<Map<String, String>> defaultVirtualFolderList = (List) map.get("defaultVirtualFolderList");
                        // Each id is prefixed with a comma, and substring(1) drops the first one.
                        // Ids "5" and "9" build ",5,9" and return "5,9". An empty or missing list
                        // leaves the builder empty, and the method returns "".
                        StringBuilder sb = new StringBuilder();
                        if (CollectionUtils.isNotEmpty(defaultVirtualFolderList)) {
                            for (Map<String,String> virtualFolder : defaultVirtualFolderList) {
                                String id = virtualFolder.get("id");
                                sb.append(",").append(id);
                            }
                        }
                        if (!sb.toString().isEmpty()){
                            return sb.substring(1);
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取目录的路径名
     * 
     * @param key 目录ID
     * @param containSelf 路径名是否包含自己
     * @return 路径名
     */
    public String getAllParentName(String key, boolean containSelf) {
        // Any exception is logged and turned into "". This covers a null key, a key that is not a
        // number (Long.valueOf throws), and a null path from the client.
        try {
            if (key.isEmpty()) {
                return "";
            }
            Long folderId = Long.valueOf(key);
            String pathsName = folderClientService.getPathsName(folderId);
            if (pathsName.isEmpty()) {
                return "";
            }
            if (containSelf) {
                return pathsName;
            }
            // Without containSelf, everything from the last slash on is cut: "A/B/C" becomes
            // "A/B". A one-level path "A" has no slash and returns "".
            int lastSlashIndex = pathsName.lastIndexOf('/');
            if (lastSlashIndex == -1) {
                return "";
            }
            return pathsName.substring(0, lastSlashIndex);
        } catch (Exception e) {
            log.error("getAllParentName fail: ", e);
        }
        return "";
    }
}
