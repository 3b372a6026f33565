// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.data.EBDataReqOperation: how a data change is applied (update type, key type, actions, main-record options).
package com.zalmevel.ebuilder.form.client.entity.data;

import com.zalmevel.ebuilder.form.client.entity.field.enums.FieldOperationTypeEnum;
import lombok.Data;

@Data
public class EBDataReqOperation {
    private EBDataUpdateType updateType;
    private FieldOperationTypeEnum reqType;
    private boolean doActoin;
    private EBDataReqOperationInfo mainData;
}
