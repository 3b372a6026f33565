/*
 * Checks that SysCreateWF.setWorkflowInfo creates a request from a map of main-field values and
 * returns a RequestManager set up at the create node of SoaFixture's workflow. The test then
 * compares the manager against wfc_requestbase and submits the request through it.
 */
package com.zalmevel.verupgrade.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.soa.SoaFixture;
import com.zalmevel.verupgrade.workflow.request.RequestManager;
import java.util.HashMap;
import org.junit.jupiter.api.Test;

class SysCreateWFTest {
    @Test
    void customCodeCreatesARequestReadyToSubmit() throws Exception {
        SoaFixture f = new SoaFixture();
        SysCreateWF sys = I18nContextUtil.getBean(SysCreateWF.class);
        sys.setUser(new User(SoaFixture.CREATOR));
        // Another lookup of the bean is given the approver; the manager's user must still be
        // CREATOR, so this must not affect sys.
        I18nContextUtil.getBean(SysCreateWF.class).setUser(new User(f.approver));
        HashMap<String, String> infos = new HashMap<>();
        infos.put("title", "From code");
        infos.put("amount", "3");
        RequestManager manager = sys.setWorkflowInfo(f.workflowId, "code request", 0, SoaFixture.CREATOR, infos, false, "1", "0");
        long requestId = manager.getRequestid();
        assertEquals("From code", f.mainValue(requestId, "title"));
        assertEquals(f.createNode, manager.getNodeid());
        assertEquals(SoaFixture.CREATOR, manager.getUser().getUID());
        assertEquals(f.mainTable, manager.getBillTableName());
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        rs.executeQuery("select formdataid, requestname from wfc_requestbase where requestid = ?", requestId);
        rs.next();
        // The manager's bill id must be the form data row that wfc_requestbase points to.
        assertEquals(rs.getString("formdataid"), String.valueOf(manager.getBillid()));
        assertEquals("code request", rs.getString("requestname"));

        // The returned manager is ready to submit at once, which moves the request to the approve
        // node.
        assertTrue(manager.flowNextNode());
        assertEquals(f.approveNode, f.currentNode(requestId));
    }
}
