/*
 * Turns base64 data into an uploaded document attachment owned by the current user. The upload
 * service returns a file object, and its id is handed back, or -1 when nothing comes back.
 */
package com.zalmevel.verupgrade.api.doc.detail.service;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 文档附件上传
 */
@Component
@Scope("prototype")
public class DocAccService {

    @Autowired
    private FileUploadService fileUploadService;

    public long getFileByBase64(String base64Data, String filename) {
        SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
        Long employeeId = currentUser.getEmployeeId();
        RemoteUploadParam remoteUploadParam = new RemoteUploadParam(filename, "", EntityType.document.name());
        // The content type is passed as an empty string, so only the data and the file name
        // describe the file.
        FileObj fileObj = fileUploadService.uploadLocalFileWithBase64(base64Data, employeeId, "", remoteUploadParam);
        // ObjectUtils.isEmpty is true for null, so a missing result gives the -1 sentinel, and
        // callers must check for it before using the id.
        if (ObjectUtils.isEmpty(fileObj)) {
            return -1;
        }
        return fileObj.getFileid();
    }
}
