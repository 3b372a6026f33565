// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.move.DocMoveParam: documents to move into a folder.
package com.zalmevel.teams.client.doc.domain.move;

import java.util.List;
import lombok.Data;

@Data
public class DocMoveParam {
    private List<Long> docIdList;
    private String tenantKey;
    private Long employeeId;
    private long targetFolderId;
}
