// Stand-in for the platform class com.zalmevel.ebuilder.datasource.api.enums.SourceType: a service group of the platform database, or an external data set.
package com.zalmevel.ebuilder.datasource.api.enums;

public enum SourceType {
    LOGIC, EXTERNAL
}
