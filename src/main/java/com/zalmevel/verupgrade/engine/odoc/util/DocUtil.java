/*
 * Holds static helpers for document images. saveImageFile uploads a stream and returns the new
 * file id. saveDocImagefile checks its inputs and records the link between a stored file and a
 * document through DocImageManager. The static methods rely on a static service field that is
 * copied from the injected instance when the bean is initialized.
 */
package com.zalmevel.verupgrade.engine.odoc.util;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.verupgrade.docs.docs.DocImageManager;

import java.io.InputStream;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DocUtil {

    private static final Logger log = LoggerFactory.getLogger(DocUtil.class);

    private static FileUploadService fileUploadService;

    @Autowired
    private FileUploadService fileUploadService_temp;

    /**
     * Copies the injected service into the static field. Until the container has run this,
     * saveImageFile would dereference null.
     */
    @PostConstruct
    public void init(){
        fileUploadService = this.fileUploadService_temp;
    }

    public static long saveImageFile (InputStream inputStream, String fileName, String comefrom) {

        RemoteUploadParam remoteUploadParam = new RemoteUploadParam(fileName, "", "document");

        Long currentEmployeeId = HrmContextUtil.getCurrentEmployeeId();

        // The content type is fixed to a generic binary type whatever the file name is.
        String filetype = "application/octet-stream";
        FileObj newfileObj = fileUploadService.uploadLocalFile(inputStream, currentEmployeeId, filetype, remoteUploadParam);

        // Returns -1 when the upload returns null or the file object has a null id, since the
        // Optional is then empty.
        return Optional.ofNullable(newfileObj).map(FileObj::getId).orElse(-1L);
    }

    public static boolean saveDocImagefile(long docid, long imagefileid, String imagefileName, String docfileType,String hasUsedtemplate) {
        // Rejects non-positive ids and blank names or types. For example, docid 0 logs the inputs
        // and returns false. hasUsedtemplate is not checked.
        if (docid <= 0 || imagefileid <= 0 || StringUtils.isBlank(imagefileName) || StringUtils.isBlank(docfileType)) {
            log.info("Hava params is null ,docid:{},imagefileid:{},imagefileName:{},docfileType:{}", docid, imagefileid, imagefileName, docfileType);
            return false;
        }
        DocImageManager docimgManger = I18nContextUtil.getBean(DocImageManager.class);
        docimgManger.setDocid(docid);
        docimgManger.setImagefileid(imagefileid);
        docimgManger.setImagefilename(imagefileName);
        docimgManger.setDocfiletype(docfileType);
        docimgManger.setHasUsedTemplet(hasUsedtemplate);
        // A true result means the inputs passed the checks and AddDocImageInfo was called.
        docimgManger.AddDocImageInfo();
        return true;
    }


}
