/*
 * Merges several stored files into one by sending a single MERGE request to the file conversion
 * service, then returns the new file's id. The first id becomes the base file on the capability
 * parameter, and every later id goes into the merge list, together with the target name and type.
 * A 200 result code yields the target id parsed as a long; any other code is logged and gives 0.
 */
package com.zalmevel.verupgrade.wps.doccenter.impl;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.eteams.file.client.file.FileCapabilityParam;
import com.zalmevel.eteams.file.client.file.FileCapabilityResult;
import com.zalmevel.eteams.file.client.param.FileMergeParamVo;
import com.zalmevel.eteams.file.client.remote.OfficialFileConvertService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.verupgrade.hrm.User;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 图片文件合并
 */
@Component
@Scope("prototype")
public class DocMerge {

    @RpcReference
    private OfficialFileConvertService officialFileConvertService;

    private static Logger logger = LoggerFactory.getLogger(DocMerge.class);

    /**
     *
     * @param imagefiles  需要合并的图片文件id
     * @param targetType  目标格式
     * @param fromMould   来自于哪个模块
     * @param comefrom    来自于哪个dll接口调用
     */
    public long mergeToImageFile(List<Long> imagefiles,String targetType,String fromMould,String targetFileName,User user,String comefrom){
        FileCapabilityParam fileCapabilityParam = new FileCapabilityParam();
        fileCapabilityParam.setOption("MERGE");
        // The list must hold at least one id; an empty list makes get(0) throw, and the method has
        // no catch.
        fileCapabilityParam.setFileId(imagefiles.get(0));
        // The requesting user's UID is sent as a string.
        fileCapabilityParam.setUserId(String.valueOf(user.getUID()));
        fileCapabilityParam.setModule(EntityType.document.name());
        FileMergeParamVo fileMergeParamVo = new FileMergeParamVo();
        fileMergeParamVo.setTargetFileName(targetFileName);
        fileMergeParamVo.setTargetType(targetType);
        // skip(1) leaves out the base file, so [11, 12, 13] sends 11 as the base and [12, 13] as
        // the files to merge.
        List<FileMergeParamVo.mergeFile> mergeFiles = imagefiles.stream().skip(1).map(fileId->{
            FileMergeParamVo.mergeFile mergeFile = new FileMergeParamVo.mergeFile();
            mergeFile.setFileId(fileId);
            return mergeFile;
        }).collect(Collectors.toList());

        fileMergeParamVo.setMergeFile(mergeFiles);
        fileCapabilityParam.setFileMergeParam(fileMergeParamVo);
        WeaResult<FileCapabilityResult> fileCapabilityResultWeaResult = officialFileConvertService.capabilityFile(fileCapabilityParam);
        // Only code 200 counts as success; every other code falls through to the log and the 0
        // return.
        if(fileCapabilityResultWeaResult.getCode()==200){
            FileCapabilityResult data = fileCapabilityResultWeaResult.getData();
            String targetFileId = data.getTargetFileId();
            // A non-numeric target id throws NumberFormatException to the caller instead of
            // returning 0.
            return Long.parseLong(targetFileId);

        }else{
            logger.error("文件合并失败,错误信息:{}",fileCapabilityResultWeaResult.getMsg());
        }

        return 0;
    }
}
