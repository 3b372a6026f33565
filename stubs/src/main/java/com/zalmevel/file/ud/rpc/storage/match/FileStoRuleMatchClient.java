// Stand-in for the platform class com.zalmevel.file.ud.rpc.storage.match.FileStoRuleMatchClient: the storage rule (one local store under the instance's root path) and the exact lookup of a stored file by its url.
package com.zalmevel.file.ud.rpc.storage.match;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.storage.info.FileStorageInfo;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.file.ud.storage.match.StoRuleMatchDto;
import com.zalmevel.file.ud.storage.match.StoRuleMatchParam;
import com.zalmevel.teams.storage.constant.FileStorage;
import com.zalmevel.teams.storage.entity.StorageConfigInfo;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileStoRuleMatchClient {
    @Autowired
    private FileClientService fileClientService;

    /** The rule for a tenant and employee: every tenant stores locally, in root/filesystem + /upload. */
    public StoRuleMatchDto match(StoRuleMatchParam param) {
        StorageConfigInfo config = new StorageConfigInfo();
        config.setInstancePath(I18nContextUtil.getRootPath() + "/filesystem");
        config.setStorageAbsolutePath("/upload");
        StoRuleMatchDto dto = new StoRuleMatchDto();
        dto.setFileStorage(FileStorage.LOCAL_STORE);
        dto.setStorageConfigInfo(config);
        return dto;
    }

    /** The rule and location of the stored file with this url, or null when no file has it. */
    public StoRuleMatchDto exactMatch(StoRuleMatchParam param) {
        FileObj fileObj = fileClientService.getByUrl(param.getStorageUrl());
        if (fileObj == null) {
            return null;
        }
        StoRuleMatchDto dto = match(param);
        FileStorageInfo info = new FileStorageInfo();
        info.setFileobjId(fileObj.getId());
        info.setFilePath(dto.getStorageConfigInfo().getInstancePath());
        info.setFileUrl(fileObj.getUrl());
        dto.setFileStorageInfo(info);
        return dto;
    }
}
