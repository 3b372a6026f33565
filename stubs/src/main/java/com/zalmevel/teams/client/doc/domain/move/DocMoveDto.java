// Stand-in for the platform class com.zalmevel.teams.client.doc.domain.move.DocMoveDto: the ids of the documents moved.
package com.zalmevel.teams.client.doc.domain.move;

import java.util.List;
import lombok.Data;

@Data
public class DocMoveDto {
    private List<Long> movedDocIds;
}
