// Stand-in for the platform enum com.zalmevel.teams.client.doc.domain.DocType: the kind of a document's body.
package com.zalmevel.teams.client.doc.domain;

public enum DocType {
    html, office, pdf, other
}
