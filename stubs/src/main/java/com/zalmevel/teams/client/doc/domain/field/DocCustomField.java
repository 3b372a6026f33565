// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.field.DocCustomField: a document custom field (type only).
package com.zalmevel.teams.client.doc.domain.field;

public class DocCustomField {
}
