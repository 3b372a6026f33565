/*
 * Static helpers shared by the workflow tests: start the platform once, hand out unique ids, add
 * employees with login accounts, define a three-node workflow with its own form table, create and
 * submit requests, and switch the current user for a while. define builds on person, node and
 * link, and create and submit build on emp; every helper reaches services through bean and
 * therefore through CTX. Because ids come from one counter, Def values from different define calls
 * never share an id.
 */
package com.zalmevel.verupgrade.workflow;

import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.teams.api.remote.RemotePassportService;
import com.zalmevel.teams.api.user.SimpleUser;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeAttr;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.link.WfpNodeLinkEntity;
import com.zalmevel.workflow.common.entity.pathdef.type.WfpTypeInfoEntity;
import com.zalmevel.workflow.core.api.rest.flow.entity.operate.WfcRequestOperateParamDataEntity;
import com.zalmevel.workflow.core.api.rest.publicapi.WfcRequestOperateRest;
import com.zalmevel.workflow.pathdef.api.rest.formdef.WfpRelateFormRest;
import com.zalmevel.workflow.pathdef.api.rest.path.WfpPathRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeLinkRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;
import com.zalmevel.workflow.pathdef.api.rest.type.WfpTypeSetRest;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** Seeds workflow definitions and requests through the workflow stand-ins, for the workflow, engine and api tests. */
public class WorkflowFixture {
    /**
     * Loading the class starts the platform once; every helper reaches services through this
     * context.
     */
    public static final ApplicationContext CTX = PlatformApplication.start();
    /**
     * The counter starts between 300,000,000 and 799,999,999, so issued ids stay well below the
     * int limit and can be cast to int where an API needs one.
     */
    private static final AtomicInteger IDS = new AtomicInteger(300_000_000 + new Random().nextInt(500_000_000));

    /** A workflow: create (creator) -> approve (approver) -> archive, with a form whose table has title and files. */
    public static class Def {
        /**
         * All fields are filled by define; creator and approver are employee ids from person.
         */
        public long workflowId, typeId, formId, createNode, approveNode, archiveNode, creator, approver;
        public String name, table;
    }

    public static <T> T bean(Class<T> type) {
        return CTX.getBean(type);
    }

    public static long id() {
        return IDS.incrementAndGet();
    }

    public static JdbcTemplate jdbc() {
        // A new JdbcTemplate over the context's DataSource is built on each call.
        return new JdbcTemplate(bean(DataSource.class));
    }

    /**
     * The employee id doubles as user id and the current tenant is set, so the result can serve
     * both as operator for REST calls and as the current user in as.
     */
    public static SimpleEmployee emp(long id) {
        SimpleEmployee employee = new SimpleEmployee(id);
        employee.setUserId(id);
        employee.setTenantKey(HrmContextUtil.getCurrentTenantKey());
        return employee;
    }

    /** A new employee (with login account) in the current tenant, under the superior. */
    public static long person(Long superior) {
        // One id serves as user id, employee id and the suffix of the login and user name
        // "wf.<id>".
        long id = id();
        SimpleUser account = new SimpleUser();
        account.setUserId(id);
        account.setEmployeeId(id);
        account.setLoginAccount("wf." + id);
        // The login account is saved before the employee record that points to it.
        bean(RemotePassportService.class).save(account);
        HrmEmployeeComInfo employee = new HrmEmployeeComInfo();
        employee.setId(id);
        employee.setUser_id(id);
        employee.setUsername("wf." + id);
        employee.setSuperior(superior);
        employee.setStatus("normal");
        employee.setTenant_key(HrmContextUtil.getCurrentTenantKey());
        bean(HrmCommonEmployeeService.class).save(employee);
        return id;
    }

    public static Def define(String name) {
        Def d = new Def();
        d.name = name;
        // The creator has no superior and the approver reports to the creator.
        d.creator = person(null);
        d.approver = person(d.creator);
        WfpTypeInfoEntity type = new WfpTypeInfoEntity();
        type.setTypeName(name + " type");
        d.typeId = bean(WfpTypeSetRest.class).saveType(type).getId();
        WfpBaseInfoEntity workflow = new WfpBaseInfoEntity();
        workflow.setWorkflowName(name);
        workflow.setWorkflowType(d.typeId);
        workflow.setVersion(1);
        workflow.setActiveVersion(true);
        d.workflowId = bean(WfpPathRest.class).saveWorkflow(workflow).getId();
        // The three nodes are then linked create to approve to archive with no condition key, so a
        // plain submit follows that path.
        d.createNode = node(d.workflowId, "create", WfpNodeType.CREATE, d.creator);
        d.approveNode = node(d.workflowId, "approve", WfpNodeType.APPROVE, d.approver);
        d.archiveNode = node(d.workflowId, "archive", WfpNodeType.ARCHIVE, d.creator);
        link(d.workflowId, d.createNode, d.approveNode, null);
        link(d.workflowId, d.approveNode, d.archiveNode, null);
        // The form id comes from the same counter, so each definition gets its own table named
        // wf_form_<id> with title and files columns.
        d.formId = id();
        d.table = "wf_form_" + d.formId;
        jdbc().execute("create table " + d.table + " (id bigint primary key, title varchar(200), files varchar(200))");
        // The table is registered as not deleted in the current tenant before the form is tied to
        // the workflow.
        jdbc().update("insert into form_table (form_id, table_name, delete_type, tenant_key) values (?, ?, 0, ?)",
                d.formId, d.table, HrmContextUtil.getCurrentTenantKey());
        bean(WfpRelateFormRest.class).saveRelateForm(d.workflowId, d.formId);
        return d;
    }

    /**
     * The node id is drawn from the counter before saving; the operator varargs are boxed into a
     * list, and the saved node's id is returned.
     */
    public static long node(long workflowId, String name, WfpNodeType type, long... operators) {
        WfpNodeBaseEntity node = new WfpNodeBaseEntity();
        node.setId(id());
        node.setWorkflowId(workflowId);
        node.setNodeName(name);
        node.setNodeType(type);
        node.setNodeAttr(WfpNodeAttr.NORMAL);
        List<Long> ids = new ArrayList<>();
        for (long operator : operators) {
            ids.add(operator);
        }
        node.setOperatorIds(ids);
        return bean(WfpNodeRest.class).saveNode(node).getId();
    }

    public static long link(long workflowId, long from, long to, Long conditionKey) {
        WfpNodeLinkEntity link = new WfpNodeLinkEntity();
        link.setWorkflowId(workflowId);
        // The link is named after its endpoints, for example "12->13".
        link.setLinkName(from + "->" + to);
        link.setFromNodeId(from);
        link.setToNodeId(to);
        link.setConditionKey(conditionKey);
        return bean(WfpNodeLinkRest.class).saveLink(link).getId();
    }

    /** A new request of the workflow, created by its creator and left at the create node. */
    public static long create(Def d, String requestName) {
        WfcRequestOperateParamDataEntity param = new WfcRequestOperateParamDataEntity();
        param.setWorkflowId(d.workflowId);
        param.setRequestName(requestName);
        // The request is created as the creator and the new request id is read from the response
        // data.
        return bean(WfcRequestOperateRest.class).createFlow(param, emp(d.creator), null).getData().getRequestId();
    }

    /** Submits the request as the user. */
    public static boolean submit(long requestId, long userId) {
        WfcRequestOperateParamDataEntity param = new WfcRequestOperateParamDataEntity();
        param.setRequestId(requestId);
        // Returns the status flag of the submit response, so callers can assert whether the engine
        // accepted it.
        return bean(WfcRequestOperateRest.class).submitRequest(param, emp(userId), null).getData().isStatus();
    }

    public static List<Long> list(long... values) {
        List<Long> result = new ArrayList<>();
        for (long value : values) {
            result.add(value);
        }
        // With no values this returns an immutable empty list; otherwise a mutable ArrayList.
        return values.length == 0 ? Collections.emptyList() : result;
    }

    /** Gives the body's answer, with the employee as the current user. */
    public static <T> T as(long employeeId, java.util.function.Supplier<T> body) {
        // The previous current user is saved and restored in finally, so nested or failing bodies
        // still leave the context as it was.
        SimpleEmployee previous = HrmContextUtil.getCurrentUser();
        HrmContextUtil.setCurrentUser(emp(employeeId));
        try {
            return body.get();
        } finally {
            HrmContextUtil.setCurrentUser(previous);
        }
    }

    /** Runs the body with the employee as the current user. */
    public static void as(long employeeId, Runnable body) {
        SimpleEmployee previous = HrmContextUtil.getCurrentUser();
        HrmContextUtil.setCurrentUser(emp(employeeId));
        try {
            body.run();
        } finally {
            HrmContextUtil.setCurrentUser(previous);
        }
    }
}
