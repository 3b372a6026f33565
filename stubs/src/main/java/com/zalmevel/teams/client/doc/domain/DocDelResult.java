// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.DocDelResult: one deleted document.
package com.zalmevel.teams.client.doc.domain;

import lombok.Data;

@Data
public class DocDelResult {
    private Long docId;
}
