// Stand-in for the platform class com.zalmevel.workflow.common.entity.core.comment.WfcCommentQueryParamEntity: which request's comments to read, and which page.
package com.zalmevel.workflow.common.entity.core.comment;

import lombok.Data;

@Data
public class WfcCommentQueryParamEntity {
    private long requestId;
    private int datatype;
    private int pageNo;
    private int pageSize;
}
