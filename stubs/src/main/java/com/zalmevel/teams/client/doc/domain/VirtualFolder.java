// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.VirtualFolder: a virtual folder a document is listed in.
package com.zalmevel.teams.client.doc.domain;

import lombok.Data;

@Data
public class VirtualFolder {
    private Long id;
    private String tenantKey;
}
