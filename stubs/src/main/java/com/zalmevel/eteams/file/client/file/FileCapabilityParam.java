// Stand-in for the platform class com.zalmevel.eteams.file.client.file.FileCapabilityParam: a request to the file converter (CONVERT or MERGE).
package com.zalmevel.eteams.file.client.file;

import com.zalmevel.eteams.file.client.param.FileCovertParam;
import com.zalmevel.eteams.file.client.param.FileMergeParamVo;
import lombok.Data;

@Data
public class FileCapabilityParam {
    private String option;
    private String userId;
    private String module;
    private Long fileId;
    private String fileName;
    private FileCovertParam fileCovertParam;
    private FileMergeParamVo fileMergeParam;
}
