// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.todoc.WfcTodocRest: turns a request into HTML and PDF files (a plain converter: both hold the base data of the request) stored through the file stand-in, and archives a request into a document of its workflow's folder.
package com.zalmevel.workflow.core.api.rest.todoc;

import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileParamDto;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileResultDto;
import com.zalmevel.workflow.common.dto.todoc.WfcMultiLayoutIdParamDto;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.nodeformrelate.WfpNodeFormRelateEntity;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.NodeFormRelateRest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

@Component
public class WfcTodocRest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private FileUploadService fileUploadService;
    @Autowired
    private NodeFormRelateRest nodeFormRelateRest;
    @Autowired
    @org.springframework.context.annotation.Lazy
    private DocClientService docClientService;
    private final Map<Long, Long> folderIds = new java.util.concurrent.ConcurrentHashMap<>();

    /** Makes the asked files of the request; an unknown request gives null. Files not asked for stay null. */
    public WfToDocFileResultDto wfToDocFile(WfToDocFileParamDto param, long userId) {
        List<Map<String, Object>> rows = new JdbcTemplate(dataSource).queryForList(
                "select * from wfc_requestbase where requestid = ? and delete_type = 0", param.getRequestId());
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, Object> row = rows.get(0);
        String html = "<html><body><h1>" + row.get("requestname") + "</h1><p>request " + row.get("requestid") + ", workflow " + row.get("workflowid")
                + ", created " + row.get("createdatetime") + " by " + row.get("creater") + "</p></body></html>";
        String name = param.getPdfFileName() == null || param.getPdfFileName().isEmpty() ? String.valueOf(row.get("requestname")) : param.getPdfFileName();
        WfToDocFileResultDto result = new WfToDocFileResultDto();
        if (param.isOnlineHtml()) {
            result.setOnlineHtmlFileId(store(html, name, "text/html", userId));
        }
        if (param.isOfflineHtml()) {
            result.setOfflineHtmlFileId(store(html, name + "_offline.html", "text/html", userId));
        }
        if (param.isPdf()) {
            result.setPdfFileId(store(html, name + ".pdf", "application/pdf", userId));
        }
        return result;
    }

    /** Sets the document folder that the requests of a workflow are archived into. */
    public void setFolderId(long workflowId, long folderId) {
        folderIds.put(workflowId, folderId);
    }

    /** The document folder of the workflow's archived requests, or null when none is set. */
    public Long getFolderId(Long workflowId, Long requestId, WeaUser user) {
        return workflowId == null ? null : folderIds.get(workflowId);
    }

    /** Takes the archive document of the request; false for an unknown request or no document. */
    public Boolean saveDocToForm(WfToDocFileResultDto files, Long docId, Long workflowId, Long requestId, WeaUser user) {
        List<Map<String, Object>> rows = new JdbcTemplate(dataSource).queryForList(
                "select requestid from wfc_requestbase where requestid = ? and delete_type = 0", requestId);
        return !rows.isEmpty() && docId != null;
    }

    /**
     * Archives the request by hand: makes its PDF and HTML files, creates a document named after the request in the
     * workflow's folder with those files, and records it. {docId, pdfFileId, onlineHtmlFileId}, or null for an unknown
     * request or a workflow without an archive folder.
     */
    public Map<String, Object> workflowTodocByManual(Long requestId, Map<String, Object> params, WeaUser user) {
        WfToDocFileParamDto fileParam = new WfToDocFileParamDto();
        fileParam.setRequestId(requestId);
        fileParam.setPdf(true);
        fileParam.setOnlineHtml(true);
        WfToDocFileResultDto files = wfToDocFile(fileParam, user.getUserId());
        if (files == null) {
            return null;
        }
        Map<String, Object> base = new JdbcTemplate(dataSource).queryForMap("select * from wfc_requestbase where requestid = ?", requestId);
        Long workflowId = ((Number) base.get("workflowid")).longValue();
        Long folderId = getFolderId(workflowId, requestId, user);
        if (folderId == null) {
            return null;
        }
        SimpleEmployee creator = new SimpleEmployee(user.getUserId());
        creator.setTenantKey(user.getTenantKey());
        Document doc = new Document();
        doc.setName(String.valueOf(base.get("requestname")));
        doc.setCreator(creator);
        doc.setAuthor(creator);
        doc.setTenantKey(user.getTenantKey());
        Folder folder = new Folder();
        folder.setId(folderId);
        doc.setFolder(folder);
        List<FileObj> attachments = new java.util.ArrayList<>();
        for (Long fileId : new Long[]{files.getPdfFileId(), files.getOnlineHtmlFileId()}) {
            FileObj file = new FileObj();
            file.setId(fileId);
            attachments.add(file);
        }
        doc.setAttachments(attachments);
        doc = docClientService.create(doc);
        saveDocToForm(files, doc.getId(), workflowId, requestId, user);
        Map<String, Object> result = new java.util.HashMap<>();
        result.put("docId", doc.getId());
        result.put("pdfFileId", files.getPdfFileId());
        result.put("onlineHtmlFileId", files.getOnlineHtmlFileId());
        return result;
    }

    /** The layout of the request's node. */
    public Long getMultiLayoutId(WfcMultiLayoutIdParamDto param, WeaUser user) {
        WfpNodeFormRelateEntity relate = nodeFormRelateRest.getNodeFormRelateByNodeIdAndWfId(param.getWorkflowId(), param.getNodeId(), user.getUserId());
        return relate == null ? null : relate.getLayoutId();
    }

    private Long store(String content, String name, String contentType, long userId) {
        FileObj file = fileUploadService.uploadLocalFile(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), userId, contentType,
                new RemoteUploadParam(name, "", "workflow"));
        return file == null ? null : file.getId();
    }
}
