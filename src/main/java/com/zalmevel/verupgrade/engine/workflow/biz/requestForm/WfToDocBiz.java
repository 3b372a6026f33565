/*
 * Saves a workflow request as document files through the workflow to-doc service. A
 * prototype-scoped instance is first set up with init, which stores the user, the keep-sign flag
 * and the requested file types, and starts an empty id map. generatepdfandhtml then asks the
 * service to render the chosen formats and records the returned file ids, and getfileids hands
 * those ids back. getModeid separately asks the same service for the layout id of a workflow node.
 * State is kept in fields between calls, so one instance serves one conversion.
 */
package com.zalmevel.verupgrade.engine.workflow.biz.requestForm;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileParamDto;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileResultDto;
import com.zalmevel.workflow.common.dto.todoc.WfcMultiLayoutIdParamDto;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.util.OrgUtil;
import com.zalmevel.workflow.core.api.rest.todoc.WfcTodocRest;

import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * @Description 流程存文档
 */
@Component
@Scope("prototype")//多实例变量
public class WfToDocBiz {
    private static Logger logger = LoggerFactory.getLogger(WfToDocBiz.class);

    @RpcReference(group = "workflow")
    WfcTodocRest wfcTodocRest;
    @Autowired
    private HrmContextUtil hrmContextUtil;
    /**
     * Only the value 1 turns on keep-sign in the parameters sent to the service.
     */
    private int keepsign;
    private User user;
    private String docfiles;
    /**
     * Stays empty after init until a conversion returns a result. It is replaced, not merged, on
     * each non-null result.
     */
    private LinkedHashMap<String, String> fileids;
    private String useModeid;
    String OnlineHtmlMethod;

    /**
     * init leaves this field untouched, so it can be set before or after init. It only takes
     * effect if it is set before generatepdfandhtml runs.
     */
    public void setOnlineHtmlMethod(String onlineHtmlMethod) {
        OnlineHtmlMethod = onlineHtmlMethod;
    }

    private int pageSize;

    /**
     * Returns this so calls can be chained. It must run before generatepdfandhtml or getModeid,
     * which read user, keepsign and docfiles.
     */
    public WfToDocBiz init(User user, int pageSize, int keepsign, String docfiles, String useModeid) {
        this.pageSize = pageSize;
        this.keepsign = keepsign;
        this.user = user;
        this.docfiles = docfiles;
        this.fileids = new LinkedHashMap<String, String>();
        this.useModeid = useModeid;
        return this;
    }

    /**
     * Needs init first. With user still null, user.getUID() throws before the service is called,
     * and since nothing here catches it, the exception reaches the caller.
     */
    public void generatepdfandhtml(String requestid, String filename, String temppath, String src) {

        // The flags are kept as "0"/"1" strings and become booleans only when the parameter object
        // is filled.
        String pdf = "0";
        String online_html = "0";
        String offline_html = "0";
        // docfiles is a comma list of codes, and wrapping it in commas matches whole entries only.
        // For example, "1,3" becomes ",1,3,", which turns on online HTML and PDF, while "13"
        // matches neither. OnlineHtmlMethod "1" also forces online HTML.
        if (("," + docfiles + ",").indexOf(",1,") > -1 || "1".equals(OnlineHtmlMethod)) {
            online_html = "1";
        }
        if (("," + docfiles + ",").indexOf(",2,") > -1) {
            offline_html = "1";
        }
        if (("," + docfiles + ",").indexOf(",3,") > -1) {
            pdf = "1";
        }
        WfToDocFileParamDto wfToDocFileParamDto = new WfToDocFileParamDto();
        wfToDocFileParamDto.setRequestId(Util.getLongValue(requestid));
        wfToDocFileParamDto.setKeepSign(this.keepsign == 1 ? true : false);
        wfToDocFileParamDto.setOnlineHtml(online_html.equals("1") ? true : false);
        wfToDocFileParamDto.setOfflineHtml(offline_html.equals("1") ? true : false);
        wfToDocFileParamDto.setPdf(pdf.equals("1") ? true : false);
        wfToDocFileParamDto.setPdfFileName(filename);
        // Files are produced for the user's UID. A null result leaves fileids as it was, so
        // earlier ids or the empty map from init remain.
        WfToDocFileResultDto wfToDocFileResultDto = wfcTodocRest.wfToDocFile(wfToDocFileParamDto, user.getUID());
        if (wfToDocFileResultDto != null) {
            Long offlineHtmlFileId = wfToDocFileResultDto.getOfflineHtmlFileId();
            Long pdfFileId = wfToDocFileResultDto.getPdfFileId();
            Long onlineHtmlFileId = wfToDocFileResultDto.getOnlineHtmlFileId();
            // A fresh map per call keeps keys in the order online_html, offline_html, offline_pdf,
            // with ids stored as decimal strings, and "" for a file type that was not made.
            fileids = new LinkedHashMap<String, String>();
            fileids.put("online_html", Util.null2String(onlineHtmlFileId));
            fileids.put("offline_html", Util.null2String(offlineHtmlFileId));
            fileids.put("offline_pdf", Util.null2String(pdfFileId));
        }
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes alter this instance's state.
     * If init has not run, it returns a new empty map.
     */
    public LinkedHashMap<String, String> getfileids(String requestname, String filename, String temppath) {
        if (fileids == null) {
            return new LinkedHashMap<String, String>();
        } else {

            return fileids;
        }
    }

    /**
     * Builds the workflow user from the user given to init. On any failure it logs the three ids
     * and returns "". A null layout id comes back as the string "null", because of the string
     * concatenation.
     */
    public String getModeid(Long workflowid, Long requestid, Long nodeid) {
        try {
            long employeeid = this.user.getUID();
            WeaUser user = OrgUtil.getIn18User(employeeid);
            WfcMultiLayoutIdParamDto wfcMultiLayoutIdParamDto = new WfcMultiLayoutIdParamDto();
            wfcMultiLayoutIdParamDto.setNodeId(nodeid);
            wfcMultiLayoutIdParamDto.setRequestId(requestid);
            wfcMultiLayoutIdParamDto.setWorkflowId(workflowid);
            Long modeid = wfcTodocRest.getMultiLayoutId(wfcMultiLayoutIdParamDto, user);
            return "" + modeid;
        } catch (Exception e) {
            logger.error("===========workflowid:" + workflowid + "====requestid:" + requestid + "=====nodeid:" + nodeid, e);
        }
        return "";
    }

}
