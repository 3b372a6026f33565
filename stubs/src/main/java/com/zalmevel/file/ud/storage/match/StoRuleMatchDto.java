// Stand-in for the platform class com.zalmevel.file.ud.storage.match.StoRuleMatchDto: a matched storage rule, and for an exact match the stored file's location.
package com.zalmevel.file.ud.storage.match;

import com.zalmevel.eteams.file.client.param.storage.info.FileStorageInfo;
import com.zalmevel.teams.storage.constant.FileStorage;
import com.zalmevel.teams.storage.entity.StorageConfigInfo;
import lombok.Data;

@Data
public class StoRuleMatchDto {
    private FileStorage fileStorage;
    private StorageConfigInfo storageConfigInfo;
    private FileStorageInfo fileStorageInfo;
}
