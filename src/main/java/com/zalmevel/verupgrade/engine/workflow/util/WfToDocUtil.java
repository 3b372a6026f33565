/*
 * Asks the workflow service to turn a workflow request into document files and returns their file
 * ids under the keys "pdf" and "html". The params map supplies requestid, modeid (used as the
 * layout id), onlyHtml and keepsign. The call runs as the given user, with the noAuth and
 * noSignRangeControl flags sent in otherParams. Any exception is logged together with the params,
 * and whatever the map holds by then is returned.
 */
package com.zalmevel.verupgrade.engine.workflow.util;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileParamDto;
import com.zalmevel.workflow.common.dto.todoc.WfToDocFileResultDto;
import com.zalmevel.workflow.core.api.rest.todoc.WfcTodocRest;

import java.util.HashMap;
import java.util.Map;

import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class WfToDocUtil {
    private static Logger logger = LoggerFactory.getLogger(WfToDocUtil.class);

    @RpcReference(group = "workflow")
    private WfcTodocRest wfcTodocRest;
    public Map<String,String> getFileId(Map<String,Object> params,User user){
        Map<String,String> fileMap = new HashMap<>();
        try{
            //筛选参数
            Map<String, Object> otherParam=new HashMap<>();
            otherParam.put("noAuth",1);
            otherParam.put("noSignRangeControl", 1);

            String requestid =Util.null2String(params.get("requestid"));
            String modeid =Util.null2String(params.get("modeid"));
            String onlyHtml = Util.null2String(params.get("onlyHtml"));
            // Only a keepsign value of 1 keeps signatures. Any other value, including a missing
            // one, sets keepSign to false.
            int keepsign = Util.getIntValue(Util.null2String(params.get("keepsign")));
            WfToDocFileParamDto wfToDocFileParamDto = new WfToDocFileParamDto();
            wfToDocFileParamDto.setOtherParams(otherParam);
            wfToDocFileParamDto.setRequestId(Util.getLongValue(requestid));
            wfToDocFileParamDto.setConvertToPdfType(0);
            wfToDocFileParamDto.setKeepSign(keepsign==1);
            wfToDocFileParamDto.setLayoutId(Util.getLongValue(modeid));
            long userId =user.getUID();
            // Both outputs start off false and onlyHtml picks which to switch on: "0" gives PDF
            // only, "1" gives online HTML only, and "2" gives both. Any other value leaves both
            // false.
            wfToDocFileParamDto.setOnlineHtml(false);
            wfToDocFileParamDto.setPdf(false);
            if(onlyHtml.equals("0")){
                wfToDocFileParamDto.setPdf(true);
            }else if(onlyHtml.equals("1")){
                wfToDocFileParamDto.setOnlineHtml(true);
            }else if(onlyHtml.equals("2")){
                wfToDocFileParamDto.setPdf(true);
                wfToDocFileParamDto.setOnlineHtml(true);
            }

            WfToDocFileResultDto wfToDocFileResultDto = wfcTodocRest.wfToDocFile(wfToDocFileParamDto,userId);

            if(null!=wfToDocFileResultDto) {
                // An id is added only when its string form is non-empty. A kind that was not
                // produced therefore gets no key.
                if(!Util.null2String(wfToDocFileResultDto.getPdfFileId()).equals("")) {
                    Long pdfFileId =  wfToDocFileResultDto.getPdfFileId();
                    // The Long id is stored as its decimal text, so 1234 becomes "1234".
                    fileMap.put("pdf",""+pdfFileId+"");
                }
                if(!Util.null2String(wfToDocFileResultDto.getOnlineHtmlFileId()).equals("")) {
                    Long onlineHtmlFileId =  wfToDocFileResultDto.getOnlineHtmlFileId();
                    fileMap.put("html",""+onlineHtmlFileId+"");
                }
            }

        }catch(Exception e){
            logger.error("===============params:"+params,e);

        }
        // The map may be empty if the service returned null, returned no ids, or threw.
        return fileMap;
    }
}
