// Stand-in for the platform class com.zalmevel.common.hrm.cache.HrmPositionComInfo: one position's cached record (also the record the HRM stand-in holds).
package com.zalmevel.common.hrm.cache;

import lombok.Data;

@Data
public class HrmPositionComInfo {
    private Long id;
    private String name;
    private String fullName;
    private String code;
    private Long jobsetid;
    private String tenant_key;
}
