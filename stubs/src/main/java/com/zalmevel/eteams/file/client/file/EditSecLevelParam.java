// Stand-in for the platform class com.zalmevel.eteams.file.client.file.EditSecLevelParam: the new secret level of some files.
package com.zalmevel.eteams.file.client.file;

import java.util.List;
import lombok.Data;

@Data
public class EditSecLevelParam {
    private Integer secretLevel;
    private String secretLevelValidity;
    private List<Long> fileIds;
    private String module;
}
