// Stand-in for the platform class com.zalmevel.eteams.file.client.param.RemoteUploadParam: the name, module and owner of a file being uploaded.
package com.zalmevel.eteams.file.client.param;

import lombok.Data;

@Data
public class RemoteUploadParam {
    private String fileName;
    private String lastModified;
    private String module;
    private Long refId;
    private Long folderId;

    public RemoteUploadParam(String fileName, String lastModified, String module) {
        this.fileName = fileName;
        this.lastModified = lastModified;
        this.module = module;
    }
}
