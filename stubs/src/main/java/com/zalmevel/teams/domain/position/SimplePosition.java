// Stand-in for the platform class com.zalmevel.teams.domain.position.SimplePosition: a position in a list answer.
package com.zalmevel.teams.domain.position;

import lombok.Data;

@Data
public class SimplePosition {
    private Long id;
    private String name;
    private String fullName;
}
