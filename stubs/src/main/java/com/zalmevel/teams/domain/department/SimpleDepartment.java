// Stand-in for the platform class com.zalmevel.teams.domain.department.SimpleDepartment: a subcompany or department in a list answer (status true = cancelled).
package com.zalmevel.teams.domain.department;

import lombok.Data;

@Data
public class SimpleDepartment {
    private Long id;
    private String name;
    private String code;
    private boolean status;
    private String type;
}
