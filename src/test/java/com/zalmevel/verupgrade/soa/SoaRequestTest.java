/*
 * Drives the RequestService facade end to end against a workflow seeded by SoaFixture: create,
 * submit, load, reject, save, forward, pending search, force over and delete. Each test builds its
 * own fixture, gets the service from I18nContextUtil and builds input with f.request. It then
 * checks both the service's return values and the fixture's direct reads of the current node and
 * stored main-table values. The assertions expect a submit from the create node to land on the
 * approve node and a reject from the approver to send the request back to the create node.
 */
package com.zalmevel.verupgrade.soa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.conn.RecordSet;
import com.zalmevel.verupgrade.soa.workflow.request.Cell;
import com.zalmevel.verupgrade.soa.workflow.request.DetailTable;
import com.zalmevel.verupgrade.soa.workflow.request.Log;
import com.zalmevel.verupgrade.soa.workflow.request.RequestBase;
import com.zalmevel.verupgrade.soa.workflow.request.RequestInfo;
import com.zalmevel.verupgrade.soa.workflow.request.RequestService;
import com.zalmevel.verupgrade.soa.workflow.request.Row;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class SoaRequestTest {

    @Test
    void createSubmitLoadAndRejectARequest() throws Exception {
        SoaFixture f = new SoaFixture();
        RequestService service = I18nContextUtil.getBean(RequestService.class);
        RequestInfo input = f.request(new RequestInfo(), "Trip");
        // createRequest reports failure as the string "-1", so that is ruled out before the id is
        // parsed as a long.
        String id = service.createRequest(input);
        assertNotEquals("-1", id);
        long requestId = Long.parseLong(id);
        assertEquals("Trip", f.mainValue(requestId, "title"));

        // Submit reuses the same input together with the new id, the operator and a remark; the
        // request should then wait at the approve node.
        assertTrue(service.nextNodeBySubmit(input, requestId, SoaFixture.CREATOR, "looks fine"));
        assertEquals(f.approveNode, f.currentNode(requestId));

        RequestInfo loaded = service.getRequest(requestId);
        assertEquals(id, loaded.getRequestid());
        assertEquals(String.valueOf(f.workflowId), loaded.getWorkflowid());
        assertEquals(f.mainTable, loaded.getRequestManager().getBillTableName());
        assertEquals(f.createNode, loaded.getRequestManager().getLastNodeid());
        // The loaded request remembers the node the submit left, which is the create node, with
        // last node type "0".
        assertEquals("0", loaded.getRequestManager().getLastnodetype());
        assertEquals(String.valueOf(SoaFixture.CREATOR), loaded.getLastoperator());
        // The main table's properties are copied into a name-to-value map, so fields are checked
        // by name whatever order they come back in.
        Map<String, String> main = new java.util.HashMap<>();
        for (com.zalmevel.verupgrade.soa.workflow.request.Property p : loaded.getMainTableInfo().getProperty()) {
            main.put(p.getName(), p.getValue());
        }
        assertEquals("Trip", main.get("title"));
        // The amount comes back as the text "12.5", so a change in how numeric fields are rendered
        // breaks this check.
        assertEquals("12.5", main.get("amount"));
        assertEquals(2, loaded.getDetailTableInfo().getDetailTable(0).getRowCount());

        // The single submit produced exactly one log entry, recorded against the create node name
        // with the approver as receiver.
        Log[] log = loaded.getRequestLog().getLog();
        assertEquals(1, log.length);
        assertEquals("looks fine", log[0].getComment());
        assertEquals("create", log[0].getNode());
        assertEquals(String.valueOf(f.approver), log[0].getReceiver());

        // The map holds the main table name under "mainTable" and the detail table names, in
        // order, under "detailTable".
        Map<String, Object> tables = loaded.getTableInfoByRequestId(requestId);
        assertEquals(f.mainTable, tables.get("mainTable"));
        assertEquals(List.of(f.detailTable, f.detailTable2), tables.get("detailTable"));
        // A RequestInfo fetched straight from the container must resolve the same main table
        // through the second lookup method.
        assertEquals(f.mainTable, I18nContextUtil.getBean(RequestInfo.class).getTableInfoByRequestId1(requestId).get("mainTable"));

        // The creator may no longer reject because the request now waits on the approver; the
        // approver's reject returns it to the create node.
        assertFalse(service.nextNodeByReject(requestId, SoaFixture.CREATOR, "not mine"));
        assertTrue(service.nextNodeByReject(requestId, f.approver, "too expensive"));
        assertEquals(f.createNode, f.currentNode(requestId));
    }

    @Test
    void loadedRequestWithRowsOnlyInTheSecondDetailTableIsSubmitted() {
        SoaFixture f = new SoaFixture();
        RequestService service = I18nContextUtil.getBean(RequestService.class);
        RequestInfo input = f.request(new RequestInfo(), "Notes");
        Cell note = new Cell();
        note.setName("note");
        note.setValue("rush");
        Row row = new Row();
        row.setCell(new Cell[]{note});
        DetailTable notes = new DetailTable();
        notes.setId("2");
        notes.setRow(new Row[]{row});
        // Replacing the array drops whatever detail tables f.request set, so the only rows are in
        // detail table "2".
        input.getDetailTableInfo().setDetailTable(new DetailTable[]{notes});
        long requestId = Long.parseLong(service.createRequest(input));

        RequestInfo loaded = service.getRequest(requestId);
        // The loaded request, not the original input, is submitted, so getRequest's output must be
        // accepted by the submit path and keep the row.
        assertTrue(service.nextNodeBySubmit(loaded, requestId, SoaFixture.CREATOR, "ok"));
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        // The detail row is found by joining its mainid to the formdataid that wfc_requestbase
        // stores for the request.
        rs.executeQuery("select d.note from " + f.detailTable2 + " d join wfc_requestbase b on b.formdataid = d.mainid where b.requestid = ?", requestId);
        assertTrue(rs.next());
        assertEquals("rush", rs.getString("note"));
    }

    @Test
    void aTargetNodeStaysWithTheCallerThatSetIt() {
        SoaFixture f = new SoaFixture();
        RequestService shortcut = I18nContextUtil.getBean(RequestService.class);
        long first = Long.parseLong(shortcut.createRequest(f.request(new RequestInfo(), "Shortcut")));
        // This bean's submit is sent straight to the archive node instead of following the link to
        // the approve node.
        shortcut.setSubmitToNodeid(String.valueOf(f.archiveNode));
        assertTrue(shortcut.nextNodeBySubmit(f.request(new RequestInfo(), "Shortcut"), first, SoaFixture.CREATOR, "straight to the end"));
        assertEquals(f.archiveNode, f.currentNode(first));

        // A second lookup of the service must still follow the normal link, so the target set on
        // the first bean must not carry over to later lookups.
        RequestService plain = I18nContextUtil.getBean(RequestService.class);
        long second = Long.parseLong(plain.createRequest(f.request(new RequestInfo(), "Plain")));
        assertTrue(plain.nextNodeBySubmit(f.request(new RequestInfo(), "Plain"), second, SoaFixture.CREATOR, "next step"));
        assertEquals(f.approveNode, f.currentNode(second));
    }

    @Test
    void saveForwardSearchArchiveAndDelete() {
        SoaFixture f = new SoaFixture();
        RequestService service = I18nContextUtil.getBean(RequestService.class);
        long requestId = Long.parseLong(service.createRequest(f.request(new RequestInfo(), "Original")));

        RequestInfo edited = f.request(new RequestInfo(), "Edited");
        edited.set_Remark("saved by creator");
        // Saving overwrites the main values, here the title becomes "Edited", and the request
        // stays at the create node.
        assertTrue(service.nextNodeBySave(edited, requestId, SoaFixture.CREATOR));
        assertEquals("Edited", f.mainValue(requestId, "title"));

        assertTrue(service.forwardFlow(requestId, SoaFixture.CREATOR, String.valueOf(f.approver), "for your information", "127.0.0.1"));

        String today = LocalDate.now().toString();
        String workflow = String.valueOf(f.workflowId);
        // After save and forward the request is still pending for the creator at the create node,
        // and today's date range includes it.
        RequestBase[] pending = service.getPendingRequestBySearch(SoaFixture.CREATOR, today, today, workflow);
        assertEquals(1, pending.length);
        assertEquals(String.valueOf(requestId), pending[0].getRequestId());
        assertEquals(String.valueOf(f.createNode), pending[0].getCurrentNodeId());
        // Empty dates apply no date filter, while a range long in the past excludes the request.
        assertEquals(1, service.getPendingRequestBySearch(SoaFixture.CREATOR, "", "", workflow).length);
        assertEquals(0, service.getPendingRequestBySearch(SoaFixture.CREATOR, "2000-01-01", "2000-01-02", workflow).length);

        // The first force over ends the request and reports "success"; repeating it on the ended
        // request reports "error".
        assertEquals("success", service.doForceOver(requestId, SoaFixture.CREATOR, "stop here"));
        assertEquals("error", service.doForceOver(requestId, SoaFixture.CREATOR, "again"));

        long other = Long.parseLong(service.createRequest(f.request(new RequestInfo(), "Mistake")));
        assertTrue(service.deleteRequest(other));
        // After deletion the fixture's node lookup returns -1, and a second delete of the same id
        // returns false.
        assertEquals(-1, f.currentNode(other));
        assertFalse(service.deleteRequest(other));
    }
}
