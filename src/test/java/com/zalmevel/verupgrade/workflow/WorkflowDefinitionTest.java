/*
 * Checks read-only lookups over workflow definitions and requests against values seeded by
 * WorkflowFixture. Each test calls define for a fresh create, approve, archive workflow with its
 * own ids. Some also create or submit requests, then compare a lookup class's answer with the Def
 * fields. Current-user-dependent lookups are wrapped in as so the node is resolved for the right
 * employee.
 */
package com.zalmevel.verupgrade.workflow;

import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.workflow.exceldesign.HtmlLayoutOperate;
import com.zalmevel.verupgrade.workflow.request.RequestCheckUser;
import com.zalmevel.verupgrade.workflow.request.RequestComInfo;
import com.zalmevel.verupgrade.workflow.request.RequestInfo;
import com.zalmevel.verupgrade.workflow.request.WFLinkInfo;
import com.zalmevel.verupgrade.workflow.workflow.WorkTypeComInfo;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowBillComInfo;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowComInfo;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowComInfo2;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowConfigComInfo;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowRequestComInfo;
import com.zalmevel.verupgrade.workflow.workflow.WorkflowVersion;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.nodeformrelate.WfpNodeFormRelateEntity;
import com.zalmevel.workflow.pathdef.api.rest.path.WfpPathRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.NodeFormRelateRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static com.zalmevel.verupgrade.workflow.WorkflowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

/** Definition lookups, request base columns, versions, node positions, layouts, create right and the request state object. */
class WorkflowDefinitionTest {

    @Test
    void definitionLookupsAnswerFromTheDefinition() {
        Def d = define("Leave");
        String wf = String.valueOf(d.workflowId);
        WorkflowComInfo info = bean(WorkflowComInfo.class);
        assertEquals("Leave", info.getWorkflowname(wf));
        assertEquals(String.valueOf(d.typeId), info.getWorkflowtype(wf));
        assertEquals(String.valueOf(d.formId), info.getFormId(wf));
        assertEquals(String.valueOf(d.formId), bean(WorkflowComInfo2.class).getFormId(wf));
        assertEquals("Leave type", bean(WorkTypeComInfo.class).getWorkTypename(String.valueOf(d.typeId)));
        assertEquals(d.table, bean(WorkflowBillComInfo.class).getTablename(String.valueOf(d.formId)));
        // A freshly issued id has no form, and the lookup answers an empty string for it.
        assertEquals("", bean(WorkflowBillComInfo.class).getTablename(String.valueOf(id())));
        assertEquals("1", new WorkflowConfigComInfo().getValue("htmltopdf_usewk"));
        // A key with no configured value reads as "0".
        assertEquals("0", new WorkflowConfigComInfo().getValue("nope"));
    }

    @Test
    void requestBaseColumnsReadTheSameCreatorColumn() {
        Def d = define("Expense");
        long request = create(d, "Trip to Lyon");
        String id = String.valueOf(request);
        WorkflowRequestComInfo wrci = bean(WorkflowRequestComInfo.class);
        RequestComInfo rci = bean(RequestComInfo.class);
        assertEquals(String.valueOf(d.creator), wrci.getCreater(id));
        assertEquals(String.valueOf(d.creator), rci.getRequestCreater(id));
        assertEquals(String.valueOf(d.workflowId), wrci.getWorkflowId(id));
        assertEquals("Trip to Lyon", wrci.getRequestName(id));
        assertEquals("Trip to Lyon", rci.getRequestname(id));
        // The request type is the workflow's name, "Expense", not the type's name "Expense type".
        assertEquals("Expense", rci.getRequestType(id));
        assertFalse(rci.getRequestCreateTime(id).isEmpty());
    }

    @Test
    void versionsMapToEachOther() {
        Def d = define("Purchase");
        // The second version joins the first one's version group by using the first workflow id as
        // group id.
        WfpBaseInfoEntity v2 = new WfpBaseInfoEntity();
        v2.setWorkflowName("Purchase");
        v2.setVersion(2);
        v2.setVersionGroupId(d.workflowId);
        v2.setActiveVersion(true);
        long v2id = bean(WfpPathRest.class).saveWorkflow(v2).getId();
        // The first version is switched off by changing the returned entity; the active-version
        // check below expects this to take effect.
        bean(WfpPathRest.class).getBaseInfoById(d.workflowId).setActiveVersion(false);
        // The new version's approve node is tied to the first version's approve node through its
        // relation node id.
        WfpNodeBaseEntity node2 = bean(WfpNodeRest.class).getNodeBaseById(node(v2id, "approve", WfpNodeType.APPROVE, d.approver), 0);
        node2.setRelationNodeId(d.approveNode);
        WorkflowVersion version = bean(WorkflowVersion.class);
        String all = version.getAllVersionStringByWFIDs(String.valueOf(d.workflowId));
        assertTrue(all.contains(String.valueOf(d.workflowId)) && all.contains(String.valueOf(v2id)), all);
        // Asked from either version, the version string lists the same group, so both strings have
        // the same length.
        assertEquals(all.length(), version.getVersionStringByWfid(String.valueOf(v2id)).length());
        assertEquals(String.valueOf(v2id), version.getActiveVersionWFID(String.valueOf(d.workflowId)));
        // Index 1 of the list is version 2, so the list is expected in version order.
        assertEquals("2", version.getAllVersionList(String.valueOf(d.workflowId)).get(1).get("version"));
        assertTrue(version.getRelationNodeListByNodeID(String.valueOf(d.approveNode)).contains(String.valueOf(node2.getId())));
        assertTrue(version.getAllRelationNodeStringByNodeIDs(String.valueOf(node2.getId())).contains(String.valueOf(d.approveNode)));
    }

    @Test
    void nodeAttributesPositionAndLayout() {
        Def d = define("Contract");
        long request = create(d, "Contract A");
        WFLinkInfo link = bean(WFLinkInfo.class);
        // The approve node has type "1" and attribute 0.
        assertEquals("1", link.getNodeType(d.approveNode));
        assertEquals(0, link.getNodeAttribute(d.approveNode));
        assertEquals(d.createNode, link.getCreatNodeId(String.valueOf(d.workflowId)));
        // getCurrentNodeid depends on the current user, so it is asked as the creator before the
        // submit and as the approver after it.
        as(d.creator, () -> assertEquals(d.createNode, link.getCurrentNodeid(request, d.creator, 0)));
        assertTrue(submit(request, d.creator));
        as(d.approver, () -> assertEquals(d.approveNode, link.getCurrentNodeid(request, d.approver, 0)));
        // The lowest log id of the request is its create operation; the next id is not.
        Long firstLog = jdbc().queryForObject("select min(id) from wfc_requestlog where requestid = ?", Long.class, request);
        assertTrue(link.isCreateOpt(firstLog, request));
        assertFalse(link.isCreateOpt(firstLog + 1, request));

        WfpNodeFormRelateEntity relate = new WfpNodeFormRelateEntity();
        relate.setWorkflowId(d.workflowId);
        relate.setNodeId(d.approveNode);
        relate.setLayoutId(77L);
        bean(NodeFormRelateRest.class).saveNodeFormRelate(relate);
        // The approve node returns layout 77, and the create node, with no relation saved, returns
        // -1.
        assertEquals(77L, bean(HtmlLayoutOperate.class).getActiveHtmlLayout(d.workflowId, d.approveNode, 0));
        assertEquals(-1L, bean(HtmlLayoutOperate.class).getActiveHtmlLayout(d.workflowId, d.createNode, 0));
    }

    @Test
    void createRightFollowsTheCreateNodeOperators() {
        Def d = define("Badge");
        RequestCheckUser check = bean(RequestCheckUser.class);
        // RequestCheckUser is stateful: workflow and user are set first, then checkUser fills
        // hasright, 1 for the create node's operator and 0 for others.
        check.setWorkflowid(d.workflowId);
        check.setUserid(d.creator);
        check.checkUser();
        assertEquals(1, check.getHasright());
        check.setUserid(d.approver);
        check.checkUser();
        assertEquals(0, check.getHasright());
        assertFalse(check.verifyUserCreateAuthority(d.approver, d.workflowId));
    }

    @Test
    void requestInfoCanBeBuiltWithNew() {
        Def d = define("Laptop");
        long request = create(d, "New laptop");
        // The constructor loads the request's workflow, node, form, right and name from its id for
        // the given user.
        RequestInfo info = new RequestInfo(request, new User(d.creator));
        assertEquals(d.workflowId, info.getWorkflowid());
        assertEquals(d.createNode, info.getNodeid());
        assertEquals(d.formId, info.getFormid());
        assertEquals(1, info.getHasright());
        assertEquals("New laptop", info.getRequestname());
    }
}
