// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.log.ModeViewLogRequest: one view-log entry of a module record.
package com.zalmevel.ebuilder.form.client.service.log;

import lombok.Data;

@Data
public class ModeViewLogRequest {
    private Long relatedid;
    private String clientaddress;
    private String operatetype;
    private Long operateuserid;
    private String tenantKey;
}
