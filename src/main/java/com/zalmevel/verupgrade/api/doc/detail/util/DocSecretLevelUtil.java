/*
 * Changes the secret level of a single file or document through remote services. Spring injects
 * the RPC clients into instance fields, and init copies them into static fields. The static
 * methods therefore only work after this bean has been created, because before that the static
 * clients are null. The file path sends an edit request to the file service and reads its result.
 * The document path sends the new level and validity as document properties on behalf of the
 * current user.
 */
package com.zalmevel.verupgrade.api.doc.detail.util;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.EditSecLevelParam;
import com.zalmevel.eteams.file.client.file.EditSecLevelResult;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DocSecretLevelUtil {
    private static Logger logger = LoggerFactory.getLogger(DocSecretLevelUtil.class);

    private static DocClientService docClientService;
    private static FileClientService fileClientService;
    @RpcReference
    private  DocClientService  docClientService_temp;
    @RpcReference
    private  FileClientService  fileClientService_temp;

    @PostConstruct
    public void init(){
        docClientService=docClientService_temp;
        fileClientService=fileClientService_temp;
    }

    /**
     * 文件-修改密级
     *
     * @param docid
     * @param secretLevel
     * @param secretLevelValidity
     * @return
     */
    public static boolean modifyFileSecretLevel(String docid, String secretLevel, String secretLevelValidity) {
        if (StringUtils.isEmpty(docid)) {
            return false;
        }
        // docid and secretLevel must be numeric. A null or non-numeric value throws
        // NumberFormatException out of this method instead of returning false.
        List<Long> fileIds = Collections.singletonList(Long.parseLong(docid));
        EditSecLevelParam editSecLevelParam = new EditSecLevelParam();
        editSecLevelParam.setSecretLevel(Integer.parseInt(secretLevel));
        editSecLevelParam.setSecretLevelValidity(secretLevelValidity);
        editSecLevelParam.setFileIds(fileIds);
        editSecLevelParam.setModule(EntityType.document.name());
        WeaResult<List<EditSecLevelResult>> listWeaResult = fileClientService.editFileSecLevel(editSecLevelParam);
        // Success needs a non-null result that is not marked failed and carries code 200. Any
        // other outcome is logged and gives false.
        if (listWeaResult !=null && !listWeaResult.isFail() && listWeaResult.getCode() == 200){
            return true;
        }
        if (listWeaResult !=null){
            logger.error("修改文件密级失败 {}",listWeaResult.getMsg());
        }else {
            logger.error("修改文件密级失败 {}","listWeaResult is null");
        }
        return false;
    }

    /**
     * 文档-修改密级
     *
     * @param docid
     * @param secretLevel
     * @param secretLevelValidity
     * @return
     */
    public static boolean modifyDocSecretLevel(String docid, String secretLevel, String secretLevelValidity) {
        if (StringUtils.isEmpty(docid)){
            logger.info("docid isEmpty");
            return false;
        }
        // A non-numeric docid throws NumberFormatException. Only an empty or null docid gets the
        // logged false return.
        long docId = Long.parseLong(docid);
        Map<String, String> param = new HashMap<>();
        param.put("secLevel", secretLevel);
        param.put("validity", secretLevelValidity);
        SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
        // The method returns true once this call completes without an exception; the call's own
        // result plays no part in the answer.
        docClientService.updateDocumentProperty(docId, param, currentUser);
        return true;
    }
}
