// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.data.EBDataReqHeader: module id, operator and tenant of a data change.
package com.zalmevel.ebuilder.form.client.entity.data;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class EBDataReqHeader {
    private String objId;
    private String operatorId;
    private String tenantKey;
}
