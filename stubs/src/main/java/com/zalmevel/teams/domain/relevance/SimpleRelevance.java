// Stand-in for the platform class com.zalmevel.teams.domain.relevance.SimpleRelevance: an item a comment refers to.
package com.zalmevel.teams.domain.relevance;

import lombok.Data;

@Data
public class SimpleRelevance {
    private long targetId;
    private String targetName;
    private String targetModule;
}
