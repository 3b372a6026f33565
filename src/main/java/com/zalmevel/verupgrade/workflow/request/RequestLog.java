/*
 * Records a request operation by calling a fixed workflow API path through the injected HTTP
 * helper's getByUrl, sending only the remark, user id and request id, then logs the JSON reply at
 * info level when it parses to a non-null object.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.openAiUtil.WeaverHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RequestLog {
	private static Logger logger = LoggerFactory.getLogger(RequestLog.class);

    @Autowired
	private WeaverHttpUtil weaverHttpUtil;

    /**
     * 请求操作日志
     */
    public void saveLog(long workflowid,long requestid,long nodeid,String logtype,String remark,User user){
        String url = "/api/workflow/core/paService/v1/saveRequestLog";
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("remark",remark);
        paramMap.put("userid",user.getUID());
        paramMap.put("requestId",requestid);
        // The method returns nothing, so a caller cannot see whether the save worked; the reply is
        // only logged.
        String datas = weaverHttpUtil.getByUrl(url,paramMap);
        JSONObject datajson = JSONObject.parseObject(datas);
        if(null!=datajson){
            logger.info(datajson.toJSONString());
        }
    }
}
