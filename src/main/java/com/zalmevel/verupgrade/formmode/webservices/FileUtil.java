/*
 * Uploads Base64 file content through FileUploadService and returns the new file id, or 0 when
 * nothing was stored. For a positive modeid, the target folder is the form's configured sec
 * category, read from ModeComInfo.
 */
package com.zalmevel.verupgrade.formmode.webservices;

import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.verupgrade.api.formmode.cache.ModeComInfo;
import com.zalmevel.verupgrade.general.Util;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileUtil {
    @Autowired
    ModeComInfo modeComInfo;

    @Autowired
    private FileUploadService fileUploadService;

    /**
     * 上传base64文件并返回文件id
     */
    public long buildFileByBase64String(long modeid, long userid, String base64String, String filename) throws Exception {
        // Stays empty when modeid is zero or negative, so the upload then goes ahead with whatever
        // folder id Util.getLongValue gives for it.
        String secCategory = "";
        if (modeid > 0) {
            secCategory = Util.null2String(modeComInfo.getSecCategory(Util.null2String(modeid)));
            // A positive modeid with no configured category stops before any upload.
            if (StringUtils.isBlank(secCategory)) {
                return 0;
            }
        }

        RemoteUploadParam uploadParam = new RemoteUploadParam(filename, "", "ebuilderform");
        uploadParam.setFolderId(Util.getLongValue(secCategory));

        FileObj file = fileUploadService.uploadLocalFileWithBase64(base64String, userid, "", uploadParam);
        // A null upload result is reported as 0, the same value as the missing-category case.
        if (file == null)
            return 0;
        return file.getId();
    }
}
