// Stand-in for the platform class com.zalmevel.workflow.common.dto.todoc.WfToDocFileResultDto: the files made of a request.
package com.zalmevel.workflow.common.dto.todoc;

import lombok.Data;

@Data
public class WfToDocFileResultDto {
    private Long pdfFileId;
    private Long onlineHtmlFileId;
    private Long offlineHtmlFileId;
}
