// Stand-in for the platform class com.zalmevel.teams.domain.comment.Comment: a comment with its related items.
package com.zalmevel.teams.domain.comment;

import com.zalmevel.teams.domain.relevance.SimpleRelevance;
import lombok.Data;

import java.util.List;

@Data
public class Comment {
    private String content;
    private List<SimpleRelevance> relevanceList;
}
