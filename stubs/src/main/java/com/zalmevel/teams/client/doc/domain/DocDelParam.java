// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.DocDelParam: which documents to delete, and how.
package com.zalmevel.teams.client.doc.domain;

import java.util.List;
import lombok.Data;

@Data
public class DocDelParam {
    public static final String DELETE_TYPE_DELETE = "delete";
    private String type;
    private List<Long> docIds;
}
