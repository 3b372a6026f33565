// Stand-in for the platform class com.zalmevel.common.hrm.dto.offspace.HrmOffspaceResDto: one office place (work location) and its city.
package com.zalmevel.common.hrm.dto.offspace;

import lombok.Data;

@Data
public class HrmOffspaceResDto {
    private Long id;
    private String cityName;
    private String tenantKey;
}
