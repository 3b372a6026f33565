/*
 * Holds the request, form, node and user context for adding share entries to a workflow request;
 * callers fill it through setters and then call addShareInfo. The no-argument addShareInfo passes
 * fromthread as false to the boolean overload, which returns without reading any field.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.remote.DocShareClientService;
import com.zalmevel.verupgrade.hrm.User;

import java.util.List;

public class RequestAddShareInfo {

  /**
   * Remote document-share client, resolved through the RPC framework's reference annotation.
   */
  @RpcReference
  DocShareClientService docShareClientService;

  private Long requestid;
  private Long workflowid;
  private Long formId;
  private int isbill;
  // 调用画面
  private String src = "";
  private User user;
  // 是否走过当前节点
  private boolean haspassthisnode = false;
  private int isworkflow = 0;
  private Long nownodeid = 0L;
  private Long nextnodeid = 0L;
  private String billtablename = "";
  // 是否是新用户
  private boolean isNewUser = false;
  // 是否能修改
  private boolean CanModify = false;
  /**
   * Raw list supplied by setRequestCheckAddinRulesList; no getter exposes it.
   */
  private List requestCheckAddinRulesList = null;
  private String issummary = "";
  // 是否重新计算权限
  private boolean isReCalculatePermission = true;
  // 是否更新节点(共享状态)
  private boolean needModifyNownodeToView = true;
  // 是否表单自定义共享赋值
  private boolean formCustomerShare = true;

  /**
   * Only requestid, formId, isbill and isNewUser are set here, so workflowid and user stay null
   * until a setter assigns them.
   */
  public RequestAddShareInfo() {
    requestid = 0L;
    formId = 0L;
    isbill = 0;
    isNewUser = false;
  }

  /**
   * Clears only requestid, formId and isbill. User, node ids, flags and strings keep their earlier
   * values, so a reused instance carries them into the next request unless they are set again.
   */
  public void resetParameter() {
    requestid = 0L;
    formId = 0L;
    isbill = 0;
  }

  public void addShareInfo() throws Exception {
    addShareInfo(false);
  }

  public void addShareInfo(boolean fromthread) throws Exception {

    return;
  }

  public Long getRequestid() {
    return requestid;
  }

  public void setRequestid(Long requestid) {
    this.requestid = requestid;
  }

  public Long getWorkflowid() {
    return workflowid;
  }

  public void setWorkflowid(Long workflowid) {
    this.workflowid = workflowid;
  }

  public Long getFormId() {
    return formId;
  }

  public void setFormId(Long formId) {
    this.formId = formId;
  }

  public int getIsbill() {
    return isbill;
  }

  public void setIsbill(int isbill) {
    this.isbill = isbill;
  }

  public String getSrc() {
    return src;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public int getIsworkflow() {
    return isworkflow;
  }

  public void setIsworkflow(int isworkflow) {
    this.isworkflow = isworkflow;
  }

  public Long getNownodeid() {
    return nownodeid;
  }

  public void setNownodeid(Long nownodeid) {
    this.nownodeid = nownodeid;
  }

  public Long getNextnodeid() {
    return nextnodeid;
  }

  public void setNextnodeid(Long nextnodeid) {
    this.nextnodeid = nextnodeid;
  }

  public String getBilltablename() {
    return billtablename;
  }

  public void setBilltablename(String billtablename) {
    this.billtablename = billtablename;
  }

  public boolean isNewUser() {
    return isNewUser;
  }

  public void setNewUser(boolean isNewUser) {
    this.isNewUser = isNewUser;
  }

  public boolean isCanModify() {
    return CanModify;
  }

  /**
   * Writes the capitalised CanModify field directly, since the parameter name differs from it only
   * in case.
   */
  public void setCanModify(boolean canModify) {
    CanModify = canModify;
  }

  public String getIssummary() {
    return issummary;
  }

  public void setIssummary(String issummary) {
    this.issummary = issummary;
  }

  public void setRequestCheckAddinRulesList(List value) {
    requestCheckAddinRulesList = value;
  }


}
