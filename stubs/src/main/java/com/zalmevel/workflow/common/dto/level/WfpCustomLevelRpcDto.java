// Stand-in for the platform class com.zalmevel.workflow.common.dto.level.WfpCustomLevelRpcDto: a custom request level.
package com.zalmevel.workflow.common.dto.level;

import lombok.Data;

@Data
public class WfpCustomLevelRpcDto {
    private Integer id;
    private String customName;
}
