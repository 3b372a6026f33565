// Stand-in for the platform class com.zalmevel.teams.core.entity.IdEntity: the id that the document platform's entities carry.
package com.zalmevel.teams.core.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IdEntity {
    private Long id;
}
