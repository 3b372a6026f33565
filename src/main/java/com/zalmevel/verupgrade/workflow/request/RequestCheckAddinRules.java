/*
 * Prototype bean that runs a workflow's add-in action rules through a remote service. Callers fill
 * request, object and user fields with setters, attach a RequestManager and then call
 * checkAddinRules. That method maps the manager's src, the object type and the pre-add flag to
 * execute-time and trigger enums, sends them with the request, object and user ids, and turns an
 * unsuccessful reply into an exception. resetParameter, run by the constructor, returns the core
 * fields to their defaults.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.workflow.common.constant.addaction.ExecuteTimeEnum;
import com.zalmevel.workflow.common.constant.addaction.TriggerTypeEnum;
import com.zalmevel.workflow.common.dto.addaction.WfcExecuteAddActionParamDto;
import com.zalmevel.workflow.common.dto.addaction.WfcExecuteAddActionResultDto;
import com.zalmevel.workflow.core.api.rest.flow.WfcAddActionRest;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class RequestCheckAddinRules {

  private static Logger logger = LoggerFactory.getLogger(RequestCheckAddinRules.class);
  /**
   * Remote add-action endpoint in the workflow group; every checkAddinRules call goes through it.
   */
  @RpcReference(group = "workflow")
  WfcAddActionRest wfcAddActifonRest;
  private Long objid;
  private int objtype;
  private Long requestid;
  private Long workflowid;
  private int isbill;
  private Long formid;
  private String ispreadd;
  private User user;
  private String clientIp;
  private String doDmlResult = "";
  private String src;
  private boolean isTrack;
  private boolean isStart;
  private Long nodeid;
  private boolean specialOperate;
  /**
   * Starts as an empty map and, like doDmlResult, specialOperate, pushMsgDocIds and wfOvertime, is
   * left untouched by resetParameter.
   */
  private Map<String, Object> drawBackParams = new HashMap<>();
  /**
   * While this is null, addPushDodInfo drops entries, so callers that want them must supply a list
   * that accepts add.
   */
  private List<Map<String, Object>> pushMsgDocIds = null; // 待推送的文档及共享信息
  private int wfOvertime = 0;

  public int getWfOvertime() {
    return wfOvertime;
  }

  public void setWfOvertime(int wfOvertime) {
    this.wfOvertime = wfOvertime;
  }

  private RequestManager requestManager = null;

  public boolean isTrack() {
    return isTrack;
  }

  public Long getNodeid() {
    return nodeid;
  }

  public void setNodeid(Long nodeid) {
    this.nodeid = nodeid;
  }

  public void setTrack(boolean track) {
    isTrack = track;
  }

  public boolean isStart() {
    return isStart;
  }

  public void setStart(boolean start) {
    isStart = start;
  }

  public RequestCheckAddinRules() {
    resetParameter();
  }

  public void setDoDmlResult(String doDmlResult) {
    this.doDmlResult = doDmlResult;
  }

  public boolean isSpecialOperate() {
    return this.specialOperate;
  }

  public void setSpecialOperate(boolean specialOperate) {
    this.specialOperate = specialOperate;
  }

  public Map<String, Object> getDrawBackParams() {
    return drawBackParams;
  }

  public void setDrawBackParams(Map<String, Object> drawBackParams) {
    this.drawBackParams = drawBackParams;
  }

  public List<Map<String, Object>> getPushMsgDocIds() {
    return pushMsgDocIds;
  }

  public void setPushMsgDocIds(List<Map<String, Object>> pushMsgDocIds) {
    this.pushMsgDocIds = pushMsgDocIds;
  }

  /**
   * Sets ids to 0, nodeid to -1, ispreadd to "0" and strings to empty, and nulls user and
   * requestManager, so both of those must be set again before checkAddinRules.
   */
  public void resetParameter() {
    isTrack = false;
    isStart = false;
    nodeid = -1L;

    objid = 0L;
    requestid = 0L;
    workflowid = 0L;
    objtype = 0;
    isbill = 0;
    formid = 0L;
    ispreadd = "0";
    user = null;
    clientIp = "";
    src = "";
    requestManager = null;
  }

  public void setRequestid(Long requestid) {
    this.requestid = requestid;
  }

  public void setWorkflowid(Long workflowid) {
    this.workflowid = workflowid;
  }

  public void setObjid(Long objid) {
    this.objid = objid;
  }

  public void setObjtype(int objtype) {
    this.objtype = objtype;
  }

  public void setIsbill(int isbill) {
    this.isbill = isbill;
  }

  public void setFormid(Long formid) {
    this.formid = formid;
  }

  public void setIspreadd(String ispreadd) {
    this.ispreadd = ispreadd;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public void setClientIp(String clientIp) {
    this.clientIp = clientIp;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  public void setRequestManager(RequestManager requestManager) {
    this.requestManager = requestManager;
  }

  public RequestManager getRequestManager() {
    return this.requestManager;
  }

  public String getDoDmlResult() {
    return doDmlResult;
  }

  /**
   * @return void    返回类型
   * @throws Exception
   * @Title: checkAddinRules
   * @Description: 执行流程附加操作规则
   */
  public void checkAddinRules() throws Exception {
    // Every exception, including a missing RequestManager or user, and a failed result are logged
    // and thrown on to the caller.
    try {

      WfcExecuteAddActionParamDto wfcExecuteAddActionParamDto = new WfcExecuteAddActionParamDto();
      RequestManager rm = getRequestManager();
      // The execute time comes from the RequestManager's src, not from this object's own src
      // field.
      String src = Util.null2String(rm.getSrc());
      String ispreadd = Util.null2String(this.ispreadd);
      // The int objtype is compared below as its text form, so only 0 and 1 select a trigger.
      String objtype = Util.null2String(this.objtype);
      // Any src other than submit, reject or intervenor leaves the execute time unset on the
      // parameter object.
      switch (src) {
        case "submit":
          wfcExecuteAddActionParamDto.setExecuteTimeEnum(ExecuteTimeEnum.SUBMIT);
          break;
        case "reject":
          wfcExecuteAddActionParamDto.setExecuteTimeEnum(ExecuteTimeEnum.REJECT);
          break;
        case "intervenor":
          wfcExecuteAddActionParamDto.setExecuteTimeEnum(ExecuteTimeEnum.INTERVENE);
          break;
        default:
          break;
      }
      // Object type 1 is timed by ispreadd, with "1" giving PRE and "0" giving AFTER, while type 0
      // gives LINK. E.g. objtype 1 with ispreadd "0" sends AFTER, and ispreadd "2" sends no
      // trigger.
      if ("1".equals(objtype)) {
        if ("1".equals(ispreadd)) {
          wfcExecuteAddActionParamDto.setTriggerTypeEnum(TriggerTypeEnum.PRE);
        } else if ("0".equals(ispreadd)) {
          wfcExecuteAddActionParamDto.setTriggerTypeEnum(TriggerTypeEnum.AFTER);
        }
      } else if ("0".equals(objtype)) {
        wfcExecuteAddActionParamDto.setTriggerTypeEnum(TriggerTypeEnum.LINK);
      }

      // Only the request id, object id and user id are sent; workflowid, formid and nodeid are not
      // put on the parameter.
      wfcExecuteAddActionParamDto.setRequestId(requestid);
      wfcExecuteAddActionParamDto.setObjId(objid);
      wfcExecuteAddActionParamDto.setUserId(user.getUID());

      WfcExecuteAddActionResultDto wfcExecuteAddActionResultDto = wfcAddActifonRest.executeAddAction(wfcExecuteAddActionParamDto);
      // A failed result is logged and thrown with its tip info.
      if (wfcExecuteAddActionResultDto.isSuccess()) {
        logger.info("checkAddinRules>>>>success");
      } else {
        logger.error("checkAddinRules>>>>getTipInfo>>>>{}", wfcExecuteAddActionResultDto.getTipInfo());
        throw new Exception(Util.null2String(wfcExecuteAddActionResultDto.getTipInfo()));
      }
    } catch (Exception e) {
      logger.error("checkAddinRules>>>>error>>>>", e);
      // Rethrowing the same object keeps its original type and stack trace for the caller.
      throw e;
    }

    return;
  }

  /**
   * @return String    返回类型
   * @Title: getTime
   * @Description: 获得当前时间
   */
  private String getTime() {
    // Builds a date-time text from the calendar fields; MONTH gets 1 added because Calendar counts
    // months from 0.
    Calendar today = Calendar.getInstance();
    String currentdate =
        Util.add0(today.get(Calendar.YEAR), 4) + "-" + Util.add0(today.get(Calendar.MONTH) + 1, 2)
            + "-" + Util.add0(today.get(Calendar.DAY_OF_MONTH), 2);
    String currenttime =
        Util.add0(today.get(Calendar.HOUR_OF_DAY), 2) + ":" + Util.add0(today.get(Calendar.MINUTE), 2)
            + ":" + Util.add0(today.get(Calendar.SECOND) + 1, 2);
    return currentdate + " " + currenttime;
  }

  /**
   * @Title: addPushDodInfo
   * @param: docId 文档IDs
   * @param: shareIds 共享IDs
   * @return: void
   */
  private void addPushDodInfo(String docId, String shareIds) {
    // Each pushed entry is a new map with docId and shareIds keys, appended to the caller-supplied
    // list.
    if (pushMsgDocIds == null) {
      return;
    }
    Map<String, Object> pushDocInfo = new HashMap<>();
    pushDocInfo.put("docId", docId);
    pushDocInfo.put("shareIds", shareIds);
    pushMsgDocIds.add(pushDocInfo);
  }

}
