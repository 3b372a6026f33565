// Stand-in for the platform class com.zalmevel.eteams.file.client.remote.OfficialFileConvertService: the file converter; CONVERT stores a new file of the target type from the source's content, MERGE stores one file from the listed ones, and each gives the new file's id.
package com.zalmevel.eteams.file.client.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileCapabilityParam;
import com.zalmevel.eteams.file.client.file.FileCapabilityResult;
import com.zalmevel.eteams.file.client.file.FileData;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.FileMergeParamVo;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileDownloadService;
import com.zalmevel.file.ud.api.FileUploadService;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OfficialFileConvertService {
    @Autowired
    private FileDownloadService fileDownloadService;
    @Autowired
    private FileUploadService fileUploadService;

    public WeaResult<FileCapabilityResult> capabilityFile(FileCapabilityParam param) {
        List<Long> sources = new ArrayList<>();
        sources.add(param.getFileId());
        String targetType;
        String targetName;
        if ("CONVERT".equals(param.getOption())) {
            targetType = param.getFileCovertParam() == null ? null : param.getFileCovertParam().getTargetType();
            String name = param.getFileName();
            if (name == null) {
                FileData source = fileDownloadService.downloadFile(param.getFileId());
                name = source == null ? "" : source.getFileObj().getName();
            }
            int dot = name.lastIndexOf('.');
            targetName = (dot < 0 ? name : name.substring(0, dot)) + "." + targetType;
        } else if ("MERGE".equals(param.getOption())) {
            FileMergeParamVo merge = param.getFileMergeParam();
            if (merge == null) {
                return WeaResult.fail("no merge parameters");
            }
            targetType = merge.getTargetType();
            if (merge.getMergeFile() != null) {
                merge.getMergeFile().forEach(m -> sources.add(m.getFileId()));
            }
            String name = merge.getTargetFileName() == null ? "merged" : merge.getTargetFileName();
            targetName = name.endsWith("." + targetType) ? name : name + "." + targetType;
        } else {
            return WeaResult.fail("unknown option " + param.getOption());
        }
        if (targetType == null || targetType.isEmpty()) {
            return WeaResult.fail("no target type");
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (Long fileId : sources) {
            FileData data = fileId == null ? null : fileDownloadService.downloadFile(fileId);
            if (data == null) {
                return WeaResult.fail("file " + fileId + " not found");
            }
            try (InputStream in = data.getInputStream()) {
                in.transferTo(content);
            } catch (IOException e) {
                return WeaResult.fail("file " + fileId + " cannot be read: " + e.getMessage());
            }
        }
        Long employeeId;
        try {
            employeeId = Long.valueOf(param.getUserId());
        } catch (NumberFormatException e) {
            employeeId = HrmContextUtil.getCurrentEmployeeId();
        }
        String mime = "pdf".equalsIgnoreCase(targetType) ? "application/pdf" : "ofd".equalsIgnoreCase(targetType) ? "application/ofd" : "application/octet-stream";
        FileObj stored = fileUploadService.uploadLocalFile(content.toByteArray(), employeeId, mime,
                new RemoteUploadParam(targetName, String.valueOf(System.currentTimeMillis()), param.getModule()));
        FileCapabilityResult result = new FileCapabilityResult();
        result.setTargetFileId(String.valueOf(stored.getId()));
        return WeaResult.success(result);
    }
}
