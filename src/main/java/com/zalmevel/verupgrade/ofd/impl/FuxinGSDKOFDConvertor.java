/*
 * Converts a set of stored files to OFD through the file conversion RPC service and returns a map
 * from each source file id to the id of its converted copy. convert first fetches all file names
 * in one batch through getIdAndNameRelation. It then walks the ids one by one, skips null or
 * non-positive ids and names without an extension, and sends one CONVERT capability request for
 * each remaining file. A failed or unparseable conversion is still recorded with the value -1, so
 * attempted files appear in the map while skipped ones are absent.
 */
package com.zalmevel.verupgrade.ofd.impl;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileCapabilityParam;
import com.zalmevel.eteams.file.client.file.FileCapabilityResult;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.FileCovertParam;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.eteams.file.client.remote.OfficialFileConvertService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.teams.security.context.UserContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every injection point or lookup its own instance; the two RPC references
 * and the static logger are its only fields.
 */
@Component
@Scope("prototype")
public class FuxinGSDKOFDConvertor {
    private static Logger logger = LoggerFactory.getLogger(FuxinGSDKOFDConvertor.class);
    @RpcReference
    OfficialFileConvertService officialFileConvertService;
    @RpcReference
    FileClientService fileClientService;

    public FuxinGSDKOFDConvertor() {
    }

    /**
     * A null set returns an empty map. An empty set still makes the batch name lookup and then
     * returns an empty map.
     */
    public Map<Long, Long> convert(Set<Long> imagefileIdSet) throws Exception {
        Map<Long, Long> imagefileIdMap = new HashMap();
        if (null == imagefileIdSet) {
            logger.info("imagefileIdSet is null ..");
            return imagefileIdMap;
        } else {
            Map<Long, String> fileNameMap = this.getIdAndNameRelation(imagefileIdSet);
            Iterator<Long> iterator = imagefileIdSet.iterator();

            // The outer loop runs only once: the inner loop drains the iterator, and the return
            // follows it.
            while(true) {
                while(iterator.hasNext()) {
                    Long imagefileId = iterator.next();
                    if (imagefileId != null && imagefileId > 0L) {
                        // Ids missing from the lookup, or whose name is null or empty, get an
                        // empty name and fall into the no-extension branch. For example
                        // "report.docx" gives index 6 and is converted, while "README" gives -1
                        // and is skipped with no map entry.
                        String fileName = StringUtils.isNotEmpty(fileNameMap.get(imagefileId)) ? fileNameMap.get(imagefileId) : "";
                        int index = fileName.lastIndexOf(".");
                        if (index < 0) {
                            logger.info("weaver.odoc.ofd.impl.FuxinOFDConvertor imagefileId={}的文件后缀名为空", imagefileId);
                        } else {
                            FileCapabilityParam fileCapabilityParam = new FileCapabilityParam();
                            fileCapabilityParam.setOption("CONVERT");
                            // The user id set here is replaced a few lines below by the current
                            // employee id, which is the value sent.
                            fileCapabilityParam.setUserId(HrmContextUtil.getCurrentUser().getUserId() + "");
                            fileCapabilityParam.setModule(EntityType.document.name());
                            fileCapabilityParam.setFileId(imagefileId);
                            fileCapabilityParam.setFileName(fileName);
                            fileCapabilityParam.setUserId(String.valueOf(UserContext.getCurrentEmployeeId()));
                            FileCovertParam fileCovertParam = new FileCovertParam();
                            fileCovertParam.setTargetType("ofd");
                            fileCapabilityParam.setFileCovertParam(fileCovertParam);
                            long newImagefileId = -1L;
                            WeaResult<FileCapabilityResult> fileCapabilityResultWeaResult = this.officialFileConvertService.capabilityFile(fileCapabilityParam);
                            // Both checks must pass: a 200 code with the fail flag set still
                            // counts as failure and leaves -1.
                            if (fileCapabilityResultWeaResult.getCode() == 200 && !fileCapabilityResultWeaResult.isFail()) {
                                FileCapabilityResult data = fileCapabilityResultWeaResult.getData();
                                // unparseable target id falls back to -1
                                try {
                                    // Long.parseLong also throws NumberFormatException on null, so
                                    // a missing target id ends up as -1 as well.
                                    newImagefileId = Long.parseLong(data.getTargetFileId());
                                } catch (NumberFormatException e) {
                                    newImagefileId = -1L;
                                }
                            } else {
                                logger.error("FuxinGSDKOFDConvertor convert error {}", fileCapabilityResultWeaResult.getMsg());
                            }

                            // This runs on success and on failure, so every id that passed the
                            // checks above gets an entry.
                            imagefileIdMap.put(imagefileId, newImagefileId);
                        }
                    } else {
                        logger.info("weaver.odoc.ofd.impl.FuxinOFDConvertor imagefileId = null or imagefileId <= 0");
                    }
                }

                return imagefileIdMap;
            }
        }
    }

    /**
     * Looks up metadata for all ids in one call for the current tenant and employee, and maps each
     * returned id to its name. Null entries are dropped, and if two objects share an id, the later
     * one wins.
     */
    private Map<Long, String> getIdAndNameRelation(Set<Long> imagefileIdSet) {
        Map<Long, String> fileNameMap = new HashMap();
        List<Long> fileIds = new ArrayList(imagefileIdSet);
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        Long currentEmployeeId = UserContext.getCurrentEmployeeId();
        List<FileObj> fileObjs = this.fileClientService.getFileObjs(tenantKey, fileIds, currentEmployeeId);
        List<FileObj> nonNullFileObjs = fileObjs.stream().filter(Objects::nonNull).collect(Collectors.toList());
        nonNullFileObjs.forEach((fileObj) -> {
            fileNameMap.put(fileObj.getId(), fileObj.getName());
        });
        return fileNameMap;
    }
}
