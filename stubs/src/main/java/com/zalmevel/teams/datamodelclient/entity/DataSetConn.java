// Stand-in for the platform class com.zalmevel.teams.datamodelclient.entity.DataSetConn: a named external data source, its id and database type.
package com.zalmevel.teams.datamodelclient.entity;

import lombok.Data;

@Data
public class DataSetConn {
    private String id;
    private String name;
    private String dbType;
}
