/*
 * Holds the context for triggering sub-workflows from a main request, and offers a static check on
 * whether the listed requests have all reached flowstatus 3 or 4. The constructor records the main
 * RequestManager, the trigger node, the already-triggered list and the user, and stamps an operate
 * time. Each triggerSubWorkflow overload fills its missing arguments with "" or false and
 * delegates to the six-argument form, which returns "".
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Calendar;

/*
 *  主流程触发子流程通用类
 * */
public class SubWorkflowTriggerService {

    private User currentUser;
    private RequestManager mainRequest;
    private int triggerNodeId;
    private String areadyTriggeredSubWorkflows;
    /**
     * Formatted as the date, a space, then the time; it stays null when the no-argument
     * constructor is used.
     */
    private String mainRequestOperateTime = null;


    /**
     * Every argument is stored as given, and nodeId becomes triggerNodeId.
     */
    public SubWorkflowTriggerService(RequestManager mainRequest, int nodeId, String areadyTriggeredSubWorkflows, User currentUser) {
        this.mainRequest = mainRequest;
        this.triggerNodeId = nodeId;
        this.areadyTriggeredSubWorkflows = areadyTriggeredSubWorkflows;
        this.currentUser = currentUser;

        String currentdate = null;
        String currenttime = null;
        RecordSet rs = new RecordSet();
        Calendar today = Calendar.getInstance();
        currentdate = Util.add0(today.get(Calendar.YEAR), 4) + "-" +
                Util.add0(today.get(Calendar.MONTH) + 1, 2) + "-" +
                Util.add0(today.get(Calendar.DAY_OF_MONTH), 2);
        currenttime = Util.add0(today.get(Calendar.HOUR_OF_DAY), 2) + ":" +
                Util.add0(today.get(Calendar.MINUTE), 2) + ":" +
                Util.add0(today.get(Calendar.SECOND), 2);
        this.mainRequestOperateTime = String.format("%s %s", currentdate, currenttime);
    }

    public SubWorkflowTriggerService() {
    }

    public static boolean isAllFilings(String requestIds) {
        // Null, empty or blank input returns false before any query runs.
        if ("".equals(Util.null2String(requestIds).trim())) return false;
        StringBuilder sb = new StringBuilder();
        // Counts the listed requests whose flowstatus is neither 3 nor 4.
        sb.append("SELECT COUNT(1) AS c FROM wfc_requestbase a WHERE a.flowstatus<>3 and a.flowstatus<>4");
        sb.append(" AND ").append(Util.getSubINClause(requestIds, "a.requestid", "in"));
        RecordSet recordSet = I18nContextUtil.getBean(RecordSet.class);
        recordSet.executeSql(sb.toString());
        if (recordSet.next()) {
            // A count of 0 gives true, and a non-numeric c falls back to -1 and gives false; for
            // example, with ids 10 and 11 both at status 3, c is 0 and the result is true, but if
            // 11 is at status 1, c is 1 and the result is false.
            boolean isAllFiling = Util.getIntValue(recordSet.getString("c"), -1) == 0;
            return isAllFiling;
        }
        // When the count query returns no row, the result is also false.
        return false;
    }


    public String triggerSubWorkflow(String triggerType, String triggerTime) {

        return triggerSubWorkflow(triggerType, triggerTime, "");
    }

    /**
     * 子流程触发
     *
     * @param triggerType
     * @param triggerTime
     * @param subwfSetId
     * @return
     */
    public String triggerSubWorkflow(String triggerType, String triggerTime, String subwfSetId) {
        return triggerSubWorkflow(triggerType, triggerTime, subwfSetId, false);
    }

    /**
     * 子流程触发
     *
     * @param triggerType
     * @param triggerTime
     * @param subwfSetId
     * @param isTrigger
     * @return
     */
    public String triggerSubWorkflow(String triggerType, String triggerTime, String subwfSetId, boolean isTrigger) {
        return triggerSubWorkflow(triggerType, triggerTime, subwfSetId, isTrigger, "");
    }

    /**
     * 子流程触发
     *
     * @param triggerType
     * @param triggerTime
     * @param subwfSetId
     * @param isTrigger
     * @param receiveDepartment    接受部门
     * @return
     */
    public String triggerSubWorkflow(String triggerType, String triggerTime, String subwfSetId, boolean isTrigger, String receiveDepartment) {
        return triggerSubWorkflow(triggerType, triggerTime, subwfSetId, isTrigger, receiveDepartment, "");
    }

    /**
     * 子流程触发
     *
     * @param triggerType
     * @param triggerTime
     * @param subwfSetId
     * @param isTrigger
     * @param receiveDepartment    接受部门
     * @param documentIdentifier
     * @return
     */

    public String triggerSubWorkflow(String triggerType, String triggerTime, String subwfSetId, boolean isTrigger, String receiveDepartment, String documentIdentifier) {
        //暂不触发子流程，直接返回空
        return "";
    }

    public static void judgeMainWfAutoFlowNextNode(int subrequestid) {
    }
}
