// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.data.EBDataReqOperationInfo: options for the main record (needAdd: insert when the id is new).
package com.zalmevel.ebuilder.form.client.entity.data;

import lombok.Data;

@Data
public class EBDataReqOperationInfo {
    private boolean needAdd;
}
