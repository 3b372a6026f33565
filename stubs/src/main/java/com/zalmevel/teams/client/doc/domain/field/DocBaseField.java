// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.field.DocBaseField: the base fields of a document to create.
package com.zalmevel.teams.client.doc.domain.field;

import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.List;
import lombok.Data;

@Data
public class DocBaseField {
    private Folder folder;
    private String name;
    private String content;
    private String keywords;
    private SimpleEmployee operator;
    private SimpleEmployee author;
    private Integer secLevel;
    private String validity;
    private List<DocFileDto> docFileList;
    private boolean ignoreAuthValidate;
}
