// Stand-in for the platform class com.zalmevel.esb.api.dto.EsbRFCResourceInfoDTO: the logon data of an SAP RFC resource configured in the ESB.
package com.zalmevel.esb.api.dto;

import lombok.Data;

@Data
public class EsbRFCResourceInfoDTO {
    private String clientId;
    private String username;
    private String userPassword;
    private String hostName;
    private String systemNum;
    private String sysLanguage;
    private String sapRouter;
}
