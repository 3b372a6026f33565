// Stand-in for the platform class com.zalmevel.file.ud.api.FileUploadService: writes the bytes into the local store the storage rule names and records the file.
package com.zalmevel.file.ud.api;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.file.ud.rpc.storage.match.FileStoRuleMatchClient;
import com.zalmevel.file.ud.storage.match.StoRuleMatchParam;
import com.zalmevel.teams.storage.entity.StorageConfigInfo;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileUploadService {
    @Autowired
    private FileClientService fileClientService;
    @Autowired
    private FileStoRuleMatchClient fileStoRuleMatchClient;

    public FileObj uploadLocalFile(byte[] data, Long employeeId, String contentType, RemoteUploadParam param) {
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        StorageConfigInfo config = fileStoRuleMatchClient.match(new StoRuleMatchParam.MatchBuilder()
                .extDefaultRule(true).setTenantKey(tenantKey).setEmployeeId(employeeId).build()).getStorageConfigInfo();
        long id = IdGenerator.generate();
        String url = config.getStorageAbsolutePath().substring(1) + "/" + id;
        Path path = Paths.get(config.getInstancePath(), url);
        try {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FileObj fileObj = new FileObj();
        fileObj.setId(id);
        fileObj.setName(param.getFileName());
        fileObj.setType(contentType);
        fileObj.setSize(data.length);
        fileObj.setUrl(url);
        fileObj.setModule(param.getModule());
        fileObj.setRefId(param.getRefId());
        fileObj.setFolderId(param.getFolderId());
        fileObj.setEmployeeId(employeeId);
        fileObj.setTenantKey(tenantKey);
        fileClientService.save(fileObj);
        return fileObj;
    }

    public FileObj uploadLocalFile(InputStream in, Long employeeId, String contentType, RemoteUploadParam param) {
        try {
            return uploadLocalFile(in.readAllBytes(), employeeId, contentType, param);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileObj uploadLocalFile(File file, Long employeeId, String contentType, RemoteUploadParam param) {
        try {
            return uploadLocalFile(Files.readAllBytes(file.toPath()), employeeId, contentType, param);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileObj uploadLocalFileWithBase64(String base64, Long employeeId, String contentType, RemoteUploadParam param) {
        return uploadLocalFile(Base64.getMimeDecoder().decode(base64), employeeId, contentType, param);
    }
}
