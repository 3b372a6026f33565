/*
 * Builds a snapshot of one workflow request from remote workflow services and returns it as a
 * RequestInfo holding main-table fields, detail tables, a RequestManager and converted comment
 * logs. getRequestInfo reads the request's base data, then its flow info to find the form and data
 * ids, then the form data. It sorts each field entry into the main table or into a detail table
 * row and cell. The lists are serialized to JSON and parsed back by getMainTableInfoInfo and
 * getDetailTableInfo, and getRequestLog maps each comment to a Log entry through getE9LogType and
 * the timestamp formatters. Two further methods return a request's main and detail table names,
 * one by building the full request and one by SQL queries.
 */
package com.zalmevel.verupgrade.soa.workflow.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.form.api.rest.second.FormSecondServiceRest;
import com.zalmevel.common.form.data.second.FormDataSearchCondition;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.eteams.file.client.file.FileObj;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.comment.Comment;
import com.zalmevel.teams.domain.relevance.SimpleRelevance;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.general.StringUtil;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.workflow.request.RequestManager;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowBillComInfo;
import com.zalmevel.workflow.common.constant.core.flow.RequestLogTypeEnum;
import com.zalmevel.workflow.common.entity.core.comment.WfcCommentEntity;
import com.zalmevel.workflow.common.entity.core.comment.WfcCommentQueryParamEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.core.api.rest.flow.WfcRequestLogRest;
import com.zalmevel.workflow.core.api.rest.flow.entity.WfcRequestBaseDataEntity;
import com.zalmevel.workflow.core.api.rest.openApi.RequestOperateOpenApiRest;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcGetRequestDataRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 请求对象
 */
@Component
@Scope("prototype")
public class RequestInfo implements Serializable {

    /**
     * One logger shared by every instance, since the class is a prototype-scoped bean and many
     * instances may exist.
     */
    private static Logger logger = LoggerFactory.getLogger(RequestInfo.class);
    @RpcReference
    private WfcGetRequestDataRest wfcGetRequestDataRest;
    @Autowired
    private HrmContextUtil hrmContextUtil;
    @Autowired
    private WorkflowBillComInfo workflowBillComInfo;
    @RpcReference
    private RequestOperateOpenApiRest requestOperateOpenApiRest;
    @RpcReference(group = "workflow")
    private FormSecondServiceRest formSecondServiceRest;
    /**
     * Request-log client with a 30000 ms timeout; getRequestLog uses it to fetch every comment of
     * a request in a single call.
     */
    @RpcReference(group = "workflow", timeout = 30000)
    WfcRequestLogRest wfcRequestLogRest;

    @RpcReference(group = "workflow")
    private WfpNodeRest wfpNodeRest;

    private int objtype;
    private int objid;
    private String ispreadd;
    /**
     * Defaults to an empty string so getSecLevel returns "" rather than null until a value is set;
     * getRequestInfo overwrites it with the request's numeric security level as text.
     */
    private String secLevel = "";
    private String secValidity = "";

    /**
     * The underscore-prefixed fields hold request data; getRequestInfo fills them on the new
     * object it returns, not on the bean it is called on.
     */
    private String _workflowid;
    private String _requestid;
    private String _creatorid;
    private String _description;
    private String _requestlevel;
    private String _remindtype;
    private String _hostid;
    private String _lastoperator;
    private MainTableInfo _mainTableInfo;
    private DetailTableInfo _detailTableInfo;
    private RequestLog _requestLog;

    /**
     * Holds the RequestManager built in getRequestInfo; getTableInfoByRequestId1 reads its bill
     * table name as the main table name.
     */
    private RequestManager _RequestManager;
    private String _Remark;
    private String _isNextFlow;

    public String getSecLevel() {
        return secLevel;
    }

    public void setSecLevel(String secLevel) {
        this.secLevel = secLevel;
    }

    public String getSecValidity() {
        return secValidity;
    }

    public void setSecValidity(String secValidity) {
        this.secValidity = secValidity;
    }

    public int getObjtype() {
        return objtype;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    public int getObjid() {
        return objid;
    }

    public void setObjid(int objid) {
        this.objid = objid;
    }

    public String getIspreadd() {
        return ispreadd;
    }

    public void setIspreadd(String ispreadd) {
        this.ispreadd = ispreadd;
    }

    public void setIsNextFlow(String nextFlow) {
        this._isNextFlow = nextFlow;
    }

    public String getIsNextFlow() {
        return _isNextFlow;
    }

    public String getCreatorid() {
        return _creatorid;
    }

    public String getDescription() {
        return _description;
    }

    public DetailTableInfo getDetailTableInfo() {
        return _detailTableInfo;
    }

    public String getHostid() {
        return _hostid;
    }

    public MainTableInfo getMainTableInfo() {
        return _mainTableInfo;
    }

    public String getRemindtype() {
        return _remindtype;
    }

    public RequestLog getRequestLog() {
        return _requestLog;
    }

    /**
     * 调用E10获取OA流程的所有意见
     *
     * @param requestid
     * @param userid
     * @return
     */
    public RequestLog getRequestLog(long requestid, long userid) {
        // Accumulates one Log per comment, in the order the service returns them.
        RequestLog requestLog = new RequestLog();
        WfcCommentQueryParamEntity wfcCommentQueryParamEntity = new WfcCommentQueryParamEntity();
        wfcCommentQueryParamEntity.setRequestId(requestid);
        wfcCommentQueryParamEntity.setDatatype(1);
        wfcCommentQueryParamEntity.setPageNo(1);
        // Page 1 with a page size of Integer.MAX_VALUE asks for all comments at once, so no paging
        // loop is needed.
        wfcCommentQueryParamEntity.setPageSize(Integer.MAX_VALUE);
        List<Comment> allRequestFlowLogList = wfcRequestLogRest.getAllRequestFlowLogList(wfcCommentQueryParamEntity, userid);
        // A null list gives an empty RequestLog instead of null, so callers can use the result
        // directly.
        if (allRequestFlowLogList == null) {
            return new RequestLog();
        }
        // Marker prefix that is stripped from the start of comment content below.
        String mte = "_weaverMte_";
        for (Comment comment : allRequestFlowLogList) {
            // The cast requires each returned Comment to be a WfcCommentEntity; any other subtype
            // throws ClassCastException and ends the whole method.
            WfcCommentEntity wfcComment = (WfcCommentEntity) comment;
            Log log = new Log();
            List<FileObj> attachments = wfcComment.getAttachments();
            if (attachments != null) {
                // Attachment ids are joined with commas, e.g. ids 11 and 12 give "11,12"; when the
                // attachment list is null, annexdocids is left unset.
                String attachmentids = attachments.stream()
                        .map(FileObj::getId)
                        .map(Util::null2String)
                        .collect(Collectors.joining(","));
                //attachmentids
                log.setAnnexdocids(attachmentids);
            }
            //id
            log.setId(Util.null2String(wfcComment.getRequestLogId()));
            String content = wfcComment.getContent();
            // 去除意见内容中多余的前缀
            if (!StringUtil.isEmpty(content) && content.startsWith(mte)) {
                // Removes only one leading occurrence, e.g. the prefix followed by "Agreed"
                // becomes "Agreed"; content without the prefix is kept as is.
                content = content.substring(mte.length());
            }
            // comment
            log.setComment(content);
            // nodeid
            log.setNodeid(Util.null2String(wfcComment.getNodeId()));
            // node
            log.setNode(Util.null2String(getCommentNodeName(wfcComment.getNodeId(), userid)));
            // operatorid
            log.setOperatorid(Util.null2String(wfcComment.getCommentor().getEmployeeId()));
            // operator
            log.setOperator(Util.null2String(wfcComment.getCommentor().getName()));
            // opdate
            Timestamp createTime = wfcComment.getCreateTime();
            // Date and time are split from the same creation timestamp; a null timestamp makes
            // both null.
            log.setOpdate(convertTimestampToDate(createTime));
            // optime
            log.setOptime(convertTimestampToTime(createTime));
            // receiver
            log.setReceiver(wfcComment.getReceivedPersonIds());
            // optype
            RequestLogTypeEnum logType = wfcComment.getLogType();
            // The numeric log type code is turned into a string and mapped, e.g. code 8 becomes
            // "8" and then "9".
            log.setOptype(getE9LogType(logType.getCode() + ""));
            // agentorbyagentid&agenttype
            boolean agent = wfcComment.isAgent();
            // Agent fields are filled only for agent comments, with the agent type fixed to "2";
            // for other comments both stay unset.
            if (agent) {
                log.setAgentorbyagentid(Util.null2String(wfcComment.getAgentUserId()));
                log.setAgenttype("2");
            }
            // operatordept
            log.setOperatordept(Util.null2String(wfcComment.getDepartment()));
            // Relevances are split by target module into two comma lists, e.g. document 5,
            // workflow 9, document 6 give signdocids "5,6" and signworkflowids "9". Entries with
            // any other module are dropped, and a null list leaves both fields unset.
            List<SimpleRelevance> relevanceList = wfcComment.getRelevanceList();
            if (relevanceList != null) {
                // signdocids
                log.setSigndocids(relevanceList.stream()
                        .filter(re -> "document".equals(re.getTargetModule()))
                        .map(re -> Util.null2String(re.getTargetId()))
                        .collect(Collectors.joining(","))
                );
                // signworkflowids
                log.setSignworkflowids(relevanceList.stream()
                        .filter(re -> "workflow".equals(re.getTargetModule()))
                        .map(re -> Util.null2String(re.getTargetId()))
                        .collect(Collectors.joining(","))
                );
            }
            requestLog.addLog(log);
        }
        return requestLog;
    }

    /**
     * 获取流程节点名称
     *
     * @param nodeid
     * @param userid
     * @return
     */
    public String getCommentNodeName(long nodeid, long userid) {
        // Starts as "" so a missing node gives an empty name instead of null.
        String nodename = "";
        WfpNodeBaseEntity wfpNodeBaseEntity = wfpNodeRest.getNodeBaseById(nodeid, userid);
        if (null != wfpNodeBaseEntity) {
            nodename = wfpNodeBaseEntity.getNodeName();
        }
        return nodename;
    }

    /**
     * 将e10意见类型转换为e9类型
     */
    public static String getE9LogType(String e10LogType) {
        // Maps a source log type code to the code used by the Log entries; several codes map to
        // themselves, others to letters, and the input must not be null because switching on a
        // null String throws NullPointerException.
        switch (e10LogType) {
            case "0":
                //创建
                return "0";
            case "1":
                //审批
                return "1";
            case "2":
                //退回
                return "2";
            case "3":
                //转办
                return "3";
            case "7":
                //抄送
                return "7";
            // Input "8" and input "30" both map to "9", while input "9" maps to "a", so "9" in the
            // output does not mean "9" in the input.
            case "8":
                //提交到指定节点
                return "9";
            case "9":
                //反馈
                return "a";
            case "10":
                //转发
                return "b";
            case "11":
                //签字意见
                return "c";
            case "12":
                //催办
                return "e";
            case "13":
                //干预
                return "h";
            case "14":
                //直接结束
                return "i";
            case "15":
                //删除
                return "s";
            case "16":
                //重做
                return "t";
            case "17":
                //重新提交
                return "y";
            case "20":
                //提醒
                return "r";
            case "30":
                //额外反馈
                return "9";
            case "36":
                //提交并指定代办人
                return "x";
            // Codes not listed, such as "4", are returned unchanged.
            default:
                return e10LogType;
        }
    }

    /**
     * 将Timestamp的内容转换为yyyy-MM-dd格式
     *
     * @param timestamp
     * @return
     */
    public static String convertTimestampToDate(Timestamp timestamp) {
        // Null in gives null out, which leaves the Log's date unset rather than throwing.
        if (timestamp == null) {
            return null;
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; it formats in the JVM's default time zone.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        return sdfDate.format(timestamp);
    }

    /**
     * 将Timestamp转换为HH:mm:ss格式
     *
     * @param timestamp
     * @return
     */
    public static String convertTimestampToTime(Timestamp timestamp) {
        // Null in gives null out, matching convertTimestampToDate.
        if (timestamp == null) {
            return null;
        }
        // Same per-call formatter and default time zone as the date formatter, so a timestamp
        // gives a matching date and time pair.
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
        return sdfTime.format(timestamp);
    }

    public String getRequestid() {
        return _requestid;
    }

    public String getRequestlevel() {
        return _requestlevel;
    }

    public String getWorkflowid() {
        return _workflowid;
    }

    public String getLastoperator() {
        return _lastoperator;
    }

    public void setCreatorid(String creatorid) {
        _creatorid = creatorid;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public void setDetailTableInfo(DetailTableInfo detailTableInfo) {
        _detailTableInfo = detailTableInfo;
    }

    public void setHostid(String hostid) {
        _hostid = hostid;
    }

    public void setMainTableInfo(MainTableInfo mainTableInfo) {
        _mainTableInfo = mainTableInfo;
    }

    public void setRemindtype(String remindtype) {
        _remindtype = remindtype;
    }

    public void setRequestLog(RequestLog requestLog) {
        _requestLog = requestLog;
    }

    public void setRequestid(String requestid) {
        _requestid = requestid;
    }

    public void setRequestlevel(String requestlevel) {
        _requestlevel = requestlevel;
    }

    public void setWorkflowid(String workflowid) {
        _workflowid = workflowid;
    }

    public void setLastoperator(String lastoperator) {
        _lastoperator = lastoperator;
    }

    public RequestManager getRequestManager() {
        return _RequestManager;
    }

    public void setRequestManager(RequestManager requestManager) {
        _RequestManager = requestManager;
    }

    public String get_Remark() {
        return _Remark;
    }

    public void set_Remark(String remark) {
        _Remark = remark;
    }

    /**
     * Passes an empty esbjson, so the JSON parsing step in the three-argument overload is skipped
     * and src and triggerNode stay "".
     */
    public RequestInfo getRequestInfo(Long reqid, Long userid) {
        return getRequestInfo(reqid, userid, "");
    }

    public RequestInfo getRequestInfo(Long requestid, Long userid, String esbjson) {
        // The result is this fresh object, filled through its setters; the remote calls use this
        // bean's injected clients.
        RequestInfo requestInfo = new RequestInfo();
        // The tenant key of the current context is used for the base-data and flow-info calls and
        // for building the user whose identity is passed to the form service.
        String tenantkey = hrmContextUtil.getCurrentTenantKey();
        SimpleEmployee user = hrmContextUtil.build(userid, tenantkey);

        // All values default to "" so a missing esbjson or a missing key leaves an empty string.
        String src = "";//节点操作类型
        String module = "";//操作请求来源
        String createDateTime = "";//操作时间
        String triggerNode = "";//操作节点
        String requestLevelId = "";//紧急程度
        String creatorId = "";//创建人id
        String workflowTypeId = "";//流程分类ID
        String dataId = "";//表单数据ID
        String requestId = "";//流程请求ID
        String workflowId = "";//流程ID
        String componentType = "";
        String nodeOperator = "";
        String secLevelName = "";

        // Of the values read here, only src and triggerNode are passed on, to the RequestManager
        // below.
        if (!"".equals(esbjson)) {
            JSONObject esbjsonval = (JSONObject) JSONObject.parse(esbjson);
            src = Util.null2String(esbjsonval.getString("operateType"));
            module = Util.null2String(esbjsonval.getString("module"));
            createDateTime = Util.null2String(esbjsonval.getString("createDateTime"));
            triggerNode = Util.null2String(esbjsonval.getString("triggerNode"));
            requestLevelId = Util.null2String(esbjsonval.getString("requestLevelId"));
            creatorId = Util.null2String(esbjsonval.getString("creatorId"));
            workflowTypeId = Util.null2String(esbjsonval.getString("workflowTypeId"));
            dataId = Util.null2String(esbjsonval.getString("dataId"));
            requestId = Util.null2String(esbjsonval.getString("requestId"));
            workflowId = Util.null2String(esbjsonval.getString("workflowId"));
            componentType = Util.null2String(esbjsonval.getString("componentType"));
            nodeOperator = Util.null2String(esbjsonval.getString("nodeOperator"));
            secLevelName = Util.null2String(esbjsonval.getString("secLevelName"));
        }
        //获取请求基础信息
        WfcRequestBaseDataEntity requestBaseData = wfcGetRequestDataRest.getRequestBaseData(requestid, tenantkey);
        // Workflow id, creator, level, security level and name come from the base data;
        // description and requestname both hold the request name.
        String workflowid = Util.null2String(requestBaseData.getWorkflowId());
        String creatorid = Util.null2String(requestBaseData.getCreater());
        int requestLevel = requestBaseData.getRequestLevel();
        int seclevel = requestBaseData.getSecLevel();
        requestBaseData.getFlowStatusCode();
        String description = requestBaseData.getRequestName();
        String e10requestid = Util.null2String(requestBaseData.getRequestId());
        String requestname = requestBaseData.getRequestName();
        // Both ids stay "" unless the flow info carries a flowRequest with a formData entry.
        String form_id = "";
        String formDataId = "";

        List mainTablelist = new ArrayList();
        List<Map<String, Object>> detailtablelist = new ArrayList();

        // Returns a JSON string whose flowRequest object supplies the form data id and form id.
        String queryFlowInfoData = requestOperateOpenApiRest.queryFlowInfo(user.getEmployeeId(), tenantkey, requestid, "");

        // Any exception in the parsing below is logged and swallowed; whatever was added to the
        // main and detail lists before it is kept and still converted.
        try {
            if (null != queryFlowInfoData && !queryFlowInfoData.equals("")) {
                JSONObject flowinfodata = JSONObject.parseObject(queryFlowInfoData);
                if (null != flowinfodata) {
                    if (flowinfodata.containsKey("flowRequest")) {
                        JSONObject flowRequest = flowinfodata.getJSONObject("flowRequest");
                        if (flowRequest != null && flowRequest.containsKey("formData")) {
                            formDataId = flowRequest.getString("formData");
                            // The form id is normalized by converting it to a long and back to
                            // text.
                            form_id = Util.null2String(Util.getLongValue(flowRequest.getString("formId")));
                        }
                    }

                    // The condition asks for one form data record, identified by data id and form
                    // id, including detail table information.
                    FormDataSearchCondition formDataSearchCondition = new FormDataSearchCondition();
                    formDataSearchCondition.setDataId(Util.getLongValue(formDataId));
                    formDataSearchCondition.setFormId(Util.getLongValue(form_id));
                    formDataSearchCondition.setNeedDetailTableInfo(true);//显示明细表信息
                    formDataSearchCondition.setContainsDataDetails(true);//字段图形输出为false,true为图形输出
                    formDataSearchCondition.setNeedSimpleFormData(false);//是否 100 条数据以内时 不用在查询数据总数。注意：此值应用场景可能影响数据查询，请慎用
                    logger.info("getRequestInfo>>>>>>>formDataId {}", formDataId);
                    logger.info("getRequestInfo>>>>>>>form_id {}", form_id);
                    logger.info("getRequestInfo>>>>>>>tenantkey {}", user.getTenantKey());

                    //获取表单数据
                    Map<String, Object> apiformData = formSecondServiceRest.getFormData(formDataSearchCondition, user);

                    if (null != apiformData) {
                        JSONArray dataDetails = null;
                        // The returned map is converted to a JSONObject for navigation; only the
                        // first entry of formDataList is used, and its dataDetails holds one entry
                        // per field value.
                        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(apiformData);
                        if (null != jsonObject && jsonObject.containsKey("formDataList")) {
                            JSONArray formDataList = jsonObject.getJSONArray("formDataList");
                            if (formDataList.size() > 0) {
                                JSONObject formdata = (JSONObject) formDataList.get(0);
                                dataDetails = formdata.getJSONArray("dataDetails");

                            }
                        }

                        // These variables carry state across loop iterations: the current detail
                        // table, its row list, the current row and its cell list.
                        List<Map<String, Object>> rowlist = null;//明细数据行
                        List<Map<String, String>> celllist = null;//数据值

                        Map<String, Object> row = null;//行信息
                        Map<String, Object> detailtable = null;//明细信息
                        // Counts detail tables as they are created, giving them ids 1, 2, 3 in
                        // order of first appearance.
                        int det_num = 0;
                        // Entries with a subForm go into a detail table row; all other entries
                        // with a formField go into the main table.
                        if (dataDetails != null) {
                            for (int i = 0; i < dataDetails.size(); i++) {
                                Map map = (Map) dataDetails.get(i);
                                String rowId = Util.null2String(map.get("rowId"));//明细数据的行ID

                                String fieldvalue = "";
                                // Option-type fields join their option ids with commas, e.g.
                                // options 3 and 7 give "3,7"; null options are skipped, and fields
                                // without options use their content.
                                if (null != map.get("dataOptions")) {
                                    JSONArray dataOptions = (JSONArray) map.get("dataOptions");
                                    for (int j = 0; j < dataOptions.size(); j++) {
                                        Map dataoption = (Map) dataOptions.get(j);
                                        if (null != dataoption) {
                                            String optionId = Util.null2String(dataoption.get("optionId"));
                                            if (fieldvalue.equals("")) {
                                                fieldvalue = optionId;
                                            } else {
                                                fieldvalue = fieldvalue + "," + optionId;
                                            }

                                        }
                                    }
                                } else {
                                    fieldvalue = Util.null2String(map.get("content"));
                                }

                                //获取字段名
                                if (null != map && map.containsKey("formField")) {
                                    Map formField = (Map) map.get("formField");
                                    String field_dataKey = Util.null2String(formField.get("dataKey"));//字段名
                                    //明细表
                                    if (null != map.get("subForm")) {
                                        Map subform = (Map) map.get("subForm");
                                        String datakey = Util.null2String(subform.get("dataKey"));//明细表数据表名
                                        // A new detail table starts only when the sub-form key
                                        // differs from the current table's, so grouping depends on
                                        // entries arriving in sequence. For example, sub-form keys
                                        // A, A, B, A produce three tables with ids 1, 2 and 3,
                                        // with A appearing twice.
                                        if (null != detailtable) {
                                            String tableDBName = Util.null2String(detailtable.get("tableDBName"));
                                            //判断是否为同一明细表数据
                                            if (null != tableDBName && tableDBName.equals(datakey)) {
                                                //同一明细表取map中的数据
                                                rowlist = (List<Map<String, Object>>) detailtable.get("row");
                                            } else {
                                                // Increments before use, so the first table created
                                                // in this branch gets the next id after the previous
                                                // one.
                                                det_num++;
                                                //初始化行数据对象
                                                rowlist = new ArrayList<Map<String, Object>>();
                                                //初始化明细表数据对象
                                                detailtable = new HashMap<String, Object>();
                                                detailtable.put("id", det_num);//明细表ID
                                                detailtable.put("tableDBName", datakey);//明细表数据表名
                                                detailtable.put("row", rowlist);//明细表的数据行对象
                                                //添加明细表对象到数组中
                                                detailtablelist.add(detailtable);
                                            }

                                        } else {
                                            //初始化行数据对象
                                            rowlist = new ArrayList<Map<String, Object>>();
                                            // Reached only for the first detail entry, when no
                                            // detail table exists yet, so this table gets id 1.
                                            det_num++;
                                            //初始化明细表数据对象
                                            detailtable = new HashMap<String, Object>();
                                            detailtable.put("id", det_num);//明细表ID
                                            detailtable.put("tableDBName", datakey);//明细表数据表名
                                            detailtable.put("row", rowlist);//明细表的数据行对象
                                            //添加明细表对象到数组中
                                            detailtablelist.add(detailtable);
                                        }

                                        //处理明细数据行对象
                                        if (null != row) {
                                            String rowid = Util.null2String(row.get("dataid"));
                                            //判断明细数据是否为同一行
                                            if (row.containsKey("dataid") && rowId.equals(rowid)) {
                                                //同一个明细数据行，取出数据对对象
                                                celllist = (ArrayList<Map<String, String>>) row.get("cell");
                                                //设置该字段的值
                                                Map<String, String> cell = new HashMap<String, String>();
                                                cell.put("fieldname", field_dataKey);//字段名
                                                cell.put("fieldvalue", fieldvalue);//字段值
                                                //同一个明细表数据，添加其他数据到集合中
                                                celllist.add(cell);

                                            } else {
                                                //不同一个明细表数据，新建一个明细表数据行

                                                if (null == rowlist) {
                                                    //初始化行数据对象
                                                    rowlist = new ArrayList<Map<String, Object>>();
                                                }

                                                //初始化数据对象
                                                celllist = new ArrayList<Map<String, String>>();
                                                // The keys "dataid" and "cell" are the ones
                                                // getDetailTableInfo reads back after the JSON round
                                                // trip.
                                                row = new HashMap<String, Object>();
                                                row.put("dataid", rowId);
                                                row.put("cell", celllist);
                                                //添加行对象信息到上级行集合中
                                                rowlist.add(row);

                                                //设置该字段的值
                                                Map<String, String> cell = new HashMap<String, String>();
                                                cell.put("fieldname", field_dataKey);//字段名
                                                cell.put("fieldvalue", fieldvalue);//字段值
                                                //同一个明细表数据，添加其他数据到集合中
                                                celllist.add(cell);
                                            }
                                        } else {
                                            //初始化数据对象
                                            celllist = new ArrayList<Map<String, String>>();

                                            // First detail row of the whole form: no row exists
                                            // yet, so one is created in the row list set just
                                            // above.
                                            row = new HashMap<String, Object>();
                                            row.put("dataid", rowId);
                                            row.put("cell", celllist);
                                            //添加行对象信息到上级行集合中
                                            rowlist.add(row);

                                            //设置该字段的值
                                            Map<String, String> cell = new HashMap<String, String>();
                                            cell.put("fieldname", field_dataKey);//字段名
                                            cell.put("fieldvalue", fieldvalue);//字段值
                                            //同一个明细表数据，添加其他数据到集合中
                                            celllist.add(cell);
                                        }

                                    } else {
                                        //设置主表的值
                                        Map<String, String> maincell = new HashMap<String, String>();
                                        maincell.put("fieldname", field_dataKey);//字段名
                                        maincell.put("fieldvalue", fieldvalue);//字段值
                                        mainTablelist.add(maincell);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("-----解析E10接口数据异常-----", e);
        }

        // The RequestManager comes from the application context and is filled with the request's
        // ids converted to longs.
        RequestManager requestManager = I18nContextUtil.getBean(RequestManager.class);

        requestManager.setRequestid(Util.getLongValue(e10requestid));
        requestManager.setRequestname(requestname);
        requestManager.setCreater(Util.getLongValue(creatorid));
        // Creator type and bill flag are set to fixed values for every request.
        requestManager.setCreatertype("0");
        requestManager.setRequestlevel("" + requestLevel);
        requestManager.setIsbill(1);
        requestManager.setWorkflowid(Util.getLongValue(workflowid));
        requestManager.setFormid(Util.getLongValue(form_id));
        requestManager.setUser(new User(userid));
        requestManager.setSrc(src);
        requestManager.setNodeid(Util.getLongValue(triggerNode));

        // The bill table name is looked up by the form id string; getTableInfoByRequestId1 later
        // reports it as the main table.
        String tablename = workflowBillComInfo.getTablename(form_id);
        requestManager.setBilltablename(tablename);

        // Last-node data comes from a separate class with the same simple name in another package;
        // the keys lastnodeid, lastnodetype and lastoperator must match what it returns, and a
        // missing key yields null.
        Map<String, String> map = new com.zalmevel.verupgrade.mobile.webservices.workflow.soa.RequestInfo().getlastnodeidbyrequestid(Util.null2String(requestid));
        requestManager.setLastNodeid(Util.getLongValue(map.get("lastnodeid")));
        requestManager.setLastnodetype(map.get("lastnodetype"));
        requestInfo.setLastoperator(map.get("lastoperator"));


        // The lists are wrapped under "mainTable" and "detailTable", the exact keys the two
        // converter methods look for in the JSON they parse.
        Map<String, Object> maintabledata = new HashMap();//主表数据对象
        maintabledata.put("mainTable", mainTablelist);

        Map<String, Object> detailTabledata = new HashMap();//明细表数据对象
        detailTabledata.put("detailTable", detailtablelist);


        // Serializing to a JSON string and parsing it back turns the plain maps into MainTableInfo
        // and DetailTableInfo objects.
        MainTableInfo mainTableInfo = getMainTableInfoInfo(JSONObject.toJSONString(maintabledata));

        DetailTableInfo detailTableInfo = getDetailTableInfo(JSONObject.toJSONString(detailTabledata));
        // The request id is taken from the argument, while the RequestManager above uses the id
        // returned in the base data.
        requestInfo.setRequestid(Util.null2String(requestid));
        requestInfo.setWorkflowid(workflowid);
        requestInfo.setCreatorid(creatorid);
        requestInfo.setRequestlevel(Util.null2String(requestLevel));
        requestInfo.setDetailTableInfo(detailTableInfo);
        requestInfo.setMainTableInfo(mainTableInfo);
        requestInfo.setRequestManager(requestManager);
        // The numeric security level is stored as text, replacing the empty default.
        requestInfo.setSecLevel(Util.null2String(seclevel));
        requestInfo.setDescription(description);
        // 将E10意见转换为E9意见
        requestInfo.setRequestLog(getRequestLog(requestid, userid));
        return requestInfo;
    }

    /**
     * 数据对象
     *
     * @param formdata
     * @return
     */
    public MainTableInfo getMainTableInfoInfo(String formdata) {
        // An empty MainTableInfo with no properties set is returned when the input is "", lacks
        // "mainTable" or fails to parse.
        MainTableInfo mainTableInfo = new MainTableInfo();
        try {
            if (!"".equals(formdata)) {
                JSONObject formdatajson = JSONObject.parseObject(formdata);
                ArrayList properties = new ArrayList();
                if (null != formdatajson && formdatajson.containsKey("mainTable")) {
                    JSONArray mainTables = formdatajson.getJSONArray("mainTable");
                    for (int i = 0; i < mainTables.size(); i++) {
                        JSONObject maintable = mainTables.getJSONObject(i);
                        String field_name = Util.null2String(maintable.getString("fieldname"));
                        String field_value = Util.null2String(maintable.getString("fieldvalue"));

                        Property p = new Property();
                        p.setName(field_name);
                        p.setValue(field_value);
                        properties.add(p);
                    }
                    // The list is copied to a Property array in the same order, so field order
                    // follows the original dataDetails order.
                    Property[] pa = new Property[properties.size()];
                    properties.toArray(pa);
                    mainTableInfo.setProperty(pa);
                }

            }
        } catch (Exception e) {
            logger.error("-----生成E9 mainTableInfo 数据对象-----", e);
        }
        return mainTableInfo;
    }

    /**
     * 明细数据对象
     *
     * @param formdata
     * @return
     */
    public DetailTableInfo getDetailTableInfo(String formdata) {
        // An empty DetailTableInfo is returned when the input is "", lacks "detailTable" or fails
        // to parse; parse errors are logged only.
        DetailTableInfo dti = new DetailTableInfo();
        try {
            if (!"".equals(formdata)) {
                JSONObject formdatajson = JSONObject.parseObject(formdata);
                if (null != formdatajson && formdatajson.containsKey("detailTable")) {
                    JSONArray detailTable = formdatajson.getJSONArray("detailTable");
                    ArrayList detailtables = new ArrayList();
                    for (int i = 0; i < detailTable.size(); i++) {
                        JSONObject detail = detailTable.getJSONObject(i);
                        // The id is the det_num counter written in getRequestInfo, read back here
                        // as text, e.g. "1".
                        String dt_id = Util.null2String(detail.getString("id"));
                        String dt_name = Util.null2String(detail.getString("tableDBName"));

                        DetailTable dt = new DetailTable();
                        dt.setId(dt_id);
                        dt.setTableDBName(dt_name);

                        ArrayList rows = new ArrayList();

                        if (null != detail && detail.containsKey("row")) {
                            JSONArray rowsjson = detail.getJSONArray("row");
                            for (int j = 0; j < rowsjson.size(); j++) {
                                JSONObject row = rowsjson.getJSONObject(j);
                                String row_id = Util.null2String(row.getString("dataid"));

                                Row r = new Row();
                                r.setId(row_id);


                                ArrayList cells = new ArrayList();
                                if (null != row && row.containsKey("cell")) {
                                    JSONArray cellsjson = row.getJSONArray("cell");
                                    for (int k = 0; k < cellsjson.size(); k++) {
                                        JSONObject cell = cellsjson.getJSONObject(k);
                                        if (null != cell) {
                                            String fieldname = Util.null2String(cell.getString("fieldname"));
                                            String fieldvalue = Util.null2String(cell.getString("fieldvalue"));

                                            Cell c = new Cell();
                                            c.setName(fieldname);
                                            c.setValue(fieldvalue);
                                            cells.add(c);
                                        }
                                    }
                                }
                                // A row without a "cell" key still gets an empty Cell array rather
                                // than none.
                                Cell[] ca = new Cell[cells.size()];
                                cells.toArray(ca);
                                r.setCell(ca);
                                rows.add(r);
                            }
                        }
                        // Rows keep their JSON order; a table without a "row" key gets an empty
                        // Row array.
                        Row[] ra = new Row[rows.size()];
                        rows.toArray(ra);
                        dt.setRow(ra);
                        detailtables.add(dt);

                    }

                    // Detail tables keep the order in which they were first met in the form data.
                    DetailTable[] dta = new DetailTable[detailtables.size()];
                    detailtables.toArray(dta);

                    dti.setDetailTable(dta);

                }
            }
        } catch (Exception e) {
            logger.error("-----生成E9明细数据对象-----", e);
        }

        return dti;
    }

    /**
     * Finds table names by building the complete request for the current user, including the
     * remote comment fetch, and reading only the table names from it. Any exception is logged and
     * the map is returned with whatever keys were already set, possibly none.
     */
    public Map<String, Object> getTableInfoByRequestId1(Long requestid) {
        Map<String, Object> tableInfo = new HashMap<String, Object>();
        try {
            SimpleEmployee currentUser = hrmContextUtil.getCurrentUser();
            Long userid = currentUser.getEmployeeId();
            // Fetched from the context, so the instance has its injected clients; because the
            // class is prototype-scoped, each call returns a new instance.
            RequestInfo requestInfo1 = I18nContextUtil.getBean(RequestInfo.class);
            RequestInfo requestInfo = requestInfo1.getRequestInfo(requestid, userid, "");

            List<String> detailTableList = new ArrayList<>();
            DetailTableInfo detailTableInfo = requestInfo.getDetailTableInfo();
            DetailTable[] detailTables = detailTableInfo.getDetailTable();
            // Detail table names follow the order the tables were built from the form data.
            for (DetailTable detailTable : detailTables) {
                String tableDBName = Util.null2String(detailTable.getTableDBName());
                detailTableList.add(tableDBName);
            }


            // The main table name is the bill table name that getRequestInfo looked up by form id.
            String mainTable = requestInfo.getRequestManager().getBillTableName();
            tableInfo.put("mainTable", mainTable);
            tableInfo.put("detailTable", detailTableList);
        } catch (Exception e) {
            logger.error("-----getTableInfoByRequestId1异常-----", e);
        }
        return tableInfo;
    }


    /**
     * 根据请求ID查询主表名称和明细表名称
     *
     * @param requestid
     */
    public Map<String, Object> getTableInfoByRequestId(Long requestid) {
        // Finds table names with four SQL queries in a chain: request to workflow id, workflow to
        // form id, form to main table, form to detail tables. If an earlier query finds no row,
        // its id stays "" and the later queries run with "". Both keys are always put, with "" and
        // an empty list as defaults.
        Map<String, Object> tableInfo = new HashMap<String, Object>();
        String mainTableName = "";
        List<String> detailTableList = new ArrayList<>();
        try {
            // One RecordSet runs all four queries in sequence, and each result is read before the
            // next query is issued.
            RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);

            String tenantKey = hrmContextUtil.getCurrentTenantKey();
            String workflowId = "";
            String formId = "";

            //查询requestid对应的请求基础信息
            String sql = "select workflowid from wfc_requestbase where  tenant_key=?  and requestid=? and delete_type=0 ";
            recordSet.executeForWf(sql,tenantKey, requestid);
            // Only the first matching row is used, for this query and the next two.
            if (recordSet.next()){
                workflowId = Util.null2String(recordSet.getString("workflowid"));
            }

            // 查询对应的表单ID
            sql = "select relatekey from wfp_relateform  where tenant_key=? and workflowid=? and delete_type=0";
            recordSet.executeForWf(sql,tenantKey, workflowId);
            if (recordSet.next()){
                formId = Util.null2String(recordSet.getString("relatekey"));
            }

            //根据form_id 查询对应的主表名称
            sql = "select table_name from form_table where form_id=?  and tenant_key=? and delete_type=0 ";
            // Parameters are passed form id first, then tenant key, matching the placeholder order
            // of this query, unlike the two queries above.
            recordSet.executeForWf(sql,formId,tenantKey);
            if (recordSet.next()){
                mainTableName = Util.null2String(recordSet.getString("table_name"));
            }

            //根据form_id 查询对应的明细表名称
            sql = "select data_key from sub_form where form_id=? and tenant_key=? and delete_type=0 order by create_time";
            // Every matching sub-form adds its data key, ordered by creation time.
            recordSet.executeForWf(sql,formId,tenantKey);
            while (recordSet.next()){
                detailTableList.add(Util.null2String(recordSet.getString("data_key")));
            }
        }catch (Exception e){
            logger.error("=====getTableInfoByRequestId==",e);
        }

        // Both keys are put even after a failure, so callers always find "mainTable" and
        // "detailTable".
        tableInfo.put("mainTable", mainTableName);
        tableInfo.put("detailTable", detailTableList);
        return tableInfo;
    }
}
