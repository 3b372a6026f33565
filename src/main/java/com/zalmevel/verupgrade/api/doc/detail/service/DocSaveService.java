/*
 * Creates documents through the remote DocClientService. accForDoc turns an already uploaded
 * attachment into a document in a given folder, and it returns -1 unless the folder id, the file
 * id and the user are all valid. doSave reads string form parameters, builds a DocBaseField for a
 * new document and reports the result in a map holding status, api_status and docid. A request
 * that carries a nonzero document id is never sent to the client, so it always ends in the failure
 * map.
 */
package com.zalmevel.verupgrade.api.doc.detail.service;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.form.dto.data.FormDataDto;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.label.SystemEnv;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.constant.DocFileSourceEnum;
import com.zalmevel.teams.client.doc.domain.DocFileObj;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.domain.field.DocBaseField;
import com.zalmevel.teams.client.doc.domain.field.DocFileDto;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.domain.EntityType;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocSaveService {

    private static Logger logger = LoggerFactory.getLogger(DocSaveService.class);

    @RpcReference
    private DocClientService docClientService;

    /**
     * 附件上传完后创建文档
     * @param secid 目录id
     * @param fileid 附件id
     * @param user 人员信息
     * @return 创建文档id
     */
    public long accForDoc(long secid, long fileid, User user) throws Exception {
        // Delegates with an empty operate type, so both overloads behave the same.
        return accForDoc(secid, fileid, user, "");
    }

    /**
     * 附件上传完后创建文档
     * @param secid 目录id
     * @param fileid 附件id
     * @param user 人员信息
     * @param operateType 操作类型，目前未使用
     * @return 创建文档id
     */
    public long accForDoc(long secid, long fileid, User user, String operateType) throws Exception {
        // Zero or negative ids, or a null user, skip the remote call.
        if (secid > 0 && fileid > 0 && user != null) {
            return docClientService.fileCreateDoc(fileid, secid, user.getUID(), EntityType.document, HrmContextUtil.getCurrentTenantKey());
        }
        return -1;
    }

    public Map<String, Object> doSave(User user, Map<String, String> paramMap, String clientip) throws Exception {
        // Passes a null request; the four-argument form never reads the request.
        return doSave(user, paramMap, clientip, null);
    }

    public Map<String, Object> doSave(User user, Map<String, String> paramMap, String clientip, HttpServletRequest request) throws Exception {
        Map<String, Object> apidatas = new HashMap<>();
        // A non-numeric or missing docid becomes 0, and "id" is then tried as a fallback key.
        long docid = Util.getLongValue(paramMap.get("docid"), 0); //文档id
        if (docid == 0) {
            docid = Util.getLongValue(paramMap.get("id"), 0);  //文档id
        }
        boolean isOffice = "1".equals(paramMap.get("isOffice")); //是否是office文档
        long seccategory = Util.getLongValue(paramMap.get("seccategory"), 0);  //目录id

        // A new document needs a folder; without a positive folder id, the result is status -1
        // plus a localized message.
        if ((docid <= 0) && (seccategory <= 0)) {   //目录非空判断
            apidatas.put("status", -1);
            apidatas.put("msg", SystemEnv.getHtmlLabelName(500495, "目录不能为空!"));
            return apidatas;
        }
        String operate = String.valueOf(paramMap.get("operate") );  //操作

        //文档添加新逻辑调用接口
        boolean isadd = docid <= 0;
        if (isadd) {  //新建文档
            DocBaseField docBaseField = new DocBaseField();  //文档基本信息
            Folder folder = new Folder();  //目录信息
            folder.setId(seccategory);  //目录id
            docBaseField.setFolder(folder);
            String docSubject = Util.null2String(paramMap.get("docSubject"));   //文档标题
            String keyword = Util.null2String(paramMap.get("keyword"));   //关键字
            String secretLevel = Util.null2String(paramMap.get("secretLevel"));   //密级设置
            String secretValidity = Util.null2String(paramMap.get("secretValidity"));   //密级有效期
            String ownerid = Util.null2String(paramMap.get("ownerid"));   //指定创建人
            String doccontent = Util.null2String(paramMap.get("doccontent"));   //文档内容
            docBaseField.setName(docSubject);
            docBaseField.setContent(doccontent);
            docBaseField.setKeywords(keyword);
            SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
            // The current user is both operator and author by default; a valid ownerid below
            // replaces only the author.
            docBaseField.setOperator(currentUser);
            docBaseField.setAuthor(currentUser);
            if (StringUtils.isNotEmpty(secretLevel)){
                // A security level that is not numeric falls back to 4.
                docBaseField.setSecLevel(Util.getIntValue(secretLevel,4));
            }
            if (StringUtils.isNotEmpty(secretValidity)){
                docBaseField.setValidity(secretValidity);
            }
            if (StringUtils.isNotEmpty(ownerid)){
                long ownerId = Util.getLongValue(ownerid, 0L);
                // An ownerid that is zero or does not parse leaves the current user as author.
                if (ownerId > 0){
                    SimpleEmployee author = new SimpleEmployee();
                    author.setId(ownerId);
                    docBaseField.setAuthor(author);
                }
            }
            String fileids = Util.null2String(paramMap.get("fileids"));   //文档附件
            if (StringUtils.isNotEmpty(fileids)){
                // Each comma-separated entry becomes one attachment referenced by file id; an
                // entry that does not parse becomes file id 0, and empty entries between commas
                // are kept.
                List<DocFileDto> docFileList = Arrays.stream(fileids.split(",")).map(fileId -> {
                    DocFileDto dto = new DocFileDto();
                    DocFileObj docFileObj = new DocFileObj();
                    docFileObj.setFileid(Util.getLongValue(fileId, 0));
                    dto.setFileObj(docFileObj);
                    dto.setSource(DocFileSourceEnum.fileId);
                    return dto;
                }).collect(Collectors.toList());
                docBaseField.setDocFileList(docFileList);
            }

            // No custom field data is sent, so only the base fields shape the new document.
            FormDataDto commFieldData = null;  //文档自定义信息，文档目录自定义信息
            FormDataDto folderFieldData = null;
            Long employeeId = HrmContextUtil.getCurrentEmployeeId();
            String tenantKey = HrmContextUtil.getCurrentTenantKey();
            // Permission checks are skipped for this creation, so access depends on the caller
            // having checked it.
            docBaseField.setIgnoreAuthValidate(true);  //忽略权限校验
            logger.info("ownerid : {} operatorId: {}", ownerid, currentUser.getEmployeeId());
            WeaResult<Document> document = docClientService.createDocument(docBaseField, commFieldData, folderFieldData, employeeId, tenantKey);  //生成文档
            // Success needs a non-null result with status true and a non-null document; only then
            // is the new id returned.
            if (document != null && document.isStatus() && document.getData() != null){
                apidatas.put("status", 1);
                apidatas.put("api_status", true);  //创建文档成功
                apidatas.put("docid", document.getData().getId());  //创建文档的id
                return apidatas;
            } else if (document != null){  //接口返回状态为false，创建文档失败
                logger.error("doSave error {}", document.getMsg());
                apidatas.put("status", 0);
                apidatas.put("api_status", false);
                return apidatas;
            }
        }

        // Reached when the client returned null or the request was not an add; docid -1 marks the
        // failure.
        apidatas.put("status", 0);
        apidatas.put("api_status", false);
        apidatas.put("docid", -1);
        logger.error("doSave error {}", docid);
        return apidatas;

    }
}
