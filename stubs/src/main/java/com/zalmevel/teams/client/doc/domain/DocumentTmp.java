// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.DocumentTmp: a document template.
package com.zalmevel.teams.client.doc.domain;

import com.zalmevel.teams.core.entity.IdEntity;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DocumentTmp extends IdEntity {
    private String name;
    private String tenantKey;
}
