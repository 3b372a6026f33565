// Stand-in for the platform class com.zalmevel.teams.storage.entity.StorageConfigInfo: the folders of a storage rule (instance path and the upload folder below it).
package com.zalmevel.teams.storage.entity;

import lombok.Data;

@Data
public class StorageConfigInfo {
    private String instancePath;
    private String storageAbsolutePath;
}
