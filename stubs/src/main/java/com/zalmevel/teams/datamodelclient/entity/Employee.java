// Stand-in for the platform class com.zalmevel.teams.datamodelclient.entity.Employee: who asks for a data source.
package com.zalmevel.teams.datamodelclient.entity;

import lombok.Data;

@Data
public class Employee {
    private Long id;
    private String tenantKey;
}
