// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.field.DocFileDto: one file of a document to create.
package com.zalmevel.teams.client.doc.domain.field;

import com.zalmevel.teams.client.doc.constant.DocFileSourceEnum;
import com.zalmevel.teams.client.doc.domain.DocFileObj;
import lombok.Data;

@Data
public class DocFileDto {
    private DocFileObj fileObj;
    private DocFileSourceEnum source;
}
