// Stand-in for the platform class com.zalmevel.file.ud.api.FileDownloadService: reads a stored file's bytes back from the local store.
package com.zalmevel.file.ud.api;

import com.zalmevel.eteams.file.client.file.FileData;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.storage.info.FileStorageInfo;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.file.ud.rpc.storage.match.FileStoRuleMatchClient;
import com.zalmevel.file.ud.storage.match.StoRuleMatchParam;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileDownloadService {
    @Autowired
    private FileClientService fileClientService;
    @Autowired
    private FileStoRuleMatchClient fileStoRuleMatchClient;

    /** The file's record and content, or null for an unknown id. */
    public FileData downloadFile(Long fileId) {
        FileObj fileObj = fileClientService.getById(fileId);
        if (fileObj == null) {
            return null;
        }
        FileStorageInfo info = fileStoRuleMatchClient.exactMatch(new StoRuleMatchParam.ExactMatchBuilder()
                .setStorageUrl(fileObj.getUrl()).setTenantKey(fileObj.getTenantKey()).build()).getFileStorageInfo();
        FileData fileData = new FileData();
        fileData.setFileObj(fileObj);
        try {
            fileData.setInputStream(new ByteArrayInputStream(Files.readAllBytes(Paths.get(info.getFilePath(), info.getFileUrl()))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return fileData;
    }
}
