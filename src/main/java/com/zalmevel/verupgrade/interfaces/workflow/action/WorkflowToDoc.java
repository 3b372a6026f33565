/*
 * Archives a workflow request into the document module through remote services. execute turns the
 * request id into a Long and calls Start, which asks the workflow service to archive the request
 * and counts any non-null result map as success. saveDocDetail is a separate path with four remote
 * steps in a fixed order. It renders the request as PDF and HTML files, creates a document in the
 * request's folder, links that document to the form, and then copies the rendered files under the
 * new document. Both paths read the user and tenant from the current HRM context, and they turn
 * every exception into false.
 */
package com.zalmevel.verupgrade.interfaces.workflow.action;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.param.CopyFileParam;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.domain.Folder;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.engine.workflow.biz.requestForm.WfToDocBiz;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.soa.workflow.request.RequestInfo;
import com.zalmevel.verupgrade.workflow.request.RequestManager;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileParamDto;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileResultDto;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.util.OrgUtil;
import com.zalmevel.workflow.core.api.rest.todoc.WfcTodocRest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * <p>工作流归档</p>
 *
 */
@Component
public class WorkflowToDoc {

    /**
     * RPC client in the "workflow" group. It archives the request, renders the files, looks up the
     * folder and links the document to the form.
     */
    @RpcReference(group = "workflow")
    WfcTodocRest wfcTodocRest;

    /**
     * Supplies the current user and tenant key. If no current user is available, the exception
     * this causes is caught and reported as failure.
     */
    @Autowired
    private HrmContextUtil hrmContextUtil;

    @RpcReference
    private DocClientService docClientService;

    @RpcReference
    private FileClientService fileClientService;

    // 归档到文档中
    public String execute(RequestInfo request) {
        // SUCCESS when Start archived the request. A failed archive or an exception leads to
        // FAILURE_AND_CONTINUE, and both codes let the flow go on.
        try {
            Long requestId = Util.getLongValue(request.getRequestid());//请求id
            // Passes the current employee id as userid, an empty name and cookie, workflow id 0
            // and no RequestManager. The six-argument Start then sets isfromaction to true.
            if (!Start(requestId, hrmContextUtil.getCurrentUser().getEmployeeId(), "", 0l, "", null)) {
                return Action.FAILURE_AND_CONTINUE;
            }
            return Action.SUCCESS;// 执行成功是继续
        } catch (Exception e) {
            return Action.FAILURE_AND_CONTINUE;// 执行失败是继续
        }
    }

    /**
     * Delegates with isfromaction true, which marks the call as coming from an action.
     */
    public boolean Start(Long requestid, Long userid, String requestname, Long workflowid, String cookie, RequestManager requestManager) {
        return Start(requestid, userid, requestname, workflowid, cookie, requestManager, true);
    }

    /**
     * Delegates with no RequestManager and isfromaction false.
     */
    public boolean Start(Long requestid, Long userid, String requestname, Long workflowid, String cookie) {
        return Start(requestid, userid, requestname, workflowid, cookie, null, false);
    }

    /**
     * Only requestid is read, so userid, requestname, workflowid, cookie, requestManager and
     * isfromaction do not change the outcome. The user is rebuilt from the context's userId, while
     * execute passes the employee id instead. Any non-null map is success, and its contents are
     * not checked.
     */
    public boolean Start(Long requestid, Long userid, String requestname, Long workflowid, String cookie, RequestManager requestManager, boolean isfromaction) {
        Map<String, Object> resultMap = null;
        try {
            WeaUser user = OrgUtil.getIn18User(hrmContextUtil.getCurrentUser().getUserId());
            resultMap = wfcTodocRest.workflowTodocByManual(requestid, null, user);
            if (resultMap == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Same as the eight-argument form, with no WfToDocBiz.
     */
    public boolean saveDocDetail(String imagefilename, Long workflowid, Long requestid, String allwfdocpath, Long userid, LinkedHashMap<String, String> fileids, RequestManager requestManager) {
    	return saveDocDetail(imagefilename, workflowid, requestid, allwfdocpath, userid, fileids, requestManager, null);
    }
    /**
     * Returns true only when rendering, document creation, form linking and file copying all
     * succeed. The creator is the context's employee id, not the userid argument. Any exception,
     * including a NullPointerException from unboxing, returns false.
     */
    public boolean saveDocDetail(String imagefilename, Long workflowid, Long requestid, String allwfdocpath, Long userid, LinkedHashMap<String, String> fileids, RequestManager requestManager,WfToDocBiz wfbiz) {
    	try {
			long userId = hrmContextUtil.getCurrentUser().getEmployeeId();
	    	WeaUser user = OrgUtil.getIn18User(userId);
	    	WfToDocFileParamDto wfToDocFileParamDto = new WfToDocFileParamDto();
			Map<String, Object> otherParams = new HashMap<>();
			otherParams.put("noAuth", 1);// 取消归档结束流程的权限判断
			otherParams.put("noSignRangeControl", 1);// 取消签字意见范围控制
			wfToDocFileParamDto.setOtherParams(otherParams);
			wfToDocFileParamDto.setRequestId(Util.getLongValue(requestid));
			// Requests PDF output with conversion type 0, plus online HTML. The offline HTML id
			// from the result is forwarded as well.
			wfToDocFileParamDto.setPdf(true);
			wfToDocFileParamDto.setConvertToPdfType(0);
			wfToDocFileParamDto.setOnlineHtml(true);
	
	        List<Long> fileIdList = new ArrayList<>();
	        WfToDocFileResultDto paramDto = new WfToDocFileResultDto();
	
	        //^注意，使用高级归档，传入的参数userId即为创建人
	        WfToDocFileResultDto wfToDocFileResultDto = wfcTodocRest.wfToDocFile(wfToDocFileParamDto, userId);
	        // A null render result stops the method before any document is created.
	        if (null == wfToDocFileResultDto){
	        	return false;
	        }
	        
	        Long pdfFileId = wfToDocFileResultDto.getPdfFileId();
	        Long onlineHtmlFileId = wfToDocFileResultDto.getOnlineHtmlFileId();
	        Long offlinehtmlfileId = wfToDocFileResultDto.getOfflineHtmlFileId();
	
	            // All three ids go into the copy list in this order, whatever their values.
	            fileIdList.add(pdfFileId);
	            fileIdList.add(onlineHtmlFileId);
	            fileIdList.add(offlinehtmlfileId);
	
	        // paramDto carries the same three file ids into saveDocToForm.
	        paramDto.setOnlineHtmlFileId(onlineHtmlFileId);
	        paramDto.setOfflineHtmlFileId(offlinehtmlfileId);
	        paramDto.setPdfFileId(pdfFileId);
	        String docsubject = imagefilename;
	        Long doccreaterid = userId;
	        Long seccategory = wfcTodocRest.getFolderId(workflowid, requestid, user);
	        // Example: subject "Report", creator 1001 and folder 35 pass this check. An empty
	        // subject or folder 0 returns false and creates nothing. A null subject or a null
	        // folder id throws, which ends in the catch as false.
	        if (!docsubject.equals("") && doccreaterid > 0 && seccategory > 0) {
	            SimpleEmployee simpleEmployee = new SimpleEmployee(doccreaterid);
	            simpleEmployee.setTenantKey(hrmContextUtil.getCurrentTenantKey());
	
	            Document doc = new Document();
	            doc.setName(docsubject);
	            doc.setCreator(simpleEmployee);
	            doc.setAuthor(simpleEmployee);
	            doc.setTenantKey(hrmContextUtil.getCurrentTenantKey());
	            // One Date instance makes the creation time and the last-update time identical.
	            Date date = new Date();
	            doc.setCreateTime(date);
	            doc.setLastUpdateTime(date);
	            Folder folder = new Folder();
	            folder.setId(seccategory);
	            doc.setFolder(folder);
	            // 第一步先创建文档
	            doc = docClientService.create(doc);
	            if (null == doc){
	            	return false;
	            }
	            //第二步，利用新建的文档参数进行归档
	            Boolean saveDocToForm = wfcTodocRest.saveDocToForm(paramDto, doc.getId(), workflowid, requestid, user);
	            if (!saveDocToForm){
	            	return false;
	            }
	            //　第三步，将该附件列表和文档建立对应关系
	            CopyFileParam copyFileParam = new CopyFileParam();
	            // Module "document" with refId set to the new document's id attaches the copies to
	            // that document. A null result or a false status returns false.
	            copyFileParam.setModule("document");
	            copyFileParam.setRefId(doc.getId());
	            WeaResult<Map<Long, FileObj>> result = fileClientService.copyFileByIds(fileIdList, copyFileParam);
	            if (null == result || !result.isStatus()){
	            	return false;
	            }
	        }else{
	        	return false;
	        }
	        return true;
    	} catch (Exception e) {
    		return false;
		}
    }
}
