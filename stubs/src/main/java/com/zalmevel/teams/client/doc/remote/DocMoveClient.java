// Stand-in for the platform class com.zalmevel.teams.client.doc.remote.DocMoveClient: moves documents into a folder through the document stand-in.
package com.zalmevel.teams.client.doc.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.domain.move.DocMoveDto;
import com.zalmevel.teams.client.doc.domain.move.DocMoveParam;
import java.util.ArrayList;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DocMoveClient {
    @Autowired
    private DocClientService docClientService;

    @Autowired
    private FolderClientService folderClientService;

    public WeaResult<DocMoveDto> moveDoc(DocMoveParam param) {
        Folder target = folderClientService.getById(param.getTargetFolderId());
        String error = docClientService.checkTransfer(param.getDocIdList(), target, param.getTargetFolderId());
        if (error != null) {
            return WeaResult.fail(error);
        }
        for (Long docId : param.getDocIdList()) {
            docClientService.moveToFolder(docId, target);
        }
        DocMoveDto dto = new DocMoveDto();
        dto.setMovedDocIds(new ArrayList<>(param.getDocIdList()));
        return WeaResult.success(dto);
    }
}
