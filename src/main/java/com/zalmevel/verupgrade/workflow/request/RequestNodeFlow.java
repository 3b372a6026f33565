/*
 * Holds the state of one workflow request, filled in through setters, and asks a remote workflow
 * service for the nodes that follow the current node and for their operators. getNextNodes,
 * getNextNodeOperator and getNextOperator send the same GET request, built from the current node
 * id, user id and request id, and parse its JSON reply. For each returned entry they group
 * operator user ids by sign group into a Hashtable and append the node id, link id, type,
 * attribute, link name and operator table to parallel lists. getNextNode reads the same reply but
 * keeps only the scalar next-node fields. Callers set requestid, nodeid and userid before a
 * lookup, and call resetParameter before reusing the instance for another request, because the
 * lists keep growing across lookups.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.conn.RecordSetTrans;
import com.zalmevel.verupgrade.engine.workflow.biz.freeNode.RequestFreeNodeFlowBiz;
import com.zalmevel.verupgrade.engine.workflow.constant.SelectNextFlowMode;
import com.zalmevel.verupgrade.engine.workflow.entity.requestForm.ReqFlowFailMsgEntity;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.openAiUtil.WeaverHttpUtil;
import com.zalmevel.workflow.common.entity.core.flow.RequestFlowLogEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new instance for each injection or lookup, so the mutable
 * per-request fields below are not shared between callers; the two static fields further down are
 * the exception.
 */
@Component
@Scope(value = "prototype")
public class RequestNodeFlow 
{
    
	 /**
	  * Sends the GET request for all three lookup methods: it takes a relative path and a
	  * parameter map and returns the response body as a string, which is then parsed with
	  * fastjson.
	  */
	 @Autowired
	 private WeaverHttpUtil weaverHttpUtil;
	
	private boolean orderflag = false;
	private ArrayList  passNodes = new ArrayList();


	/**
	 * The current node; a lookup sends it as userCurrentNodeId, and -1 marks it as not yet set.
	 */
	private Long nodeid = new Long(-1);

	/**
	 * Overwritten for each entry of a lookup reply, so after a reply with several branches it
	 * holds the last entry's node id; every id is kept in nextnodeids.
	 */
	private Long nextnodeid = new Long(-1);
	private Long tempnextnodeid = new Long(-1);


	private Long linkid = new Long(-1);
	private String linkname = "";


	private Long nextlinkid = new Long(-1);
	private String nextlinkname = "";


	private String nodetype = "";


	private String nextnodetype = "";


	/**
	 * Sent as requestId on every lookup; -1 until setRequestid is called.
	 */
	private Long requestid = new Long(-1);


	/**
	 * Sent as userid on every lookup.
	 */
	private Long userid = new Long(-1);
	private int usertype = -1;


	private int languageid = 7;


	private Long creater = new Long(-1);
	private int creatertype = -1;


	private Long workflowid = new Long(-1);

 
	private Long formid = new Long(-1);

 
	private int isbill = -1;

 
	private Long billid = new Long(-1);

 
	private String billtablename = "";

 
	private String isintervenor = "";

 
	private int isreject = -1;

 
	private int isreopen = -1;

 
	private boolean hasedititem = false;

 
	/**
	 * Maps a sign-group string to an ArrayList of Long user ids for the most recently parsed next
	 * node; each parsed entry replaces it rather than merging into it.
	 */
	private Hashtable operatorsht = new Hashtable(); 

	private RecordSet rs;

 
	private String sql = "";


	private String Procpara = "";


	private char flag = Util.getSeparator();

	int tempGroupId = 0;

	private int hasright;
	/**
	 * These lists are read in parallel: position i in nextnodeids, nextlinkids, nextnodetypes,
	 * nextnodeattrs, nextlinknames and operatorshts describes the same reply entry. nextnodeids
	 * holds String ids while nextlinkids holds Long ids.
	 */
	private ArrayList nextnodeids = new ArrayList();
	private ArrayList nextlinkids = new ArrayList();
	private ArrayList nextlinknames = new ArrayList();
	private ArrayList nextnodetypes = new ArrayList();
	private ArrayList nextnodeattrs = new ArrayList();
	private ArrayList operatorshts = new ArrayList();
	private ArrayList occurnodeids = new ArrayList();
	private ArrayList nextnodepassnums = new ArrayList();
	private ArrayList linkismustpasss = new ArrayList();

 	private String ismustpasss = "";

	private String nodeattribute = "0";
	private String nextnodeattribute = "0";


	private int passnum = 0;

 
	private boolean isGetFlowCodeStr = true;

 	private String IsFreeNode = "0";

 	private int FreeSigntype = 0;

 	private String Freeoperators = "";

 	private int isFromRequestManager = 0;

 	/**
 	 * Unlike most ids here, which default to -1, the reject, submit and force-over target node ids
 	 * default to 0, and resetParameter puts the reject and submit ids back to 0.
 	 */
 	private Long RejectToNodeid = new Long(0); 

 	private int RejectToType = 0;

 	private Long SubmitToNodeid = new Long(0); 

 	private String newRejectNodeids;

	private Long forceOverNodeId = new Long(0);

	private boolean isForceOver = false;

	private String penetrateId = "";

	private String lastNodeId = "";

	private boolean isfixbill = false;


	private RecordSetTrans rst;

	private String currentdate = "";

	private String currenttime = "";


	private boolean eh_callAgainNextNodes = false;
	private boolean eh_unAppendNextNodes = false;
	private Map<String, Object> eh_operatorMap = new HashMap<String, Object>();

	private boolean isNeedChooseOperator = false;

	private Map<String, String> eh_original_nodeinfo = new HashMap<String, String>();

	private ArrayList requestexceptiontypes = new ArrayList();

	private int requestexceptiontype = 0;

	private  String messageid = "";

	private  String messagecontent = "";

	private String cachefieldvalue = "";
	
	private User user;
	
	private StringBuffer errorInfoMsgBuffer = new StringBuffer();

	private int index = 0;
	private ArrayList tempmutinodeids = new ArrayList();
	private boolean tonextnode = false;
	
	private boolean hasEflowToAssignNode = false;

	private Long lastFreeNodeId = new Long(0);
	
	private ReqFlowFailMsgEntity reqFailMsg;
	
	private int isFromSubmitConfirm = 0;
	private boolean hasCoadjutant = false;
	
	private RequestFreeNodeFlowBiz freeNodeFlowBiz;
	/**
	 * Static, so these two values are shared by every instance despite the prototype scope.
	 */
	private static String closeAgentPenetrate = "";
	private static String closeAgentPenetrateWorkflowId = "";


	
	
	private int assemMsgContentCount = 0;
	private boolean isSelectNextFlow;
	private SelectNextFlowMode selectNextFlowMode;
    /**
     * Starts as an empty list; the setter stores whatever list reference the caller passes in.
     */
    private List<Integer> selectNextFlowNodeList = new ArrayList<Integer>();
    //是否自动预测
    private boolean autoForecast;
    private Map<String, String> forecastManagerInfo;
    private String clientIp = "" ;

	/**
	 * Each instance starts with its own log entity; resetParameter does not replace it, so it
	 * survives reuse.
	 */
	private RequestFlowLogEntity requestFlowLogEntity = new RequestFlowLogEntity();
	
	
	/**
	 * 获取    操作日志实体类
	 */
	public RequestFlowLogEntity getRequestFlowLogEntity(){
		return requestFlowLogEntity;
	}
	
	/**
	 * 设置     操作日志实体类
	 */
	public void setRequestFlowLogEntity(RequestFlowLogEntity requestFlowLogEntity){
		this.requestFlowLogEntity = requestFlowLogEntity;
	}


	

	public ReqFlowFailMsgEntity getReqFailMsg() {
		return reqFailMsg;
	}

	public void setReqFailMsg(ReqFlowFailMsgEntity reqFailMsg) {
		this.reqFailMsg = reqFailMsg;
	}



	public boolean isTonextnode() {
		return tonextnode;
	}

	public void setTonextnode(boolean tonextnode) {
		this.tonextnode = tonextnode;
	}

	public void setIsFromRequestManager(int isFromRequestManager){
		this.isFromRequestManager = isFromRequestManager;
	}

	public void setRejectToNodeid(Long nid){
		RejectToNodeid = nid;
	}

	public Long getRejectToNodeid(){
		return RejectToNodeid;
	}
	public int getRejectToType() {
		return RejectToType;
	}

	public void setRejectToType(int rejectToType) {
		RejectToType = rejectToType;
	}

	public ArrayList getTempmutinodeids() {
		return tempmutinodeids;
	}

	public void setTempmutinodeids(ArrayList tempmutinodeids) {
		this.tempmutinodeids = tempmutinodeids;
	}

	public void setSubmitToNodeid(Long nid) {
		SubmitToNodeid = nid;
	}

	public Long getSubmitToNodeid() {
		return SubmitToNodeid;
	}

	public int getIsFromRequestManager(){
		return isFromRequestManager;
	}

	public RequestNodeFlow(){
	}

	/**
	 * 设置当前请求ID
	 * REQUESTID＝当前请求
	 */
	public void setRequestid(Long REQUESTID){
		requestid = REQUESTID;
	}

	/**
	 * 设置当前节点ID
	 */
	public void setNodeid(Long NODEID){
		nodeid = NODEID;
	}

	/**
	 * 设置当前节点类型
	 */
	public void setNodetype(String NODETYPE){
		nodetype = NODETYPE;
	}

	/**
	 * 设置当前工作流ID
	 */
	public void setWorkflowid(Long WORKFLOWID){
		workflowid = WORKFLOWID;
	}

	/**
	 * 设置当前操作者ID
	 */
	public void setUserid(Long USERID){
		// A User is built only when none is set yet, so a User passed to setUser or created by an
		// earlier call keeps priority, and a later call with another id changes userid but not
		// user. When no User exists, USERID must be non-null because longValue() is called on it.
		if(user == null){
			user = new User(USERID.longValue());
		}
		userid = USERID;
	}

	/**
	 * 设置当前操作者类型
	 */
	public void setUsertype(int USERTYPE){
		usertype=USERTYPE;
	}

	/**
	 * 设置当前操作者所用语言
	 */
	public void setLanguageid(int LANGUAGEID){
		languageid = LANGUAGEID;
	}

	/**
	 * 设置当前请求创建人ID
	 */
	public void setCreaterid(Long CREATERID){
		creater = CREATERID;
	}

	/**
	 * 设置当前请求创建人类型
	 */
	public void setCreatertype(int CREATERTYPE){
		creatertype = CREATERTYPE;
	}

	/**
	 * 设置当前表单ID
	 */
	public void setFormid(Long FORMID){
		formid = FORMID;
	}


	/**
	 * 设置当前表单是否为单据
	 */
	public void setIsbill(int IsBill){
		isbill = IsBill;
	}


	/**
	 * 设置当前单据ID
	 */

	public void setBillid(Long BILLID){
		billid = BILLID;
	}

	/**
	 * 设置当前单据表名
	 */

	public void setBilltablename(String BILLTABLENAME){
		billtablename = BILLTABLENAME;
	}

	/**
	 * 设置当前节点是否是干预节点
	 */
	public void setIsintervenor(String ISINTERVENOR){
		isintervenor = ISINTERVENOR;
	}

	/**
	 * 设置当前流程是否退回
	 */
	public void setIsreject(int ISREJECT){
		isreject = ISREJECT;
	}

	/**
	 * 设置当前流程是否重新打开
	 */
	public void setIsreopen(int ISREOPEN){
		isreopen = ISREOPEN;
	}

	/**
	 * 设置数据库查询对象
	 */
	public void setRecordSet(RecordSet rs){
		 this.rs = rs;
	}

	/**
	 * 设置数据库事务对象
	 */
	public void setRecordSetTrans(RecordSetTrans rst){
		 this.rst = rst;
	}


	/**
	 * 设置下一节点ID
	 */
	public void setNextnodeid(Long NEXTNODEID){
		nextnodeid = NEXTNODEID;
	}

	/**
	 * 获取下一节点ID,返回值为一个Long类型
	 */
	public Long getNextNodeid(){
		return nextnodeid;
	}
	public Long getNextLinkid(){
		return nextlinkid;
	}
	public String getNextLinkname(){
		return nextlinkname;
	}
	public String getNextNodetype(){
		return nextnodetype;
	}
	/**
	 * 获取下一节点操作者，返回值为一个Hashtable类型
	 */
	public Hashtable getOperators(){
		   return operatorsht;
	}

	public void setOperatorsht(Hashtable operatorsht){
			this.operatorsht = operatorsht;
	}

	/**
	 * Returns the live list, not a copy, so anything the caller adds or removes changes this
	 * instance's state.
	 */
	public ArrayList getNextnodeids(){
		   return nextnodeids;
	}
	public ArrayList getNextlinkids(){
		   return nextlinkids;
	}
	public ArrayList getNextlinknames(){
		   return nextlinknames;
	}
	public ArrayList getNextnodetypes(){
		   return nextnodetypes;
	}
	public ArrayList getNextnodeattrs(){
		   return nextnodeattrs;
	}
	/**
	 * Each element is the Hashtable built for one reply entry, in reply order; the last element is
	 * the same object that getOperators returns.
	 */
	public ArrayList getOperatorshts(){
		   return operatorshts;
	}

	public ArrayList getOccurnodeids(){
		   return occurnodeids;
	}
	public ArrayList getNextnodepassnums(){
		   return nextnodepassnums;
	}
	public ArrayList getLinkismustpasss(){
		   return linkismustpasss;
	}

	public String getNodeattribute() {
		return nodeattribute;
	}

	public void setNodeattribute(String nodeattribute) {
		this.nodeattribute = nodeattribute;
	}

	public String getNextnodeattribute(){
		   return nextnodeattribute;
	}

	public void setNextnodeattribute(String nextnodeattribute) {
		this.nextnodeattribute = nextnodeattribute;
	}

	/**
	 * 返回合流节点的设置通过数
	 */
	public int getPassnum(){
		 return passnum;
	}
	/**
	 * 设置合流节点的通过数
	 */
	public void setPassnum(int PASSNUM){
		 passnum = PASSNUM;
	}

	public boolean getIsGetFlowCodeStr(){
		return isGetFlowCodeStr;
	}

	public void setIsGetFlowCodeStr(boolean GETFLOWCODESTR){
		isGetFlowCodeStr = GETFLOWCODESTR;
	}

	//选择路径

	public SelectNextFlowMode getSelectNextFlowMode() {
        return selectNextFlowMode;
    }

    public void setSelectNextFlowMode(SelectNextFlowMode selectNextFlowMode) {
        this.selectNextFlowMode = selectNextFlowMode;
    }

    public List<Integer> getSelectNextFlowNodeList() {
        return selectNextFlowNodeList;
    }

    public void setSelectNextFlowNodeList(List<Integer> selectNextFlowNodeList) {
        this.selectNextFlowNodeList = selectNextFlowNodeList;
    }

    //获取是否自由节点
	public String getIsFreeNode() {
		return IsFreeNode;
	}

	public void setIsFreeNode(String ISFREENODE) {
		IsFreeNode = ISFREENODE;
	}

	//获取自由流程相关设置
	public int getFreeSigntype() {
		return FreeSigntype;
	}

	public void setFreeSigntype(int FREESIGNTYPE) {
		FreeSigntype = FREESIGNTYPE;
	}
	//获取自由流程相关设置人
	public String getFreeoperators() {
		return Freeoperators;
	}

	//E-Flow to节点
	public boolean isHasEflowToAssignNode() {
		return hasEflowToAssignNode;
	}

	public void setHasEflowToAssignNode(boolean hasEflowToAssignNode) {
		this.hasEflowToAssignNode = hasEflowToAssignNode;
	}

	public void setFreeoperators(String FREEOPERATORS) {
		Freeoperators = FREEOPERATORS;
	}

	public void setTempGroupId(int tempGroupId) {
		this.tempGroupId = tempGroupId;
	}

	public int getTempGroupId() {
		return tempGroupId;
	}
	
	public void setFreeNodeFlowBiz(RequestFreeNodeFlowBiz freeNodeFlowBiz) {
		this.freeNodeFlowBiz = freeNodeFlowBiz;
	}

	public String getNewRejectNodeids() {
		return newRejectNodeids;
	}

	public void setNewRejectNodeids(String newRejectNodeids) {
		this.newRejectNodeids = newRejectNodeids;
	}

	public Map<String, String> getForecastManagerInfo() {
		return forecastManagerInfo;
	}

	public void setForecastManagerInfo(Map<String, String> forecastManagerInfo) {
		this.forecastManagerInfo = forecastManagerInfo;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public Long getTempnextnodeid() {
		return tempnextnodeid;
	}

	public void setTempnextnodeid(Long tempnextnodeid) {
		this.tempnextnodeid = tempnextnodeid;
	}

	public String getNextnodetype() {
		return nextnodetype;
	}

	public void setNextnodetype(String nextnodetype) {
		this.nextnodetype = nextnodetype;
	}

	public boolean isHasCoadjutant() {
		return hasCoadjutant;
	}

	public Long getWorkflowid() {
		return workflowid;
	}

	public void setSelectNextFlow(boolean selectNextFlow) {
		isSelectNextFlow = selectNextFlow;
	}

	public boolean isAutoForecast() {
		return autoForecast;
	}

	public void setIsFromSubmitConfirm(int isFromSubmitConfirm) {
		this.isFromSubmitConfirm = isFromSubmitConfirm;
	}

	public void setAutoForecast(boolean autoForecast) {
		this.autoForecast = autoForecast;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * 清除内存中的请求相关信息
	 */
	public void resetParameter(){
		// Puts the request, node, link and flag fields back to their defaults (-1 for ids, empty
		// strings, fresh lists and Hashtable) and drops the RecordSet and RecordSetTrans, so those
		// must be set again before reuse. user, tempnextnodeid, languageid, the force-over fields,
		// the next-flow selection settings, autoForecast, clientIp and the log entity are left as
		// they are.
		tempGroupId = 0;
		nodeid = new Long(-1);

		nextnodeid = new Long(-1);
		linkid= new Long(-1);

		linkname="";

		nextlinkid= new Long(-1);

		nextlinkname="";

		nodetype="";

		nextnodetype="";

		requestid= new Long(-1);

		userid= new Long(-1);
		usertype = -1;

		creater= new Long(-1);
		creatertype = -1;


		workflowid= new Long(-1);



		formid= new Long(-1);


		isbill = -1;


		billid= new Long(-1);


		billtablename="";


		isintervenor="";

		
		isreject = -1;


		isreopen = -1;


		hasedititem = false;

		operatorsht = new Hashtable();


		sql="";


		// Only the references are cleared here; whoever supplied rs and rst still owns them.
		rs=null;

		rst=null;

		nextlinkids = new ArrayList();
		nextlinknames = new ArrayList();

		nextnodeids = new ArrayList();
		nextnodetypes = new ArrayList();
		nextnodeattrs = new ArrayList ();
		operatorshts = new ArrayList();
		occurnodeids = new ArrayList();
		nextnodepassnums = new ArrayList();
		linkismustpasss = new ArrayList();
		
 	    ismustpasss = "";
 	    nodeattribute = "0";
 	    nextnodeattribute = "0";
		passnum = 0;

 	    isGetFlowCodeStr = true;
		IsFreeNode = "0";
		FreeSigntype = 0;
		Freeoperators = "";

		isFromRequestManager = 0;
 	    RejectToNodeid = new Long(0); 
 	    RejectToType = 0;

 	    tempmutinodeids = new ArrayList();

 	    SubmitToNodeid = new Long(0); 

		// Empties the existing buffer instead of allocating a new one, so any reference handed out
		// earlier also sees it cleared.
		errorInfoMsgBuffer.setLength(0);

		index = 0;
		tonextnode = false;

		assemMsgContentCount = 0;
	}

	/**
	 * The boolean from getNextNodeOperator is ignored here; callers learn the outcome by reading
	 * getNextnodeids and the other lists, which stay unchanged after a failed call.
	 */
	public void getNextNodes(){
			
			getNextNodeOperator();
			
	}
	
	

    public String getUseridsByMatrix(RecordSet rs, String groupdetailid){
    	String resultstr = "";
    	return resultstr;
    }
	
	/*
	 * 获取流程下一节点信息和当前节点操作者
	 */
	public boolean getNextNodeOperator(){
		// Relative path; weaverHttpUtil decides where the request is actually sent.
		String url = "/api/workflow/core/paService/v1/getRequestNextOperator";
		Map<String,Object> paramMap = new HashMap<String,Object>();
		// These three keys are the whole query: the node, the user and the request that the
		// service resolves next operators for.
		paramMap.put("userCurrentNodeId", nodeid);
		paramMap.put("userid", userid);
		paramMap.put("requestId", requestid);
		String datas = weaverHttpUtil.getByUrl(url, paramMap);
		// If the body parses to null, the method returns false and no field is touched.
		JSONObject datajson = JSONObject.parseObject(datas);
		if(datajson!=null){
			// The reply is expected to contain a message object; if it is absent, message.get
			// throws a NullPointerException before any state changes.
			JSONObject message = (JSONObject) datajson.get("message");
			String errcode = Util.null2String(message.get("errcode"));
			String errmsg = Util.null2String(message.get("errmsg"));
			// Either check alone counts as success: errcode "0", or errmsg equal to "success"
			// ignoring case, so errcode "500" with errmsg "SUCCESS" is still accepted.
			if(errcode.equals("0")||errmsg.equalsIgnoreCase("success")){
				JSONArray dataArray = datajson.getJSONArray("data");
				// A successful reply with no data array still returns true, but nothing is
				// appended and the scalar fields keep their earlier values.
				if(null != dataArray){
					for(int i=0;i<dataArray.size();i++){
						JSONObject nodeInfo = (JSONObject) dataArray.get(i);
						Long nextnodeid = Util.getLongValue(nodeInfo.get("nextNodeId"));
						Long linkId = Util.getLongValue(nodeInfo.get("linkId"));
						String freeLink = Util.null2String(nodeInfo.get("freeLink"));
						String linkName = Util.null2String(nodeInfo.get("linkName"));
						String nextNodeName = Util.null2String(nodeInfo.get("nextNodeName"));
						String nextNodeType = Util.null2String(nodeInfo.get("nextNodeType"));
						String nextNodeAttr = Util.null2String(nodeInfo.get("nextNodeAttr"));
						
						//下一节点操作者信息
						JSONArray nextOperatorsArray = nodeInfo.getJSONArray("nextOperators");
						// A fresh table for each reply entry, so operators of different next nodes
						// never mix.
						Hashtable tempoperatorsht = new Hashtable();
                        ArrayList operators = null;
						for(int j=0;j<nextOperatorsArray.size();j++){
							JSONObject nextoperatorjson = (JSONObject) nextOperatorsArray.get(j);
							Long userId = Util.getLongValue(nextoperatorjson.get("userId"));
							String userType = Util.null2String(nextoperatorjson.get("userType"));
							String agentUserId = Util.null2String(nextoperatorjson.get("agentUserId"));
							String signGroup = Util.null2String(nextoperatorjson.get("signGroup"));
							// The agent value is cast to boolean, so it must be a JSON boolean: a
							// missing value throws a NullPointerException when unboxed, and a
							// string throws a ClassCastException.
							boolean agent = (boolean)nextoperatorjson.get("agent");
							
							//--- 组装节点操作者
							if(null!=tempoperatorsht){
								// Ids are grouped by sign group. For example, operators {userId 5,
								// group "1"}, {userId 7, group "1"} and {userId 9, group "2"} give
								// {"1": [5, 7], "2": [9]}. A user listed twice in one group is
								// added twice.
								operators = (ArrayList) tempoperatorsht.get(signGroup);
								if(null!=operators){
									operators.add(userId);
									tempoperatorsht.put(signGroup, operators);
								}else{
									operators = new ArrayList();
					       	   	    operators.add(userId);
					       	   	    tempoperatorsht.put(signGroup, operators);
								}
							}else{
								tempoperatorsht = new Hashtable();
								operators = new ArrayList();
           	   	    			operators.add(userId);
           	   	    			tempoperatorsht.put(signGroup, operators);
							}
						}
						
						// The scalar fields are overwritten for each entry while the lists grow.
						// With entries for nodes 12 and 15, nextnodeid ends as 15 and nextnodeids
						// gains "12" and then "15".
						this.nextnodeid = nextnodeid;
						this.nextlinkid = linkId;
						this.nextlinkname = linkName;
	    	   	        this.operatorsht = tempoperatorsht;
						// The same Hashtable object is stored in operatorsht and in the list, so a
						// change made through getOperators also shows in the last element of
						// operatorshts.
						this.operatorshts.add(this.operatorsht);
						// Concatenating with an empty string stores the id as text, for example
						// "15", while nextlinkids below keeps Long values.
						this.nextnodeids.add(""+nextnodeid);
						this.nextlinkids.add(linkId);
						this.nextnodetypes.add(nextNodeType);
						this.nextnodeattrs.add(nextNodeAttr);
						this.nextlinknames.add(linkName);
					
					}
					
				}
				// True means only that the reply was accepted; it can still have yielded no next
				// nodes.
				return true;
			}
		}
		return false;
	}
	
/**
 * Sends the same request and parses it exactly as getNextNodeOperator does, with the same success
 * rule, preconditions and appending of results to the parallel lists.
 */
public boolean getNextOperator(){
		
	String url = "/api/workflow/core/paService/v1/getRequestNextOperator";
	Map<String,Object> paramMap = new HashMap<String,Object>();
	paramMap.put("userCurrentNodeId", nodeid);
	paramMap.put("userid", userid);
	paramMap.put("requestId", requestid);
	String datas = weaverHttpUtil.getByUrl(url, paramMap);
	JSONObject datajson = JSONObject.parseObject(datas);
	if(datajson!=null){
		JSONObject message = (JSONObject) datajson.get("message");
		String errcode = Util.null2String(message.get("errcode"));
		String errmsg = Util.null2String(message.get("errmsg"));
		// Success when errcode is "0" or errmsg is "success" ignoring case.
		if(errcode.equals("0")||errmsg.equalsIgnoreCase("success")){
			JSONArray dataArray = datajson.getJSONArray("data");
			if(null != dataArray){
				for(int i=0;i<dataArray.size();i++){
					JSONObject nodeInfo = (JSONObject) dataArray.get(i);
					Long nextnodeid = Util.getLongValue(nodeInfo.get("nextNodeId"));
					Long linkId = Util.getLongValue(nodeInfo.get("linkId"));
					String freeLink = Util.null2String(nodeInfo.get("freeLink"));
					String linkName = Util.null2String(nodeInfo.get("linkName"));
					String nextNodeName = Util.null2String(nodeInfo.get("nextNodeName"));
					String nextNodeType = Util.null2String(nodeInfo.get("nextNodeType"));
					String nextNodeAttr = Util.null2String(nodeInfo.get("nextNodeAttr"));
					
					//下一节点操作者信息
					JSONArray nextOperatorsArray = nodeInfo.getJSONArray("nextOperators");
					Hashtable tempoperatorsht = new Hashtable();
                    ArrayList operators = null;
					for(int j=0;j<nextOperatorsArray.size();j++){
						JSONObject nextoperatorjson = (JSONObject) nextOperatorsArray.get(j);
						Long userId = Util.getLongValue(nextoperatorjson.get("userId"));
						String userType = Util.null2String(nextoperatorjson.get("userType"));
						String agentUserId = Util.null2String(nextoperatorjson.get("agentUserId"));
						String signGroup = Util.null2String(nextoperatorjson.get("signGroup"));
						boolean agent = (boolean)nextoperatorjson.get("agent");
						
						//--- 组装节点操作者
						if(null!=tempoperatorsht){
							operators = (ArrayList) tempoperatorsht.get(signGroup);
							if(null!=operators){
								operators.add(userId);
								tempoperatorsht.put(signGroup, operators);
							}else{
								operators = new ArrayList();
               	   	    			operators.add(userId);
               	   	    			tempoperatorsht.put(signGroup, operators);
							}
						}else{
							tempoperatorsht = new Hashtable();
							operators = new ArrayList();
   	   	    			operators.add(userId);
   	   	    			tempoperatorsht.put(signGroup, operators);
						}
					}
					
					// After the loop these hold the last entry, and every entry has also been
					// appended to the lists.
					this.nextnodeid = nextnodeid;
					this.nextlinkid = linkId;
					this.nextlinkname = linkName;
	    	   	    this.operatorsht = tempoperatorsht;
					this.operatorshts.add(this.operatorsht);
					this.nextnodeids.add(""+nextnodeid);
					this.nextlinkids.add(linkId);
					this.nextnodetypes.add(nextNodeType);
					this.nextnodeattrs.add(nextNodeAttr);
					this.nextlinknames.add(linkName);
                   
				}
				
			}
			return true;
		}
	}
	
	return false;
}
	
	/**
	 * Sends the same request and applies the same success rule and preconditions, but only
	 * nextnodeid, nextlinkid and nextlinkname are updated. The lists and operatorsht are left
	 * alone, so the operator tables built below are dropped once each entry is parsed.
	 */
	public boolean getNextNode(){
		
		String url = "/api/workflow/core/paService/v1/getRequestNextOperator";
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("userCurrentNodeId", nodeid);
		paramMap.put("userid", userid);
		paramMap.put("requestId", requestid);
		String datas = weaverHttpUtil.getByUrl(url, paramMap);
		JSONObject datajson = JSONObject.parseObject(datas);
		if(datajson!=null){
			JSONObject message = (JSONObject) datajson.get("message");
			String errcode = Util.null2String(message.get("errcode"));
			String errmsg = Util.null2String(message.get("errmsg"));
			if(errcode.equals("0")||errmsg.equalsIgnoreCase("success")){
				JSONArray dataArray = datajson.getJSONArray("data");
				if(null != dataArray){
					for(int i=0;i<dataArray.size();i++){
						JSONObject nodeInfo = (JSONObject) dataArray.get(i);
						Long nextnodeid = Util.getLongValue(nodeInfo.get("nextNodeId"));
						Long linkId = Util.getLongValue(nodeInfo.get("linkId"));
						String freeLink = Util.null2String(nodeInfo.get("freeLink"));
						String linkName = Util.null2String(nodeInfo.get("linkName"));
						String nextNodeName = Util.null2String(nodeInfo.get("nextNodeName"));
						String nextNodeType = Util.null2String(nodeInfo.get("nextNodeType"));
						String nextNodeAttr = Util.null2String(nodeInfo.get("nextNodeAttr"));
						
						//下一节点操作者信息
						JSONArray nextOperatorsArray = nodeInfo.getJSONArray("nextOperators");
						Hashtable tempoperatorsht = new Hashtable();
                        ArrayList operators = null;
						// Operators are grouped by sign group as in the other lookups, and the
						// agent value must still be a JSON boolean.
						for(int j=0;j<nextOperatorsArray.size();j++){
							JSONObject nextoperatorjson = (JSONObject) nextOperatorsArray.get(j);
							Long userId = Util.getLongValue(nextoperatorjson.get("userId"));
							String userType = Util.null2String(nextoperatorjson.get("userType"));
							String agentUserId = Util.null2String(nextoperatorjson.get("agentUserId"));
							String signGroup = Util.null2String(nextoperatorjson.get("signGroup"));
							boolean agent = (boolean)nextoperatorjson.get("agent");
							
							//--- 组装节点操作者
							if(null!=tempoperatorsht){
								operators = (ArrayList) tempoperatorsht.get(signGroup);
								if(null!=operators){
									operators.add(userId);
									tempoperatorsht.put(signGroup, operators);
								}else{
									operators = new ArrayList();
	               	   	    	   operators.add(userId);
	               	   	    	   tempoperatorsht.put(signGroup, operators);
								}
							}else{
								tempoperatorsht = new Hashtable();
								operators = new ArrayList();
       	   	    		   operators.add(userId);
       	   	    		   tempoperatorsht.put(signGroup, operators);
							}
						}
						
						// Taken from the last entry in the reply; earlier entries leave no trace
						// once the loop ends.
						this.nextnodeid = nextnodeid;
						this.nextlinkid = linkId;
						this.nextlinkname = linkName;
	                   
					}
					
				}
				// Returns true for an accepted reply even when data is missing or empty, in which
				// case the three fields keep their earlier values.
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Changed only through setForceOver; resetParameter leaves it as it is.
	 */
	public boolean isForceOver(){
		return isForceOver;
	}

	public void setForceOver(boolean flag){
		isForceOver = flag;
	}

	public void setForceOverNodeId(Long NODEID){
		 forceOverNodeId = NODEID;
	}

}
