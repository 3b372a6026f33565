// Stand-in for the platform class com.zalmevel.common.hrm.dto.offspace.HrmOffspaceParam: the office places to look up.
package com.zalmevel.common.hrm.dto.offspace;

import java.util.List;
import lombok.Data;

@Data
public class HrmOffspaceParam {
    private String tenantKey;
    private List<Long> ids;
}
