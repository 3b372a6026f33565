// Stand-in for the platform class com.zalmevel.workflow.common.dto.todoc.WfToDocFileParamDto: what files to make of a request.
package com.zalmevel.workflow.common.dto.todoc;

import lombok.Data;

@Data
public class WfToDocFileParamDto {
    private java.util.Map<String, Object> otherParams;
    private long requestId;
    private int convertToPdfType;
    private boolean keepSign;
    private long layoutId;
    private boolean onlineHtml;
    private boolean pdf;
    private boolean offlineHtml;
    private String pdfFileName;
}
