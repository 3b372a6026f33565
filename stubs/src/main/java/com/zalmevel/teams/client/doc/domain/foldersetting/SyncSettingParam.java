// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.foldersetting.SyncSettingParam: which folder setting to push down, and where.
package com.zalmevel.teams.client.doc.domain.foldersetting;

import lombok.Data;

@Data
public class SyncSettingParam {
    private boolean syncToFolderDocs;
    private String id;
    private String type;
    private boolean checkPermission;
    private boolean keepOldSettingForAllFolders;
    private boolean keepOldSettingForFolderDocs;
    private boolean syncToAllSubFolderDocs;
}
