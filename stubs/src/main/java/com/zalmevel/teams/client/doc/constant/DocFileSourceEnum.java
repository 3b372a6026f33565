// Stand-in for the platform enum com.zalmevel.teams.client.doc.constant.DocFileSourceEnum: where a new document's file comes from.
package com.zalmevel.teams.client.doc.constant;

public enum DocFileSourceEnum {
    fileId
}
