/*
 * Implements the document web service over remote document, file and upload services. createDoc
 * and deleteDoc parse the user id string, wrap it in a User and delegate to createDocByUser and
 * deleteDocByUser. Creation validates the DocInfo, creates the remote document, then uploads each
 * local attachment file tagged with the new id, and deletes the document again if any later step
 * fails. login posts the credentials to a configured endpoint and returns the employee id from the
 * response. Failures are logged and reported as codes: -1 for create and login, 0 for delete.
 */
package com.zalmevel.verupgrade.docs.webservices;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.DocDelResult;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.security.context.TenantContext;
import com.zalmevel.verupgrade.general.GCONST;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.openAiUtil.StopWatch;
import com.zalmevel.verupgrade.openAiUtil.WeaverHttpUtil;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocServiceImpl implements DocService {

    private static final Logger log = LoggerFactory.getLogger(DocServiceImpl.class);

    @RpcReference
    private DocClientService docClientService;
    @RpcReference
    private FileClientService fileClientService;
    @Autowired
    private FileUploadService fileUploadService;
    @Autowired
    WeaverHttpUtil weaverHttpUtil;
    /**
     * openAPI登录校验
     */
    @Value("${openAPI.passport.checkAccount:/api/basicserver/v1/logincheck/checkAccount}")
    private String openAPI_passport_checkAccount;

    @Override
    public long createDoc(DocInfo doc, String userid) {
        try {
            long userIdLong = Long.parseLong(userid);
            return Optional.of(userIdLong)
                    .map(User::new)
                    .map(user -> createDocByUser(doc, user))
                    .orElse(-1L);
        } catch (Exception e) {
            log.error("Invalid user ID format", e);
            return -1L;
        }
    }

    /**
     * Returns the new document id, or -1 when validation fails or any step throws.
     */
    public long createDocByUser(DocInfo doc, User user) {
        Long docid = null;
        try {
            String docsubject = doc.getDocSubject();
            // The creator id comes from the User, not from the DocInfo.
            long doccreaterid = user.getUID();
            String docCreaterType = "1";
            long maincategory = doc.getMaincategory();
            long subcategory = doc.getSubcategory();
            long seccategory = doc.getSeccategory();
            // Attachments are read before the null check on the Document, so this may already call
            // the remote service.
            DocAttachment[] attachments = doc.getAttachments();
            Document document = doc.getDocument();
            if(document == null) {
                log.info("\u521b\u5efa\u7684\u6587\u6863\u4e3a\u7a7a!!!");
                return -1L;
            }
            // Requires a non-empty subject, a positive creator id and a positive folder id; since
            // getSeccategory gives -1 without a folder, a DocInfo with no folder is rejected. A
            // null subject throws here and is caught below.
            if(docsubject.equals("")
                    || doccreaterid <= 0
                    || docCreaterType.equals("")
                    || seccategory <= 0
            ) {
                log.info("docsubject=" + docsubject
                + "###doccreaterid=" + doccreaterid
                + "###docCreaterType=" + docCreaterType
                + "###maincategory=" + maincategory
                + "###subcategory=" + subcategory
                + "###seccategory=" + seccategory);
                return -1L;
            }


            // The document is created before any upload, because each upload needs the new id as
            // its reference.
            document = docClientService.create(document);

            //此处先创建文档，然后再上传附件，并和文档关联在一起。
            Date createTime = document.getCreateTime();
            docid = document.getId();
            String lastModified = "";
            // The upload's last-modified value is the create time in epoch milliseconds, or the
            // current time when the service returns no create time.
            if(createTime == null) {
                lastModified = System.currentTimeMillis() + "";
            } else {
                lastModified = createTime.getTime() + "";
            }
            for(DocAttachment docAttachment: attachments == null ? new DocAttachment[0] : attachments) {
                File file = new File(docAttachment.getFilerealpath());
                // Each attachment path must resolve, after canonicalisation, inside the system
                // file folder; anything else throws and triggers the cleanup below.
                if(!file.getCanonicalFile().toPath().startsWith(new File(GCONST.getSysFilePath()).getCanonicalFile().toPath())) {
                    throw new IllegalArgumentException("attachment outside the file folder: " + file);
                }
                String filetype = docAttachment.getFiletype();
                String filename = docAttachment.getFilename();

                final RemoteUploadParam remoteUploadParam = new RemoteUploadParam(filename, lastModified,
                        "document");
                // Tagging the upload with the document id ties the file to the new document.
                remoteUploadParam.setRefId(docid);

                final FileObj fileObj = fileUploadService.uploadLocalFile(file, Long.valueOf(doccreaterid), filetype,
                        remoteUploadParam);
                // The uploaded file id is written back into the caller's DocAttachment.
                docAttachment.setImagefileid(fileObj.getId());
            }

            return document.getId();
        } catch (Exception e) {
            log.error("error", e);
            // docid is set only once the create call has returned, so a failure before that
            // deletes nothing, while a failed upload deletes the half-built document.
            if(docid != null) {
                deleteDocByUser(docid, user);
            }
            return -1L;
        }
    }

    /**
     * Always returns a fresh DocInfo; it holds the remote document only when a user is given and
     * the lookup finds it, otherwise its empty Document.
     */
    public DocInfo getDocByUser(long docid, User user, String excludeMethods) throws Exception {
        excludeMethods = Util.null2String(excludeMethods);
        excludeMethods = "," + excludeMethods + ",";
        DocInfo doc = I18nContextUtil.getBean(DocInfo.class);
        if(user != null) {
            Document document = docClientService.getById(docid);
            if(document != null) {
                doc.setDocument(document);
            }
        }
        return doc;
    }

    @Override
    public String login(String loginid, String password, int logintype, String ipaddress) {
        try {
            // 创建JSON对象并添加数据
            final JSONObject param = new JSONObject();
            // The credentials are sent under the keys param1 and param2.
            param.put("param1", loginid);
            param.put("param2", password);

            final String result = StrUtil.nullToEmpty(weaverHttpUtil.postByJsonOrXmlNew(new StopWatch(), openAPI_passport_checkAccount, param.toJSONString()));
            // An empty or null response is reported as "-1".
            if (result.isEmpty()) {
                return "-1";
            }
            final JSONObject resultObj = JSONObject.parseObject(result);
            // Reads data.employeeId from the response; a response without a data object throws and
            // ends in the "-1" below.
            return resultObj.getJSONObject("data").getString("employeeId");
        } catch (Exception e) {
            log.error("login fail: ", e);
        }

        return "-1";
    }

    @Override
    public int deleteDoc(long docid, String userid) {
        try {
            long userIdLong = Long.parseLong(userid);
            return Optional.of(userIdLong)
                    .map(User::new)
                    .map(user -> deleteDocByUser(docid, user))
                    .orElse(1);
        } catch (Exception e) {
            log.error("Invalid user ID format", e);
            return 0;
        }
    }

    /**
     * Deletes the single document for the current tenant on behalf of the user; a non-200 code, a
     * failed result or any exception gives 0.
     */
    public int deleteDocByUser(long docid, User user) {
        try {
            final WeaResult<List<DocDelResult>> result = docClientService.delete(
                    TenantContext.getCurrentTenantKey(), user.getUID(), Collections.singletonList(docid));
            if(result.getCode() != 200 || result.isFail()) {
                return 0;
            }
        } catch (Exception e) {
            log.error("deleteDocByUser fail ", e);
            return 0;
        }
            return 1;
    }

}
