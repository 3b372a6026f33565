/*
 * Merges several stored files into one image file through the injected DocMerge, on behalf of the
 * employee in the current request context. A fresh prototype is created wherever it is injected.
 */
package com.zalmevel.verupgrade.wps.view.linux.convert;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.wps.doccenter.impl.DocMerge;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class MergeFiles {
    public MergeFiles() {
    }

    /**
     * @param currentUser 当前操作人
     */
    public MergeFiles(User currentUser) {
    }

    @Autowired
    private DocMerge docMerge;

    /**
     * 合并文件
     *
     * @param fileIds 待合并的文件id
     * @param outfileName 输出文件名
     * @return 返回文件id
     * @throws Exception 合并失败时抛出
     */
    public long mergePdfToImage(List<Long> fileIds, String outfileName) throws Exception {
        // Uses the employee id, not the user id that ConvertToPdf sends, to build the User.
        Long currentEmployeeId = HrmContextUtil.getCurrentUser().getEmployeeId();
        User currentUser = new User(currentEmployeeId);
        // Passes "pdf" as the source type; any exception from DocMerge reaches the caller
        // unchanged.
        return docMerge.mergeToImageFile(fileIds, "pdf", "", outfileName, currentUser, "");
    }
}
