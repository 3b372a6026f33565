// Stand-in for the platform enum com.zalmevel.teams.client.doc.domain.DocumentLog: the kinds of document operation log entries.
package com.zalmevel.teams.client.doc.domain;

public enum DocumentLog {
    read, create, update, delete, updateDocumentStatus, signBack, comment, movePermission, copyPermission,
    generateDocumentNewVersion, documentAutoSave, printDocument, downloadAttachment
}
