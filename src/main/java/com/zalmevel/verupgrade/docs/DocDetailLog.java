/*
 * Builds one document operation log entry in a DocumentLogParameter and submits it through the
 * remote document client. A caller sets the client address, subject, operating user, operation
 * type and document id in any order, then calls setDocLogInfo. resetParameter starts a fresh
 * entry, so one prototype instance can record several operations one after another. The parameter
 * carries a tenant key from the moment it is created.
 */
package com.zalmevel.verupgrade.docs;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.DocumentLog;
import com.zalmevel.teams.client.doc.domain.DocumentLogParameter;
import com.zalmevel.teams.client.doc.remote.DocClientService;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 文档操作日志记录
 */
@Component
@Scope("prototype")
public class DocDetailLog {

    private static final Logger log = LoggerFactory.getLogger(DocDetailLog.class);

    /**
     * Only setDocLogInfo uses this client.
     */
    @RpcReference
    private DocClientService docClientService;

    /**
     * 日志信息类
     */
    private DocumentLogParameter documentLogParameter = null;

    /**
     * The tenant key comes from the context that is current when the instance is built. If the
     * instance is later used under another tenant, entries keep this key until resetParameter
     * reads it again.
     */
    public DocDetailLog() {
        documentLogParameter = new DocumentLogParameter();
        documentLogParameter.setTenant_key(HrmContextUtil.getCurrentTenantKey());
    }

    public void setClientAddress(String clientAddress) {
        // The constructor and resetParameter always assign a new object, so in the shown code the
        // field is never null and this guard always runs the setter.
        Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setIp(clientAddress));
    }

    public void setDocSubject(String name) {
        Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setTargetName(name));
    }

    public void setOperateUserid(long id) {
        // The user id goes into the parameter's id field, and it is set without the Optional
        // wrapper the other setters use.
        this.documentLogParameter.setId(id);
    }

    /**
     * Maps string codes to DocumentLog values: 0 read, 1 create, 2 update, 3 delete, 5 signBack,
     * 10 comment, 11 movePermission, 12 copyPermission, 16 generateDocumentNewVersion, 20
     * documentAutoSave, 21 printDocument, 22 downloadAttachment. Codes 4, 6 to 9, 13 to 15, 17 to
     * 19 and 23 map to updateDocumentStatus. Any other code leaves the earlier type in place. The
     * argument must be non-null, since equals is called on it.
     */
    public void setOperateType(String operatetypeE9) {
        if (operatetypeE9.equals("0")) {
            Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setDocumentLog(DocumentLog.read));
        } else if (operatetypeE9.equals("1")) {
            Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setDocumentLog(DocumentLog.create));
        } else if (operatetypeE9.equals("2")) {
            Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setDocumentLog(DocumentLog.update));
        } else if (operatetypeE9.equals("3")) {
            Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setDocumentLog(DocumentLog.delete));
        } else if (operatetypeE9.equals("4")) {
            // Code 4 shares updateDocumentStatus with many later codes, so once recorded the log
            // cannot tell them apart.
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("5")) {
            Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setDocumentLog(DocumentLog.signBack));
        } else if (operatetypeE9.equals("6")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("7")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("8")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("9")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("10")) {
            Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setDocumentLog(DocumentLog.comment));
        } else if (operatetypeE9.equals("11")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.movePermission));
        } else if (operatetypeE9.equals("12")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.copyPermission));
        } else if (operatetypeE9.equals("13")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("14")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("15")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("16")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.generateDocumentNewVersion));
        } else if (operatetypeE9.equals("17")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("18")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("19")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        } else if (operatetypeE9.equals("20")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.documentAutoSave));
        } else if (operatetypeE9.equals("21")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.printDocument));
        } else if (operatetypeE9.equals("22")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.downloadAttachment));
        } else if (operatetypeE9.equals("23")) {
            Optional.ofNullable(this.documentLogParameter)
                    .ifPresent(param -> param.setDocumentLog(DocumentLog.updateDocumentStatus));
        }
    }

    public void resetParameter() {
        // Replacing the object drops every field set so far, instead of clearing them one by one.
        documentLogParameter = new DocumentLogParameter();
        documentLogParameter.setTenant_key(HrmContextUtil.getCurrentTenantKey());
    }

    public void setDocLogInfo() throws Exception {
        // The accumulated object is passed to addLog as it stands, and exceptions from the call
        // propagate. The object is not reset afterward, so calling this again without
        // resetParameter passes the same object again.
        Optional.ofNullable(this.documentLogParameter).ifPresent(param -> this.docClientService.addLog(param));
    }

    /**
     * The creator id is accepted and ignored, so the log gets no creator.
     */
    public void setDocCreater(long id) {
    }

    /**
     * Kept only for callers; the argument is ignored.
     */
    @Deprecated
    public void setUsertype(String usertype) {
    }

    /**
     * The document id becomes the log entry's target id.
     */
    public void setDocId(long id) {
        Optional.ofNullable(this.documentLogParameter).ifPresent(param -> param.setTargetId(id));
    }

    @Deprecated
    public void setCreatertype(String creatertype) {
    }
}
