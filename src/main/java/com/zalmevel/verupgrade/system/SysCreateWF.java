/*
 * Creates a workflow request from a map of main-table field values through RequestService. It then
 * looks up the new request's creation node, form, table name and form data id, and packs them into
 * a fresh RequestManager taken from the application context. The instance is stateful: setUser and
 * setRemark must be called before setWorkflowInfo, because their values are copied into the
 * returned manager. The injected requestInfo and requestManager are filled in by the first half of
 * setWorkflowInfo, and the returned manager is a different object.
 */
package com.zalmevel.verupgrade.system;

import com.zalmevel.common.form.api.rest.FormRestFactory;
import com.zalmevel.common.form.metadata.Form;
import com.zalmevel.common.hrm.util.HrmCommonUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.soa.workflow.request.MainTableInfo;
import com.zalmevel.verupgrade.soa.workflow.request.Property;
import com.zalmevel.verupgrade.soa.workflow.request.RequestInfo;
import com.zalmevel.verupgrade.soa.workflow.request.RequestService;
import com.zalmevel.verupgrade.workflow.request.RequestManager;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowComInfo;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcGetRequestDataRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.dubbo.common.logger.Logger;
import org.apache.dubbo.common.logger.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope: each caller takes its own instance, so user, remark and the injected RequestInfo
 * and RequestManager carry no state from other callers.
 */
@Component
@Scope("prototype")
public class SysCreateWF {
    @Autowired
    RequestInfo requestInfo;
    @Autowired
    RequestManager requestManager;
    @Autowired
    RequestService requestService;
    @Autowired
    WorkflowComInfo workflowComInfo;
    @Autowired
    FormRestFactory formRestFactory;
    @Autowired
    private HrmCommonUtil hrmCommonUtil;
    @RpcReference
    WfcGetRequestDataRest wfcGetRequestDataRest;
    @RpcReference(group = "workflow")
  WfpNodeRest wfpNodeRest;
    private static Logger logger = LoggerFactory.getLogger(SysCreateWF.class);
    private User user;
    private String remark = "";

    /**
     * Not written by setWorkflowInfo; it changes only through set_requestid or direct assignment.
     */
    public int _requestid = 0;


    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int get_requestid() {
        return _requestid;
    }

    public void set_requestid(int _requestid) {
        this._requestid = _requestid;
    }



   /**
    * Returns a manager configured to submit the request just created from its creation node; the
    * new request id is held only in that manager.
    */
   public RequestManager setWorkflowInfo(long workflowid, String requestname, int messageType, long creater, HashMap<String, String> infos, boolean isflownextnode, String isflow, String seclevel) throws Exception {
        this.requestInfo.setWorkflowid(workflowid + "");
        this.requestManager.setRequestname(requestname);
        this.requestInfo.setDescription(requestname);
        MainTableInfo mti = new MainTableInfo();

        // Each map entry becomes one Property named by its key; a null or empty map still yields a
        // main table with a zero-length property array.
        ArrayList properties = new ArrayList();
        if (infos != null && infos.size() > 0) {
            for (Map.Entry<String, String> entry : infos.entrySet()) {
                String fieldname = entry.getKey();
                String tmpvalue = entry.getValue();
                Property p = new Property();
                p.setName(fieldname);
                p.setValue(tmpvalue);

                properties.add(p);
            }
        }
        Property[] pa = new Property[properties.size()];
        properties.toArray(pa);
        mti.setProperty(pa);
        this.requestInfo.setMainTableInfo(mti);//设置表单主字段信息


        this.requestInfo.setCreatorid(creater + "");
        this.requestInfo.setRequestlevel(seclevel);
        // The flag is passed on as the string "1" or "0".
        this.requestInfo.setIsNextFlow(isflownextnode ? "1" : "0");
        this.requestInfo.setRequestManager(this.requestManager);


        // The returned id is later parsed with Long.parseLong, so a non-numeric result throws
        // NumberFormatException there, after createRequest has already returned.
        String requestid = this.requestService.createRequest(this.requestInfo);


        // The creation node is looked up per workflow and creator; its id becomes the nodeid of
        // the returned manager.
        WfpNodeBaseEntity wfpNodeBaseEntity = wfpNodeRest.getCreateNodeBaseInfo(workflowid,creater);

        long nodeid = wfpNodeBaseEntity.getId();

          long formid = Long.parseLong(this.workflowComInfo.getFormId(workflowid + ""));

        // This local SimpleEmployee hides the user field and is used for the form and form-data
        // lookups, while the returned manager gets the field's value through getUser().
        SimpleEmployee user = hrmCommonUtil.getSimpleEmployee(creater);

          Form form = this.formRestFactory.getFormRest("workflow").getById(formid, user);
        // Stays empty when no form is found, and the returned manager then gets an empty bill
        // table name.
        String tablename = "";
        if (form != null) {
            tablename = form.getTableName();
        }


        // Looks up the id of the form data row created for the request; it becomes the manager's
        // bill id.
        long billid = this.wfcGetRequestDataRest.getFormDataIdByRequestId(Long.parseLong(requestid), user);

        // This local manager hides the injected field. The returned object is separate from the
        // one used to create the request; it comes from the context so its services are injected.
        RequestManager requestManager = I18nContextUtil.getBean(RequestManager.class);

        requestManager.setWorkflowid(workflowid);

        requestManager.setUser(getUser());
        requestManager.setRequestname(requestname);
        requestManager.setRequestid(Long.parseLong(requestid));
        requestManager.setSrc("submit");
        requestManager.setIscreate("0");


        requestManager.setWorkflowtype(this.workflowComInfo.getWorkflowtype(workflowid + ""));


        requestManager.setIsremark(0);

        requestManager.setFormid(formid);
        requestManager.setIsbill(1);
        requestManager.setBillid(billid);
        requestManager.setBilltablename(tablename);
        requestManager.setNodeid(nodeid);
        requestManager.setNodetype("0");

        // Empty unless setRemark was called before this method.
        requestManager.setRemark(this.remark);


        return requestManager;
    }
	
	
}
