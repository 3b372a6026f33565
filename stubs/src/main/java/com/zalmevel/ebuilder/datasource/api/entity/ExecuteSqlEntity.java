// Stand-in for the platform class com.zalmevel.ebuilder.datasource.api.entity.ExecuteSqlEntity: a Base64 SQL statement, its target and its transaction flags.
package com.zalmevel.ebuilder.datasource.api.entity;

import com.zalmevel.ebuilder.datasource.api.enums.SourceType;
import java.util.List;
import lombok.Data;

@Data
public class ExecuteSqlEntity {
    private String sql;
    private String groupId;
    private SourceType sourceType;
    private String tenantKey;
    private List<SqlParamEntity> params;
    private String transactionId;
    private boolean startTransaction;
    private boolean commitTransaction;
    private boolean rollbackTransaction;
}
