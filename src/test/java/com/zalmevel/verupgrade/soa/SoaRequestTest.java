package com.zalmevel.verupgrade.soa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.verupgrade.soa.workflow.request.Log;
import com.zalmevel.verupgrade.soa.workflow.request.RequestInfo;
import com.zalmevel.verupgrade.soa.workflow.request.RequestLog;
import com.zalmevel.verupgrade.soa.workflow.request.RequestService;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class SoaRequestTest {

    private static List<Log> logs(RequestLog requestLog) throws Exception {
        Field field = RequestLog.class.getDeclaredField("_logList");
        field.setAccessible(true);
        return new Vector<Log>((Vector) field.get(requestLog));
    }

    @Test
    void createSubmitLoadAndRejectARequest() throws Exception {
        SoaFixture f = new SoaFixture();
        RequestService service = I18nContextUtil.getBean(RequestService.class);
        RequestInfo input = f.request(new RequestInfo(), "Trip");
        String id = service.createRequest(input);
        assertNotEquals("-1", id);
        long requestId = Long.parseLong(id);
        assertEquals("Trip", f.mainValue(requestId, "title"));

        assertTrue(service.nextNodeBySubmit(input, requestId, SoaFixture.CREATOR, "looks fine"));
        assertEquals(f.approveNode, f.currentNode(requestId));

        RequestInfo loaded = service.getRequest(requestId);
        assertEquals(id, loaded.getRequestid());
        assertEquals(String.valueOf(f.workflowId), loaded.getWorkflowid());
        assertEquals(f.mainTable, loaded.getRequestManager().getBillTableName());
        assertEquals(f.createNode, loaded.getRequestManager().getLastNodeid());
        assertEquals("0", loaded.getRequestManager().getLastnodetype());
        assertEquals(String.valueOf(SoaFixture.CREATOR), loaded.getLastoperator());
        Map<String, String> main = new java.util.HashMap<>();
        for (com.zalmevel.verupgrade.soa.workflow.request.Property p : loaded.getMainTableInfo().getProperty()) {
            main.put(p.getName(), p.getValue());
        }
        assertEquals("Trip", main.get("title"));
        assertEquals("12.5", main.get("amount"));
        assertEquals(2, loaded.getDetailTableInfo().getDetailTable(0).getRowCount());

        List<Log> log = logs(loaded.getRequestLog());
        assertEquals(1, log.size());
        assertEquals("looks fine", log.get(0).getComment());
        assertEquals("create", log.get(0).getNode());
        assertEquals(String.valueOf(f.approver), log.get(0).getReceiver());

        Map<String, Object> tables = loaded.getTableInfoByRequestId(requestId);
        assertEquals(f.mainTable, tables.get("mainTable"));
        assertEquals(List.of(f.detailTable), tables.get("detailTable"));
        assertEquals(f.mainTable, I18nContextUtil.getBean(RequestInfo.class).getTableInfoByRequestId1(requestId).get("mainTable"));

        assertFalse(service.nextNodeByReject(requestId, SoaFixture.CREATOR, "not mine"));
        assertTrue(service.nextNodeByReject(requestId, f.approver, "too expensive"));
        assertEquals(f.createNode, f.currentNode(requestId));
    }

    @Test
    void saveForwardSearchArchiveAndDelete() {
        SoaFixture f = new SoaFixture();
        RequestService service = I18nContextUtil.getBean(RequestService.class);
        long requestId = Long.parseLong(service.createRequest(f.request(new RequestInfo(), "Original")));

        RequestInfo edited = f.request(new RequestInfo(), "Edited");
        edited.set_Remark("saved by creator");
        assertTrue(service.nextNodeBySave(edited, requestId, SoaFixture.CREATOR));
        assertEquals("Edited", f.mainValue(requestId, "title"));

        assertTrue(service.forwardFlow(requestId, SoaFixture.CREATOR, String.valueOf(f.approver), "for your information", "127.0.0.1"));

        String today = LocalDate.now().toString();
        String workflow = String.valueOf(f.workflowId);
        assertEquals(1, service.getPendingRequestBySearch(SoaFixture.CREATOR, today, LocalDate.now().plusDays(1).toString(), workflow).length);
        assertEquals(1, service.getPendingRequestBySearch(SoaFixture.CREATOR, "", "", workflow).length);
        assertEquals(0, service.getPendingRequestBySearch(SoaFixture.CREATOR, "2000-01-01", "2000-01-02", workflow).length);

        assertEquals("success", service.doForceOver(requestId, SoaFixture.CREATOR, "stop here"));
        assertEquals("error", service.doForceOver(requestId, SoaFixture.CREATOR, "again"));

        long other = Long.parseLong(service.createRequest(f.request(new RequestInfo(), "Mistake")));
        assertTrue(service.deleteRequest(other));
        assertEquals(-1, f.currentNode(other));
        assertFalse(service.deleteRequest(other));
    }
}
