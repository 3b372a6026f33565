// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.FolderCreation: what FolderClientService.createFolder needs.
package com.zalmevel.teams.client.doc.domain;

import lombok.Data;

@Data
public class FolderCreation {
    private String name;
    private Long employeeId;
    private boolean inheritParentFolderSetUp;
    private Long parentFolderId;
    private String tenantKey;
    private Integer sequence;
}
