/*
 * Uploads a File or an InputStream as a document-type file, with the current employee as the
 * uploader. Both overloads build the same upload parameters and pass them to the static
 * FileUploadService, which init() sets from the injected bean. The key argument is ignored by both
 * methods.
 */
package com.zalmevel.verupgrade.alioss;

import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.teams.security.context.UserContext;

import java.io.File;
import java.io.InputStream;

import javax.annotation.PostConstruct;

import org.apache.http.entity.ContentType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述: 阿里云OSS支持的一些操作
 */
@Component
public class AliOSSObjectUtil {
    private static FileUploadService fileUploadService;

    @Autowired
    private FileUploadService fileUploadService_temp;

    /**
     * Runs after injection; until then the static service is null and uploads would fail.
     */
    @PostConstruct
    private void init() {
        AliOSSObjectUtil.fileUploadService = fileUploadService_temp;
    }
    /**
     * 自动上传文件
     * @param key 对象在OSS的唯一key，目前未使用
     * @param filename 上传后的文件名（包括扩展名）
     * @param uploadFile File类型文件
     */
    public static void autoUploadFile(String key, String filename, File uploadFile) {
        Long currentEmployeeId = UserContext.getCurrentEmployeeId();
        // Only the file name and the document entity type are set; the second argument is left
        // empty.
        RemoteUploadParam remoteUploadParam  = new RemoteUploadParam(filename, "", EntityType.document.name());
        // The content type is always sent as multipart form data, whatever the file actually
        // holds.
        fileUploadService.uploadLocalFile(uploadFile, currentEmployeeId, ContentType.MULTIPART_FORM_DATA.toString(), remoteUploadParam);
    }

    /**
     * 自动上传输入流
     * @param key 对象在OSS的唯一key，目前未使用
     * @param filename 上传后的文件名（包括扩展名）
     * @param uploadFile InputStream类型文件
     */
    public static void autoUploadFile(String key, String filename, InputStream uploadFile) {
        Long currentEmployeeId = UserContext.getCurrentEmployeeId();
        RemoteUploadParam remoteUploadParam  = new RemoteUploadParam(filename, "", EntityType.document.name());
        fileUploadService.uploadLocalFile(uploadFile, currentEmployeeId, ContentType.MULTIPART_FORM_DATA.toString(), remoteUploadParam);
    }
}
