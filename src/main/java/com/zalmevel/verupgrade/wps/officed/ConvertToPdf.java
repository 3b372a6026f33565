/*
 * Builds a CONVERT capability request in the "doc" module for one stored file, tagged with the
 * current user's id and a pdf target type, and sends it to the remote convert service. The
 * returned target file id is parsed to a long, and any failure ends as -1 rather than an
 * exception.
 */
package com.zalmevel.verupgrade.wps.officed;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileCapabilityParam;
import com.zalmevel.eteams.file.client.file.FileCapabilityResult;
import com.zalmevel.eteams.file.client.param.FileCovertParam;
import com.zalmevel.eteams.file.client.remote.OfficialFileConvertService;
import com.zalmevel.framework.rpc.annotation.RpcReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ConvertToPdf {

    private static final Logger log = LoggerFactory.getLogger(ConvertToPdf.class);

    @RpcReference
    private OfficialFileConvertService officialFileConvertService;

    /**
     * 将文件转换为pdf
     *
     * @param fileId 源文件id
     * @param filename 源文件名
     * @return 转换后的文件id，失败返回-1
     */

    public long getDownloadPDFUrl(long fileId, String filename) {
        FileCapabilityParam fileCapabilityParam = new FileCapabilityParam();
        fileCapabilityParam.setOption("CONVERT");
        // Needs a user in the current context, since getCurrentUser() is dereferenced directly;
        // the numeric id is sent as text, e.g. 42 becomes "42".
        fileCapabilityParam.setUserId(HrmContextUtil.getCurrentUser().getUserId()+"");
        fileCapabilityParam.setModule("doc");
        fileCapabilityParam.setFileId(fileId);
        fileCapabilityParam.setFileName(filename);
        FileCovertParam fileCovertParam = new FileCovertParam();
        fileCovertParam.setTargetType("pdf");
        fileCapabilityParam.setFileCovertParam(fileCovertParam);
        // 请求
        WeaResult<FileCapabilityResult> fileCapabilityResultWeaResult = officialFileConvertService.capabilityFile(fileCapabilityParam);
        //200成功，其他code失败
        if (fileCapabilityResultWeaResult.getCode() == 200 && !fileCapabilityResultWeaResult.isFail()) {
            // Reached only when the code is 200 and isFail() is false; a 200 flagged as failed
            // goes to the else branch.
            FileCapabilityResult data = fileCapabilityResultWeaResult.getData();
            try {
                // A target id of "1234" returns 1234; a non-numeric or null id throws
                // NumberFormatException and returns -1 without logging.
                return Long.parseLong(data.getTargetFileId());
            } catch (NumberFormatException e) {
                return -1;
            }
        } else {
            // Only this branch logs the message; both failure paths look the same to callers.
            log.info("PDF转换异常: {}", fileCapabilityResultWeaResult.getMsg());
            return -1;
        }

    }
}
