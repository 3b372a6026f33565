// Stand-in for the platform class com.zalmevel.teams.client.doc.remote.DocCopyClient: copies documents into a folder through the document stand-in.
package com.zalmevel.teams.client.doc.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.domain.copy.DocCopyDto;
import com.zalmevel.teams.client.doc.domain.copy.DocCopyParam;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DocCopyClient {
    @Autowired
    private DocClientService docClientService;

    @Autowired
    private FolderClientService folderClientService;

    public WeaResult<DocCopyDto> copyDoc(DocCopyParam param) {
        Folder target = folderClientService.getById(param.getTargetFolderId());
        String error = docClientService.checkTransfer(param.getDocIdList(), target, param.getTargetFolderId());
        if (error != null) {
            return WeaResult.fail(error);
        }
        SimpleEmployee operator = new SimpleEmployee(param.getEmployeeId());
        operator.setTenantKey(param.getTenantKey());
        List<Long> newIds = new ArrayList<>();
        for (Long docId : param.getDocIdList()) {
            Document source = new Document();
            source.setId(docId);
            Document copy = docClientService.copySaveDocument(source, operator);
            docClientService.moveToFolder(copy.getId(), target);
            newIds.add(copy.getId());
        }
        DocCopyDto dto = new DocCopyDto();
        dto.setNewDocIds(newIds);
        return WeaResult.success(dto);
    }
}
