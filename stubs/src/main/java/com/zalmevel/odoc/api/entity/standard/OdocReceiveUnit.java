// Stand-in for the platform class com.zalmevel.odoc.api.entity.standard.OdocReceiveUnit: a unit that sends or receives official documents.
package com.zalmevel.odoc.api.entity.standard;

import lombok.Data;

@Data
public class OdocReceiveUnit {
    private Long id;
    private String receiveUnitName;
    private String tenantKey;
}
