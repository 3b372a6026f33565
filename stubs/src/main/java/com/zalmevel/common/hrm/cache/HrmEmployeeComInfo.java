// Stand-in for the platform class com.zalmevel.common.hrm.cache.HrmEmployeeComInfo: one employee's cached profile (also the record the HRM stand-in holds).
package com.zalmevel.common.hrm.cache;

import lombok.Data;

@Data
public class HrmEmployeeComInfo {
    private Long id;
    private Long user_id;
    private String username;
    private Long department;
    private Long subcompanyId;
    private Long position;
    private Long superior;
    private Long grade;
    private Long assistant;
    private Integer accounttype;
    private String password;
    private String telephone;
    private String mobile;
    private String sex;
    private String email;
    private String job_num;
    private String status;
    private int sec_level;
    private Long location;
    private String tenant_key;
}
