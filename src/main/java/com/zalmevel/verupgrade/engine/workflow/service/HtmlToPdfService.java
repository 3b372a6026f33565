/*
 * Converts a workflow request form into a document through the remote workflow to-doc service and
 * reports the file ids, names and PDF URL it gets back. getFormDatas reads the request id, layout
 * id and conversion options from the parameter map and sends them with the current user's employee
 * id. It then resolves the returned PDF and online HTML ids through the file client. Failures are
 * logged, and a failure in any remote call leaves the returned map empty because every entry is
 * added after those calls.
 */
package com.zalmevel.verupgrade.engine.workflow.service;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileParamDto;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileResultDto;
import com.zalmevel.workflow.core.api.rest.todoc.WfcTodocRest;

import java.util.HashMap;
import java.util.Map;

import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HtmlToPdfService {
	private static Logger logger = LoggerFactory.getLogger(HtmlToPdfService.class);

	@RpcReference(group = "workflow")
	private WfcTodocRest wfcTodocRest;
	
	@Autowired
	private HrmContextUtil hrmContextUtil;
	
	@RpcReference
    private FileClientService fileClientService;
	
	/**
	 * 流程转pdf，返回生成的文件信息
	 */
	public Map<String,Object> getFormDatas(Map<String, Object> reqpParams){
		Map<String,Object> apidatas = new HashMap<String,Object>();
		try{
			//请求id
			String requestid = Util.null2String(reqpParams.get("requestid"));
			String modeid = Util.null2String(reqpParams.get("modeid"));
			int onlyHtml = Util.getIntValue(Util.null2String(reqpParams.get("onlyHtml")),0);
			int useWk = Util.getIntValue(Util.null2String(reqpParams.get("useWk")),0);
			Util.getIntValue(Util.null2String(reqpParams.get("useItext7")),0);
			Util.getIntValue(Util.null2String(reqpParams.get("pageSize")),100);
			Util.null2String(reqpParams.get("path"));
			Util.null2String(reqpParams.get("filename"));
			Util.getIntValue(Util.null2String(reqpParams.get("isTest")));
			int keepsign = Util.getIntValue(Util.null2String(reqpParams.get("keepsign")));
			
			// A missing onlinehtml key means false. A null or non-Boolean value throws here and is
			// caught, which leaves the result empty.
			boolean onlinehtml = reqpParams.containsKey("onlinehtml") && (boolean)reqpParams.get("onlinehtml");
			
			// The acting user comes from the request context, not from reqpParams.
			long userId = hrmContextUtil.getCurrentUser().getEmployeeId();

			Map<String,Object> otherParam = new HashMap<>();
			otherParam.put("noAuth",1);
			otherParam.put("noSignRangeControl",1);

			WfToDocFileParamDto wfToDocFileParamDto = new WfToDocFileParamDto();
			wfToDocFileParamDto.setOtherParams(otherParam);
			wfToDocFileParamDto.setRequestId(Util.getLongValue(requestid));
			wfToDocFileParamDto.setKeepSign(keepsign == 1);
			wfToDocFileParamDto.setLayoutId(Util.getLongValue(modeid));
			// Only an onlyHtml value that parses to 1 turns PDF output off; any other value, such
			// as 0 or 2, requests a PDF.
			if (onlyHtml == 1) {
				wfToDocFileParamDto.setPdf(false);
			} else {
				wfToDocFileParamDto.setPdf(true);
			}
			wfToDocFileParamDto.setConvertToPdfType(useWk);
			wfToDocFileParamDto.setOnlineHtml(onlinehtml);
			WfToDocFileResultDto wfToDocFileResultDto = wfcTodocRest.wfToDocFile(wfToDocFileParamDto,userId);
			
			Long pdfFileId = wfToDocFileResultDto.getPdfFileId();
			Long onlineHtmlFileId = wfToDocFileResultDto.getOnlineHtmlFileId();
			Long offlinehtmlfileId = wfToDocFileResultDto.getOfflineHtmlFileId();
			
			// The file client is queried only for ids the converter returned. A null id leaves the
			// matching file object null and skips its name entries below.
			FileObj fileObj = pdfFileId == null ? null : fileClientService.getById(pdfFileId);
			FileObj htmlfileObj = onlineHtmlFileId == null ? null : fileClientService.getById(onlineHtmlFileId);
            
            // These three ids are stored even when null, so their keys are present after every
            // successful conversion, and callers must read them with exactly these spellings.
            apidatas.put("offlinehtmlfileId",offlinehtmlfileId);
    		apidatas.put("pdffielid", pdfFileId);
    		apidatas.put("onlinehtmlfieldid", onlineHtmlFileId);
    		
    		if (htmlfileObj != null) {
    			// The .html suffix is added here, whereas the PDF name is stored as the file
    			// client returns it.
    			apidatas.put("onlinehtmlfilename", htmlfileObj.getName()+".html");
    		}
    		if (fileObj != null) {
            	apidatas.put("pdffilename", fileObj.getName());
    			// filename and pdffilename get the same name, and path holds the file's PDF URL.
    			apidatas.put("filename", fileObj.getName());
    			apidatas.put("path", fileObj.getPdfUrl());
    		}
		} catch (Exception e) {
			logger.error("=====HtmlToPdfService===>getFormDatas==(流程转pdf失败)=",e);
		}
		return apidatas;
	}
	
	
}
