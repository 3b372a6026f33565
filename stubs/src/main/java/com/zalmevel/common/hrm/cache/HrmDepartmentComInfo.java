// Stand-in for the platform class com.zalmevel.common.hrm.cache.HrmDepartmentComInfo: one department's or subcompany's cached record (also the record the HRM stand-in holds).
package com.zalmevel.common.hrm.cache;

import lombok.Data;

@Data
public class HrmDepartmentComInfo {
    private Long id;
    private String code;
    private String name;
    private String fullname;
    private Long parent;
    private Long disporder;
    private Long subcompanyid;
    /** 1 = in use, 0 = cancelled. */
    private int status;
    /** "subcompany" or "department". */
    private String type;
    private String tenant_key;
}
