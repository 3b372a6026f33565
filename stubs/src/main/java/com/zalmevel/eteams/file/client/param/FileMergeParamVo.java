// Stand-in for the platform class com.zalmevel.eteams.file.client.param.FileMergeParamVo: the files to merge after the first one, and the result's name and type.
package com.zalmevel.eteams.file.client.param;

import java.util.List;
import lombok.Data;

@Data
public class FileMergeParamVo {
    private String targetFileName;
    private String targetType;
    private List<mergeFile> mergeFile;

    @Data
    public static class mergeFile {
        private Long fileId;
    }
}
