// Stand-in for the platform class com.zalmevel.ebuilder.datasource.api.entity.SqlParamEntity: one SQL parameter as a string with its type.
package com.zalmevel.ebuilder.datasource.api.entity;

import com.zalmevel.ebuilder.datasource.api.enums.SqlParamType;
import lombok.Data;

@Data
public class SqlParamEntity {
    private String value;
    private SqlParamType paramType;
}
