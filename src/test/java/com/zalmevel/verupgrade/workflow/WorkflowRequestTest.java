/*
 * Drives request operations, including submit, reject, intervene, next-node lookup, forward
 * rights, delete, force archive, logging, add-in actions and conditions, on workflows from
 * WorkflowFixture. RequestManager instances come from manager, which sets request, user, source
 * and remark, and each operation's effect is checked through return values or JDBC reads of
 * wfc_requestbase, wfc_operate and wfc_requestlog. Several tests configure two beans in a row to
 * show that settings on one do not leak into the other.
 */
package com.zalmevel.verupgrade.workflow;

import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.workflow.report.RequestDeleteLog;
import com.zalmevel.verupgrade.workflow.request.RequestCheckAddinRules;
import com.zalmevel.verupgrade.workflow.request.RequestDeleteUtils;
import com.zalmevel.verupgrade.workflow.request.RequestLog;
import com.zalmevel.verupgrade.workflow.request.RequestManager;
import com.zalmevel.verupgrade.workflow.request.RequestManagerForTipsinfo;
import com.zalmevel.verupgrade.workflow.request.RequestNodeFlow;
import com.zalmevel.verupgrade.workflow.request.SubWorkflowTriggerService;
import com.zalmevel.verupgrade.workflow.request.WFForwardManager;
import com.zalmevel.verupgrade.workflow.ruleDesign.RuleInterface;
import com.zalmevel.verupgrade.workflow.workflow.WfForceOver;
import com.zalmevel.workflow.common.constant.addaction.ExecuteTimeEnum;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.dto.addaction.WfcExecuteAddActionParamDto;
import com.zalmevel.workflow.core.api.rest.condition.WfcConditionRest;
import com.zalmevel.workflow.core.api.rest.flow.WfcAddActionRest;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import static com.zalmevel.verupgrade.workflow.WorkflowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

/** Submit, reject and intervene; next nodes; submit right; delete; force archive; logs; add-in actions; conditions. */
class WorkflowRequestTest {

    private static long currentNode(long request) {
        // queryForObject expects exactly one row, so a request with no wfc_requestbase row makes
        // this throw rather than return a value.
        return jdbc().queryForObject("select currentnodeid from wfc_requestbase where requestid = ?", Long.class, request);
    }

    /**
     * Each call fetches a bean and sets the request, user, operation source ("submit", "reject" or
     * "intervenor") and the remark "ok".
     */
    private static RequestManager manager(long request, long user, String src) {
        RequestManager rm = bean(RequestManager.class);
        rm.setRequestid(request);
        rm.setUser(new User(user));
        rm.setSrc(src);
        rm.setRemark("ok");
        return rm;
    }

    @Test
    void submitRejectAndInterveneMoveTheRequest() {
        Def d = define("Travel");
        long request = create(d, "Travel 1");
        RequestManager rm = manager(request, d.creator, "submit");
        assertTrue(rm.flowNextNode());
        assertEquals(d.approveNode, rm.getNextNodeid());
        // The next node is the approve node, whose type is "1".
        assertEquals("1", rm.getNextNodetype());
        RequestManager wrong = manager(request, d.creator, "submit");
        // A repeated submit by the creator fails with "NOT_CURRENT_OPERATOR" because the request
        // now waits on the approver.
        assertFalse(wrong.flowNextNode());
        assertEquals("NOT_CURRENT_OPERATOR", wrong.getMessagecontent());
        assertTrue(manager(request, d.approver, "reject").flowNextNode());
        assertEquals(d.createNode, currentNode(request));
        RequestManager intervene = manager(request, d.approver, "intervenor");
        // Intervening names the target as "<node id>_0" plus the intervenor, and moves the request
        // from the create node to the approve node.
        intervene.setSubmitNodeId(d.approveNode + "_0");
        intervene.setIntervenorid(String.valueOf(d.approver));
        assertTrue(intervene.flowNextNode());
        assertEquals(d.approveNode, currentNode(request));
    }

    @Test
    void submitToNodeidChoosesTheTargetNode() {
        Def d = define("Shortcut");
        long request = create(d, "Shortcut 1");
        RequestManager rm = manager(request, d.creator, "submit");
        // The cast is exact because fixture ids stay below 800,000,001; submitting straight to the
        // archive node ends the request.
        rm.setSubmitToNodeid((int) d.archiveNode);
        assertTrue(rm.flowNextNode());
        assertEquals(d.archiveNode, rm.getNextNodeid());
        assertTrue(bean(WfForceOver.class).isOver(request));
    }

    @Test
    void nextNodesCarryTheirOwnOperators() {
        Def d = define("Branch");
        long other = person(null);
        // A second branch, "legal", with its own new operator, is linked from the create node
        // after the approve link.
        long otherNode = node(d.workflowId, "legal", WfpNodeType.APPROVE, other);
        link(d.workflowId, d.createNode, otherNode, null);
        long request = create(d, "Branch 1");
        RequestNodeFlow flow = bean(RequestNodeFlow.class);
        flow.setNodeid(d.createNode);
        flow.setUserid(d.creator);
        flow.setRequestid(request);
        // getNextNodeOperator fills the next node ids and one operator table per node in link
        // order; each table keeps its operators under key "0".
        assertTrue(flow.getNextNodeOperator());
        assertEquals(Arrays.asList(String.valueOf(d.approveNode), String.valueOf(otherNode)), flow.getNextnodeids());
        // The tables are copied into a list so each can be read by index.
        List<Hashtable> tables = new ArrayList<>(flow.getOperatorshts());
        assertEquals(Arrays.asList(d.approver), tables.get(0).get("0"));
        assertEquals(Arrays.asList(other), tables.get(1).get("0"));
    }

    @Test
    void submitRightBelongsToThePendingOperator() {
        Def d = define("Right");
        long request = create(d, "Right 1");
        submit(request, d.creator);
        // After the creator's submit, the approver's row in wfc_operate is the one whose submit
        // right is checked.
        long operateId = jdbc().queryForObject("select id from wfc_operate where requestid = ? and userid = ?", Long.class, request, d.approver);
        WFForwardManager forward = bean(WFForwardManager.class);
        forward.setRequestid(request);
        forward.setBeForwardid(operateId);
        forward.setIsremark("0");
        assertTrue(forward.getCanSubmit());
        submit(request, d.approver);
        // Once the approver has submitted, the same forward settings no longer allow a submit.
        assertFalse(forward.getCanSubmit());
    }

    @Test
    void deleteRequestsAndTheDeleteLog() {
        Def d = define("Delete");
        long first = create(d, "Delete 1");
        long second = create(d, "Delete 2");
        User user = new User(d.creator);
        // The delete log is filled from the first request, the user and the client address.
        RequestDeleteLog log = bean(RequestDeleteUtils.class).initRequestDeleteLog(user, "10.0.0.1", String.valueOf(first));
        assertEquals("Delete 1", log.getRequestName());
        assertEquals(String.valueOf(d.workflowId), log.getWorkflowId());
        assertEquals("10.0.0.1", log.getClientAddress());
        // Ids are passed comma separated; both requests get delete_type 1, and deleting the
        // already deleted first one again reports "error".
        assertEquals("success", bean(RequestDeleteUtils.class).executeMonitorDelete(first + "," + second, user, "10.0.0.1"));
        assertEquals(2, jdbc().queryForObject("select count(1) from wfc_requestbase where requestid in (?, ?) and delete_type = 1", Integer.class, first, second));
        assertEquals("error", bean(RequestDeleteUtils.class).executeMonitorDelete(String.valueOf(first), user, "10.0.0.1"));
        long third = create(d, "Delete 3");
        long fourth = create(d, "Delete 4");
        // Only the first initialized helper executes, so the third request is deleted while the
        // fourth keeps delete_type 0; the second init must not overwrite the first's state.
        RequestDeleteUtils one = bean(RequestDeleteUtils.class).init(third, null, log);
        bean(RequestDeleteUtils.class).init(fourth, null, log);
        one.executeDeleteRequest();
        assertEquals(1, jdbc().queryForObject("select delete_type from wfc_requestbase where requestid = ?", Integer.class, third));
        assertEquals(0, jdbc().queryForObject("select delete_type from wfc_requestbase where requestid = ?", Integer.class, fourth));
    }

    @Test
    void forceArchiveEndsRequestsForBothOverloads() {
        Def d = define("Force");
        long first = create(d, "Force 1");
        long second = create(d, "Force 2");
        WfForceOver over = bean(WfForceOver.class);
        // Only an operator of the request's current node counts; at the create node that is the
        // creator.
        assertTrue(over.isNodeOperator(first, d.creator));
        assertFalse(over.isNodeOperator(first, d.approver));
        // isAllFilings is false while either request is still open.
        assertFalse(SubWorkflowTriggerService.isAllFilings(first + "," + second));
        // One overload ends requests for an explicit user.
        over.doForceOver(new ArrayList<>(Arrays.asList(String.valueOf(first))), new User(d.creator));
        assertTrue(over.isOver(first));
        assertFalse(over.isOver(second));
        // The other overload is given nulls and run as the approver, so it must take the current
        // user from the context.
        as(d.approver, () -> over.doForceOver(new ArrayList<>(Arrays.asList(String.valueOf(second))), null, null));
        assertTrue(over.isOver(second));
        // Once ended, the request no longer has the creator as a node operator, and both requests
        // count as filed.
        assertFalse(over.isNodeOperator(second, d.creator));
        assertTrue(SubWorkflowTriggerService.isAllFilings(first + "," + second));
    }

    @Test
    void requestLogIsSavedThroughTheOpenApi() {
        Def d = define("Log");
        long request = create(d, "Log 1");
        // The log row is stored with the approver as operator and "seen" as remark, which the
        // query below reads back.
        bean(RequestLog.class).saveLog(d.workflowId, request, d.createNode, "1", "seen", new User(d.approver));
        assertEquals("seen", jdbc().queryForObject("select remark from wfc_requestlog where requestid = ? and operator = ?", String.class, request, d.approver));
        assertFalse(bean(RequestManagerForTipsinfo.class).isOldOrNewFlag(request));
    }

    @Test
    void addinRulesRunTheNodeActions() {
        Def d = define("Action");
        long request = create(d, "Action 1");
        List<WfcExecuteAddActionParamDto> seen = new ArrayList<>();
        // The registered action records each parameter set and reports success, because add on a
        // list returns true.
        bean(WfcAddActionRest.class).saveAction(d.approveNode, p -> seen.add(p));
        RequestCheckAddinRules rules = bean(RequestCheckAddinRules.class);
        rules.setRequestManager(manager(request, d.creator, "submit"));
        rules.setUser(new User(d.creator));
        rules.setRequestid(request);
        rules.setObjid(d.approveNode);
        rules.setObjtype(1);
        rules.setIspreadd("1");
        // A second bean is set up for another request and user; the first bean must keep its own
        // request and user, so only one call is recorded.
        RequestCheckAddinRules other = bean(RequestCheckAddinRules.class);
        other.setRequestid(create(d, "Action 2"));
        other.setUser(new User(d.approver));
        assertDoesNotThrow(rules::checkAddinRules);
        assertEquals(1, seen.size());
        // The action runs at submit time with the creator and the first request.
        assertEquals(ExecuteTimeEnum.SUBMIT, seen.get(0).getExecuteTimeEnum());
        assertEquals(d.creator, seen.get(0).getUserId());
        assertEquals(request, seen.get(0).getRequestId());
        // Replacing the action with one that reports false makes checkAddinRules throw.
        bean(WfcAddActionRest.class).saveAction(d.approveNode, p -> false);
        assertThrows(Exception.class, rules::checkAddinRules, "a failed action reaches the caller");
        // A bean with a manager but no user also throws.
        RequestCheckAddinRules noUser = bean(RequestCheckAddinRules.class);
        noUser.setRequestManager(manager(request, d.creator, "submit"));
        assertThrows(Exception.class, noUser::checkAddinRules, "a missing user reaches the caller");
    }

    @Test
    void conditionsAreEvaluatedOnTheRequest() {
        Def d = define("Rule");
        long request = create(d, "Rule 1");
        long key = id();
        // The condition under this key matches requests whose name is "Rule 1".
        bean(WfcConditionRest.class).saveCondition(key, "requestname", "Rule 1");
        RuleInterface rule = bean(RuleInterface.class);
        assertTrue(rule.compareRuleforWF(String.valueOf(key), request, 1L, 1));
        // The condition fails for a request with another name, and an unregistered key also yields
        // false.
        assertFalse(rule.compareRuleforWF(String.valueOf(key), create(d, "Rule 2"), 1L, 1));
        assertFalse(rule.compareRuleforWF(String.valueOf(id()), request, 1L, 1));
    }
}
