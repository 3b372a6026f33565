// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.DocFileObj: a file given to a new document by id.
package com.zalmevel.teams.client.doc.domain;

import lombok.Data;

@Data
public class DocFileObj {
    private long fileid;
}
