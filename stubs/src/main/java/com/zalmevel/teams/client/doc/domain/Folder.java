// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.Folder: a document folder (secCategory) with its parent.
package com.zalmevel.teams.client.doc.domain;

import com.zalmevel.teams.core.entity.IdEntity;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Folder extends IdEntity {
    private String name;
    private Long parentId;
    private Integer sequence;
    private String tenantKey;
}
