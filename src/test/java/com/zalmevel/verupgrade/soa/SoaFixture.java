/*
 * Each instance starts the platform and makes sure a fixed creator and a newly generated approver
 * exist. It then saves a workflow with create, approve and archive nodes linked in that order.
 * Tables named after a new form id are created and registered as the main table and two sub forms,
 * and five text fields are saved against them. Tests build request data with request and read the
 * results back with mainValue and currentNode. Both look up the request's form record through
 * wfc_requestbase.
 */
package com.zalmevel.verupgrade.soa;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.form.api.rest.FormRestFactory;
import com.zalmevel.common.form.metadata.field.FormField;
import com.zalmevel.common.form.metadata.subform.SubForm;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.soa.workflow.request.Cell;
import com.zalmevel.verupgrade.soa.workflow.request.DetailTable;
import com.zalmevel.verupgrade.soa.workflow.request.DetailTableInfo;
import com.zalmevel.verupgrade.soa.workflow.request.MainTableInfo;
import com.zalmevel.verupgrade.soa.workflow.request.Property;
import com.zalmevel.verupgrade.soa.workflow.request.RequestInfo;
import com.zalmevel.verupgrade.soa.workflow.request.Row;
import com.zalmevel.workflow.common.constant.pathdef.pathnode.WfpNodeType;
import com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.base.WfpNodeBaseEntity;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.link.WfpNodeLinkEntity;
import com.zalmevel.workflow.pathdef.api.rest.formdef.WfpRelateFormRest;
import com.zalmevel.workflow.pathdef.api.rest.path.WfpPathRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeLinkRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.WfpNodeRest;
import java.util.List;

/** A two-step workflow (create, approve, archive) with a form of two main fields and two detail tables. */
public class SoaFixture {
    /**
     * CREATOR is shared by every fixture. employee skips ids that already exist, so building
     * several fixtures does not save the creator twice.
     */
    public static final long CREATOR = 1L;
    public final long approver = IdGenerator.generate();
    public final long workflowId;
    public final long createNode;
    public final long approveNode;
    public final long archiveNode;
    public final long formId = IdGenerator.generate();
    /**
     * The table names come from a new formId, so each fixture gets its own tables and rows do not
     * mix across tests.
     */
    public final String mainTable = "ft_" + formId;
    public final String detailTable = mainTable + "_dt1";
    public final String detailTable2 = mainTable + "_dt2";

    public SoaFixture() {
        PlatformApplication.start();
        employee(CREATOR, "creator");
        employee(approver, "approver");
        WfpBaseInfoEntity workflow = new WfpBaseInfoEntity();
        workflow.setWorkflowName("expense");
        workflow.setActiveVersion(true);
        // workflowId must be assigned before node and link run, because both read it.
        workflowId = I18nContextUtil.getBean(WfpPathRest.class).saveWorkflow(workflow).getId();
        createNode = node(WfpNodeType.CREATE, "create", CREATOR);
        approveNode = node(WfpNodeType.APPROVE, "approve", approver);
        archiveNode = node(WfpNodeType.ARCHIVE, "archive", CREATOR);
        // These two links are what let a submit move create to approve, and approve to archive.
        link(createNode, approveNode);
        link(approveNode, archiveNode);

        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        String tenant = HrmContextUtil.getCurrentTenantKey();
        rs.executeSql("create table " + mainTable + " (id bigint primary key, title varchar(200), amount varchar(50))");
        rs.executeSql("create table " + detailTable + " (id bigint primary key, mainid bigint, item varchar(200), qty varchar(50))");
        rs.executeSql("create table " + detailTable2 + " (id bigint primary key, mainid bigint, note varchar(200))");
        // Only the main table is registered in form_table, with delete_type 0. The detail tables
        // are registered below as sub forms.
        rs.executeUpdate("insert into form_table (form_id, table_name, tenant_key, delete_type) values (?, ?, ?, 0)", formId, mainTable, tenant);
        I18nContextUtil.getBean(WfpRelateFormRest.class).saveRelateForm(workflowId, formId);
        List<SubForm> subForms = new java.util.ArrayList<>();
        // Sub forms are added in dt1, dt2 order, which the field loop relies on when it picks
        // index 0 or 1.
        for (String table : List.of(detailTable, detailTable2)) {
            SubForm subForm = new SubForm();
            subForm.setId(IdGenerator.generate());
            subForm.setFormId(formId);
            subForm.setDataKey(table);
            rs.executeUpdate("insert into sub_form (id, form_id, data_key, tenant_key, delete_type, create_time) values (?, ?, ?, ?, 0, current_timestamp)",
                    subForm.getId(), formId, table, tenant);
            subForms.add(subForm);
        }
        for (String key : List.of("title", "amount", "item", "qty", "note")) {
            FormField field = new FormField();
            field.setFormId(formId);
            field.setDataKey(key);
            field.setComponentKey("Text");
            // "note" goes to the second detail table, "item" and "qty" to the first, and "title"
            // and "amount" stay on the main form with no sub form.
            field.setSubForm(key.equals("note") ? subForms.get(1) : key.equals("item") || key.equals("qty") ? subForms.get(0) : null);
            I18nContextUtil.getBean(FormRestFactory.class).getFormFieldRest("workflow").saveFormField(field);
        }
    }

    private static void employee(long id, String name) {
        // The existence check makes employee idempotent for a fixed id.
        if (I18nContextUtil.getBean(HrmCommonEmployeeService.class).findById(id) != null) {
            return;
        }
        HrmEmployeeComInfo employee = new HrmEmployeeComInfo();
        employee.setId(id);
        employee.setUsername(name);
        employee.setTenant_key(HrmContextUtil.getCurrentTenantKey());
        I18nContextUtil.getBean(HrmCommonEmployeeService.class).save(employee);
    }

    private long node(WfpNodeType type, String name, long operator) {
        WfpNodeBaseEntity node = new WfpNodeBaseEntity();
        node.setWorkflowId(workflowId);
        node.setNodeName(name);
        node.setNodeType(type);
        // Each node gets exactly one operator.
        node.setOperatorIds(List.of(operator));
        return I18nContextUtil.getBean(WfpNodeRest.class).saveNode(node).getId();
    }

    private void link(long from, long to) {
        WfpNodeLinkEntity link = new WfpNodeLinkEntity();
        link.setWorkflowId(workflowId);
        link.setFromNodeId(from);
        link.setToNodeId(to);
        I18nContextUtil.getBean(WfpNodeLinkRest.class).saveLink(link);
    }

    /** Request data with title/amount and two detail rows, created by CREATOR; isNextFlow "0" keeps it at the create node. */
    public <T extends RequestInfo> T request(T info, String title) {
        info.setWorkflowid(String.valueOf(workflowId));
        info.setCreatorid(String.valueOf(CREATOR));
        info.setDescription(title);
        // Setting isNextFlow to "0" keeps the request at the create node.
        info.setIsNextFlow("0");
        MainTableInfo main = new MainTableInfo();
        main.setProperty(new Property[]{property("title", title), property("amount", "12.5")});
        info.setMainTableInfo(main);
        DetailTable table = new DetailTable();
        // The single detail table has id "1" and two rows, pen 2 and ink 3. The mobile test
        // expects both rows in detailTable.
        table.setId("1");
        table.setRow(new Row[]{row("pen", "2"), row("ink", "3")});
        DetailTableInfo details = new DetailTableInfo();
        details.setDetailTable(new DetailTable[]{table});
        info.setDetailTableInfo(details);
        return info;
    }

    private static Property property(String name, String value) {
        Property p = new Property();
        p.setName(name);
        p.setValue(value);
        return p;
    }

    private static Row row(String item, String qty) {
        Cell a = new Cell();
        a.setName("item");
        a.setValue(item);
        Cell b = new Cell();
        b.setName("qty");
        b.setValue(qty);
        Row r = new Row();
        r.setCell(new Cell[]{a, b});
        return r;
    }

    /** One value of the request's main form record. */
    public String mainValue(long requestId, String column) {
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        // The column name is joined into the SQL, so callers pass a literal column of the main
        // table. No matching request gives null.
        rs.executeQuery("select m." + column + " from " + mainTable + " m join wfc_requestbase b on b.formdataid = m.id where b.requestid = ?", requestId);
        return rs.next() ? rs.getString(column) : null;
    }

    /** The request's current node, or -1. */
    public long currentNode(long requestId) {
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        rs.executeQuery("select currentnodeid from wfc_requestbase where requestid = ? and delete_type = 0", requestId);
        // The node id is read as a string and parsed. A request that is unknown, or whose
        // delete_type is not 0, gives -1.
        return rs.next() ? Long.parseLong(rs.getString("currentnodeid")) : -1;
    }
}
