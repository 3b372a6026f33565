// Stand-in for the platform class com.zalmevel.eteams.file.client.param.CopyFileParam: where copied files are bound (module and the id of the record they belong to).
package com.zalmevel.eteams.file.client.param;

import lombok.Data;

@Data
public class CopyFileParam {
    private String module;
    private Long refId;
}
