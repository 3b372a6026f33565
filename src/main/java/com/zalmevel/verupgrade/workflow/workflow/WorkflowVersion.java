/*
 * Maps workflow and node ids to the ids of all their related versions, or to the active version,
 * using two remote workflow services. Each public method reads the tenant key or the current
 * employee from HrmContextUtil and turns its input into a Long list. It then makes one remote
 * call, and most methods de-duplicate the answer through a HashSet, so the service's ordering is
 * not kept. Each method catches and logs its own failures, then returns an empty string or null
 * depending on the method. The methods share nothing beyond the injected services.
 */
package com.zalmevel.verupgrade.workflow.workflow;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.hrm.util.Util;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.util.DataTransUtil;
import com.zalmevel.workflow.common.util.OrgUtil;
import com.zalmevel.workflow.pathdef.api.rest.path.WfpPathRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/*
 *  @description 取部分工作流接口
 */
@Component
public class WorkflowVersion {

    private static Logger logger = LoggerFactory.getLogger(WorkflowVersion.class);

    /**
     * Remote path service in the workflow group, used for workflow-level lookups: all versions,
     * active version and version list.
     */
    @RpcReference(group = "workflow")
    private WfpPathRest wfpPathRest;

    /**
     * Remote node service in the workflow group, used to expand node ids into the node ids of
     * every version.
     */
    @RpcReference(group = "workflow")
    private WfpNodeRest wfpNodeRest;

    @Autowired
    private HrmContextUtil hrmContextUtil;

    /**
     *  @description 根据当前workflowId获取e10的所有workflowId  逗号分隔，包含其他版本
     */
    public String getAllVersionStringByWFIDs(String wfids) {
        // The tenant key is read before the blank check, so the context lookup runs even for empty
        // input.
        String tenantkey = hrmContextUtil.getCurrentTenantKey();
        if (wfids == null || "".equals(wfids.trim())) return "";
        try {
            // Every comma-separated token must parse as a long; input like "1,,2" or "1, 2" throws
            // NumberFormatException, which the catch turns into an empty string.
            List<Long> workflowIds = Arrays.stream(wfids.split(",")).map(Long::parseLong).collect(Collectors.toList());
            List<Long> allVersionWfId = wfpPathRest.getAllVersionWfId(workflowIds, tenantkey);
            // The HashSet drops repeats, so [5, 7, 5] becomes two ids, and the joined string
            // follows hash order rather than the service's order.
            List<Long> e10workflowIds = new ArrayList<>(new HashSet<>(allVersionWfId));
            return StringUtils.join(e10workflowIds,",");
        }catch (Exception se){
            logger.error("===getAllVersionStringByWFIDs==wfids:"+wfids,se);
        }
        return "";
    }

    /**
     *  @description 获取e10的所有nodeId列表，包含其他版本
     *  @param nodeid e9节点id
     */
    public List<String> getRelationNodeListByNodeID(String nodeid){
        List<String> nodes = new ArrayList<>();
        // Blank input yields an empty list, while an exception further down yields null.
        if(nodeid == null || "".equals(nodeid.trim()))return  nodes;
        try {
            // The current employee id is turned into a WeaUser because the node service takes a
            // user object rather than an id.
            long userId = hrmContextUtil.getCurrentUser().getEmployeeId();
            WeaUser user = OrgUtil.getIn18User(userId);
            List<Long> nodeIds = new ArrayList<>();
            nodeIds.add(Util.getLongValue(nodeid));
            Map<Long, List<Long>> nodeversionmap = wfpNodeRest.getAllVersionNodeIds(nodeIds, user);
            // The map is keyed by the requested node id; a null map or a missing key leaves nodes
            // empty, so an empty list is returned.
            if (null != nodeversionmap && null != nodeversionmap.get(Util.getLongValue(nodeid))) {
                List<Long> nodeids = nodeversionmap.get(Util.getLongValue(nodeid));
                for(int i=0; i<nodeids.size(); i++){
                    nodes.add(""+nodeids.get(i));
                }
            }
            return new ArrayList<>(new HashSet<>(nodes));
        }catch (Exception se){
            logger.error("===getRelationNodeListByNodeID==nodeid:"+nodeid,se);
        }
        return  null;
    }

    /**
     *  @description 获取生效工作流id
     */
    public String getActiveVersionWFID(String wfid){
        try {
            // Defaults to the input, so when the service has no mapping for the id the caller gets
            // wfid back unchanged.
            String result = wfid;
            long userId = hrmContextUtil.getCurrentUser().getEmployeeId();
            List<Long> workflowIds = new ArrayList<>();
            Long workflowid =  com.zalmevel.verupgrade.general.Util.getLongValue(wfid);
            workflowIds.add(workflowid);
            // Keyed by the requested workflow id; only a non-null entry replaces the default
            // result.
            Map<Long, Long> activewfidmap = wfpPathRest.getActiveWfIdMap(workflowIds, userId);
            if(null != activewfidmap && null != activewfidmap.get(workflowid)){
                result = com.zalmevel.verupgrade.general.Util.null2String(activewfidmap.get(workflowid));
            }
            return result;
        }catch (Exception se) {
            logger.error("===getActiveVersionWFID==wfid:" + wfid, se);
        }
        return "";
    }

    /**
     *  @description 根据单个工作流获取当前所有编号的工作流
     *  @param wfid eecp编号工作流id
     */
    public String getVersionStringByWfid(String wfid){
        try {
            // A null or empty wfid is replaced by -1 so that a numeric id is still sent to the
            // service.
            if("".equals(com.zalmevel.verupgrade.general.Util.null2String(wfid)))wfid="-1";
            long userId = hrmContextUtil.getCurrentUser().getEmployeeId();
            List<Long> wfids = new ArrayList<>();
            wfids.add(com.zalmevel.verupgrade.general.Util.getLongValue(wfid));
            // This overload takes the employee id, where getAllVersionStringByWFIDs passes the
            // tenant key.
            List<Long> allVersionWfId = wfpPathRest.getAllVersionWfId(wfids, userId);
            List<Long> e10workflowIdslists = new ArrayList<>(new HashSet<>(allVersionWfId));
            return StringUtils.join(e10workflowIdslists,",");
        }catch (Exception se) {
            logger.error("===getVersionStringByWfid==wfid:" + wfid, se);
        }
        return "";
    }

    /**
     *  @description 获取所有版本数据
     */
    public List<Map<String,String>> getAllVersionList(String wfid){
        try {
            List<Map<String,String>> result = new ArrayList<>();
            // Only an exact "" or "0" returns the empty list early; any other value goes on to the
            // remote call.
            if ("".equals(wfid) || "0".equals(wfid)) return result;
            long userId = hrmContextUtil.getCurrentUser().getEmployeeId();
            long e10workflowId = com.zalmevel.verupgrade.general.Util.getLongValue(wfid);
            WeaUser user = OrgUtil.getIn18User(userId);
            // A null answer becomes an empty list, so the loop simply runs zero times.
            List<Map<String, Object>> allWorkflowMap = Optional.ofNullable(wfpPathRest.getAllVersionListMap(e10workflowId, user)).orElse(new ArrayList<>());
            for (Map<String, Object> map : allWorkflowMap) {  //获取所有版本数据
                if(map==null)continue;
                // A missing or non-numeric versionId becomes 0 through the default passed to
                // getIntValue.
                int versionId = com.zalmevel.verupgrade.general.Util.getIntValue(com.zalmevel.verupgrade.general.Util.null2String(map.get("versionId")),0 );
                long workflowId = DataTransUtil.getLongValue(map.get("workflowId"));
                Map<String,String> versionobj = new HashMap<>();
                versionobj.put("id", ""+workflowId);
                versionobj.put("version", ""+versionId);
                // Placeholder keys are filled with empty strings, so every entry carries the same
                // six keys.
                versionobj.put("desc", "");
                versionobj.put("creater", "");
                versionobj.put("formid", "");
                versionobj.put("isbill", "");
                result.add(versionobj);
            }
            return result;
        }catch (Exception se) {
            logger.error("===getAllVersionList==wfid:" + wfid, se);
        }
        return null;
    }

    /**
     *  @description 根据nodeid取出所有版本nodeid
     */
    public String getAllRelationNodeStringByNodeIDs(String nodeids){
        try {
            StringBuffer result = new StringBuffer();
            if(nodeids == null || "".equals(nodeids.trim()))return  "";
            long userId = hrmContextUtil.getCurrentUser().getEmployeeId();
            // The same parsing rule as getAllVersionStringByWFIDs applies: one bad token sends
            // control to the catch and "" is returned.
            List<Long> nodeidlist = Arrays.stream(nodeids.split(",")).map(Long::parseLong).collect(Collectors.toList());
            WeaUser user = OrgUtil.getIn18User(userId);
            List<Long> nodeid_list = new ArrayList<>();
            Map<Long, List<Long>> allVersionNodeIds = wfpNodeRest.getAllVersionNodeIds(nodeidlist, user);
           // Version lists for every requested node are merged into one flat list before
           // de-duplication.
           for(Long key: allVersionNodeIds.keySet()){
                List<Long> nodeidlists = allVersionNodeIds.get(key);
                nodeid_list.addAll(nodeidlists);
            }
            List<Long> nodeidlists = new ArrayList<>(new HashSet<>(nodeid_list));
            return StringUtils.join(nodeidlists,",");
        }catch (Exception se) {
            logger.error("===getAllRelationNodeStringByNodeIDs==nodeids:" + nodeids, se);
        }
        return  "";
    }

}
