// Stand-in for the platform class com.zalmevel.eteams.file.client.file.FileObj: the record of a stored file (id, name, MIME type, size, storage url, owner).
package com.zalmevel.eteams.file.client.file;

import lombok.Data;

@Data
public class FileObj {
    private Long id;
    private String name;
    private String type;
    private long size;
    private String url;
    private String module;
    private Long refId;
    private Long folderId;
    private Long employeeId;
    private String tenantKey;
    private Integer secretLevel;
    private String secretLevelValidity;

    /** The file's id, as the document side names it. */
    public Long getFileid() {
        return id;
    }

    /** Where the file is read as PDF: its own storage url when it is a PDF, else null. */
    public String getPdfUrl() {
        return "application/pdf".equals(type) || (name != null && name.toLowerCase().endsWith(".pdf")) ? url : null;
    }

    /** Binds the file to a document. */
    public void setDocId(long docId) {
        this.refId = docId;
    }
}
