// Stand-in for the platform class com.zalmevel.eteams.file.client.param.storage.info.FileStorageInfo: where a stored file lies (storage folder and the file's path inside it).
package com.zalmevel.eteams.file.client.param.storage.info;

import lombok.Data;

@Data
public class FileStorageInfo {
    private Long fileobjId;
    private String filePath;
    private String fileUrl;
    private String fileProcessingType;
}
