// Stand-in for the platform class com.zalmevel.teams.client.doc.base.DocBaseDomainEntity: the name a document carries over its id.
package com.zalmevel.teams.client.doc.base;

import com.zalmevel.teams.core.entity.IdEntity;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DocBaseDomainEntity extends IdEntity {
    private String name;
}
