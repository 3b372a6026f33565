// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.Document: a document as the document platform stand-in stores it.
package com.zalmevel.teams.client.doc.domain;

import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.teams.client.doc.base.DocBaseDomainEntity;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Document extends DocBaseDomainEntity {
    private String tenantKey;
    private String summary;
    private SimpleEmployee creator;
    private SimpleEmployee author;
    private Date createTime;
    private Date lastUpdateTime;
    private Date orderTime;
    private Folder folder;
    private DocType type;
    private Long departmentId;
    private Long lastUpdatePerson;
    private Integer docStatus;
    private String contentType;
    private String content;
    private boolean canSubscribe;
    private int attachCount;
    private String documentCode;
    private String keywords;
    private List<VirtualFolder> virtualFolders;
    private List<FileObj> attachments;
    private Long versionId;
    private Long coverPictureId;
    private Integer secLevel;
    private String validity;
}
