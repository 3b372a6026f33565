/*
 * Exercises the mobile request service on an SOA fixture workflow: create with detail rows, save a
 * draft, submit, supervise and intervene. Each step is checked against the node and form values
 * read back from the database. A second test checks that WorkFlowInit builds a User from HR
 * employee data.
 */
package com.zalmevel.verupgrade.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.hrm.HrmSeed;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.mobile.webservices.workflow.WorkflowRequestBean;
import com.zalmevel.verupgrade.mobile.webservices.workflow.soa.RequestInfo;
import com.zalmevel.verupgrade.mobile.webservices.workflow.soa.RequestService;
import com.zalmevel.verupgrade.mobile.webservices.workflow.soa.WorkFlowInit;
import com.zalmevel.verupgrade.soa.SoaFixture;
import org.junit.jupiter.api.Test;

class MobileRequestTest {

    /**
     * Counts rows of the fixture's first detail table whose mainid is the request's form record.
     * The join goes through wfc_requestbase.formdataid.
     */
    private static int detailRows(SoaFixture f, String requestId) {
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        rs.executeQuery("select count(*) as c from " + f.detailTable + " d join wfc_requestbase b on b.formdataid = d.mainid where b.requestid = ?",
                Long.parseLong(requestId));
        rs.next();
        return rs.getInt("c");
    }

    @Test
    void createWithDetailRowsSubmitInterveneAndSupervise() throws Exception {
        SoaFixture f = new SoaFixture();
        RequestService service = I18nContextUtil.getBean(RequestService.class);
        WorkflowRequestBean bean = new WorkflowRequestBean();
        bean.setRemark("from phone");
        // The fixture sets isNextFlow "0", so the request is created with its two detail rows and
        // stays at the create node. "-1" would mean creation failed.
        String id = service.createRequest(f.request(new RequestInfo(), "Phone"), bean);
        assertNotEquals("-1", id);
        assertEquals(2, detailRows(f, id));
        assertEquals(f.createNode, f.currentNode(Long.parseLong(id)));

        RequestInfo draft = f.request(new RequestInfo(), "Draft");
        // A draft without isNextFlow is saved with its title and also stays at the create node.
        draft.setIsNextFlow(null);
        String saved = service.createSaveRequest(draft, new WorkflowRequestBean());
        assertEquals("Draft", f.mainValue(Long.parseLong(saved), "title"));
        assertEquals(f.createNode, f.currentNode(Long.parseLong(saved)));

        // Submit reuses the created id with a new title. It should move the request to the approve
        // node and overwrite the stored title.
        RequestInfo submit = f.request(new RequestInfo(), "Phone v2");
        submit.setRequestid(id);
        WorkflowRequestBean submitBean = new WorkflowRequestBean();
        submitBean.setNeedback("0");
        assertEquals(true, service.nextNodeBySubmit(submit, submitBean));
        assertEquals(f.approveNode, f.currentNode(Long.parseLong(id)));
        assertEquals("Phone v2", f.mainValue(Long.parseLong(id), "title"));

        WorkflowRequestBean supervise = new WorkflowRequestBean();
        supervise.setRemark("please hurry");
        assertEquals("success", service.nextNodeBySupervise_retStr(submit, supervise, null));

        WorkflowRequestBean intervene = new WorkflowRequestBean();
        intervene.setRemark("back to start");
        // The intervene target is written as node id plus "_0". It sends the request from approve
        // back to the create node.
        intervene.setSubmitToNodeId(f.createNode + "_0");
        assertEquals("success", service.nextNodeByIntervenor_retStr(submit, intervene, null));
        assertEquals(f.createNode, f.currentNode(Long.parseLong(id)));
    }

    @Test
    void userIsBuiltFromHrData() {
        // Seeds an employee in department 42. getUser is expected to fill the id, name,
        // department, an email formed from the name, and language 7.
        long id = IdGenerator.generate();
        HrmSeed.employee(id, "Li Lei", 42L, null, null, null);
        WorkFlowInit init = I18nContextUtil.getBean(WorkFlowInit.class);
        User user = init.getUser(id);
        assertEquals(id, user.getUID());
        assertEquals("Li Lei", user.getLastname());
        assertEquals(42, user.getUserDepartment());
        assertEquals("Li Lei@example.org", user.getEmail());
        assertEquals(7, user.getLanguage());

        // Loading a second employee through another bean lookup must not change the user that init
        // already returned.
        long other = IdGenerator.generate();
        HrmSeed.employee(other, "Han Mei", 42L, null, null, null);
        I18nContextUtil.getBean(WorkFlowInit.class).getUser(other);
        assertEquals("Li Lei", init.getUser().getLastname());
    }
}
