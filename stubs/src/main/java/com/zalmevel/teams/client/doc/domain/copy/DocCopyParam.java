// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.copy.DocCopyParam: documents to copy into a folder.
package com.zalmevel.teams.client.doc.domain.copy;

import java.util.List;
import lombok.Data;

@Data
public class DocCopyParam {
    private List<Long> docIdList;
    private String tenantKey;
    private Long employeeId;
    private long targetFolderId;
}
