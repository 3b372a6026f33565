// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.copy.DocCopyDto: the ids of the copies made.
package com.zalmevel.teams.client.doc.domain.copy;

import java.util.List;
import lombok.Data;

@Data
public class DocCopyDto {
    private List<Long> newDocIds;
}
