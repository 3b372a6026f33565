// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.DocumentLogParameter: one document operation log entry.
package com.zalmevel.teams.client.doc.domain;

import lombok.Data;

@Data
public class DocumentLogParameter {
    private String tenant_key;
    private String ip;
    private String targetName;
    private Long targetId;
    private Long id;
    private DocumentLog documentLog;
}
