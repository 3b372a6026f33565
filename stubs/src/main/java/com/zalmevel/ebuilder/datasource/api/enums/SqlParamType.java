// Stand-in for the platform class com.zalmevel.ebuilder.datasource.api.enums.SqlParamType: the type tag of an SQL parameter sent as a string.
package com.zalmevel.ebuilder.datasource.api.enums;

public enum SqlParamType {
    VARCHAR, BIGINT, DOUBLE, FLOAT, BOOLEAN, DATE
}
