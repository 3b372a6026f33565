// Stand-in for the platform class com.zalmevel.ebuilder.form.common.entity.esb.EsbFormFieldValueQueryDto: which records' field values to read (module, records, asking employee, tenant).
package com.zalmevel.ebuilder.form.common.entity.esb;

import java.util.List;
import lombok.Data;

@Data
public class EsbFormFieldValueQueryDto {
    private Long objId;
    private Long employeeId;
    private String tenantKey;
    private List<Long> dataIds;
}
