/*
 * Drives engine commands and helpers against the running platform: each test stores its inputs
 * through the platform's remote services, calls one engine class and checks what it returns or
 * what the services then hold. The workflow tests follow one pattern from WorkflowFixture: define
 * a workflow, create and often submit requests as its creator, then count, reject, remind or print
 * them. Other tests cover folder and file creation, code marks, ESB flows, custom level names,
 * JSON request bodies and a few constant lookups.
 */
package com.zalmevel.verupgrade.engine;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.ebuilder.form.client.service.mark.EbMarkDubboService;
import com.zalmevel.esb.api.rest.EsbActionFlowRest;
import com.zalmevel.eteams.file.client.remote.FileClientService;
import com.zalmevel.teams.client.doc.remote.FolderClientService;
import com.zalmevel.verupgrade.engine.cube.biz.CodeBuilder;
import com.zalmevel.verupgrade.engine.cube.cmd.app.ExecWorkflow2Mode;
import com.zalmevel.verupgrade.engine.doc.cmd.secCategoryList.DocSecCategoryAddCmd;
import com.zalmevel.verupgrade.engine.odoc.util.DocUtil;
import com.zalmevel.verupgrade.engine.workflow.biz.freeNode.FreeNodeBiz;
import com.zalmevel.verupgrade.engine.workflow.biz.requestFlow.RequestFlowBiz;
import com.zalmevel.verupgrade.engine.workflow.biz.requestForm.RequestRemindBiz;
import com.zalmevel.verupgrade.engine.workflow.biz.requestForm.WfToDocBiz;
import com.zalmevel.verupgrade.engine.workflow.constant.ReqFlowFailMsgType;
import com.zalmevel.verupgrade.engine.workflow.constant.RequestLogType;
import com.zalmevel.verupgrade.engine.workflow.constant.SelectNextFlowMode;
import com.zalmevel.verupgrade.engine.workflow.publicApi.impl.WorkflowRequestListPAImpl;
import com.zalmevel.verupgrade.engine.workflow.service.HtmlToPdfService;
import com.zalmevel.verupgrade.engine.workflow.service.RequestManagerService;
import com.zalmevel.verupgrade.engine.workflow.util.GetCustomLevelUtil;
import com.zalmevel.verupgrade.engine.workflow.util.HttpServletRequestUtil;
import com.zalmevel.verupgrade.engine.workflow.util.WfToDocUtil;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.workflow.WorkflowFixture;
import com.zalmevel.verupgrade.workflow.request.RequestManager;
import com.zalmevel.workflow.common.dto.level.WfpCustomLevelRpcDto;
import com.zalmevel.workflow.common.entity.pathdef.pathnode.nodeformrelate.WfpNodeFormRelateEntity;
import com.zalmevel.workflow.core.api.rest.msg.WfcMsgRest;
import com.zalmevel.workflow.pathdef.api.rest.applyset.WfpCustomLevelRest;
import com.zalmevel.workflow.pathdef.api.rest.pathnode.NodeFormRelateRest;
import org.junit.jupiter.api.Test;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zalmevel.verupgrade.workflow.WorkflowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

/** The engine's jobs: folders, files, code rules, ESB, request counts, reject, reminders, PDF/HTML, levels and small rules. */
class EngineTest {

    @Test
    void documentFolderAndFiles() {
        // parentid 0 asks for a top-level folder; the command reports success in api_status and
        // returns the new folder id under id.
        Map<String, Object> params = new HashMap<>();
        params.put("parentid", "0");
        params.put("categoryname", "Contracts");
        params.put("secorder", "3");
        Map<String, Object> result = bean(DocSecCategoryAddCmd.class).execute(params, null);
        assertEquals(true, result.get("api_status"));
        assertEquals("Contracts", bean(FolderClientService.class).getById((Long) result.get("id")).getName());
        // With parentid 42 the same request is expected to fail.
        params.put("parentid", "42");
        assertEquals(false, bean(DocSecCategoryAddCmd.class).execute(params, null).get("api_status"));

        // saveImageFile stores the stream under the given name and returns the file id;
        // saveDocImagefile then links that file to a document id, seen afterwards as the file's
        // refId.
        long fileId = DocUtil.saveImageFile(new ByteArrayInputStream("img".getBytes(StandardCharsets.UTF_8)), "scan.png", "");
        assertEquals("scan.png", bean(FileClientService.class).getById(fileId).getName());
        long docId = WorkflowFixture.id();
        assertTrue(DocUtil.saveDocImagefile(docId, fileId, "scan.png", "2", "0"));
        assertEquals(docId, bean(FileClientService.class).getById(fileId).getRefId());
    }

    @Test
    void codeRulesUseTheModule() {
        long mode = id();
        // A mark rule with prefix HT- is saved for field 11; getModeCodeStr returns codes keyed by
        // the field id as a string, and each call takes the next number, padded to four digits:
        // HT-0001, then HT-0002.
        bean(EbMarkDubboService.class).saveMarkSet(mode, 11L, "HT-");
        Map<String, Object> marks = bean(CodeBuilder.class).setModeid(mode).getModeCodeStr(0, 500);
        assertEquals("HT-0001", marks.get("11"));
        assertEquals("HT-0002", bean(CodeBuilder.class).setModeid(mode).getModeCodeStr(0, 501).get("11"));
    }

    @Test
    void esbFlowForANode() {
        long flow = id();
        // The saved flow answers with done plus the requestId it receives; the executor itself
        // reports success when actionid names a saved flow and failed for an id with none.
        bean(EsbActionFlowRest.class).saveFlow(flow, p -> "done " + p.getString("requestId"));
        ExecWorkflow2Mode exec = bean(ExecWorkflow2Mode.class);
        exec.setUser(new User(person(null)));
        Map<String, Object> params = new HashMap<>();
        params.put("actionid", flow);
        params.put("requestid", 5);
        params.put("nodeid", 6);
        assertEquals("success", exec.execSingleWorkflow2Mode(params));
        params.put("actionid", id());
        assertEquals("failed", exec.execSingleWorkflow2Mode(params));
    }

    @Test
    void requestCountsHonourTheFilters() {
        // Two requests are created and submitted so both wait at the approver; with no filters
        // both count as to-do and as to-be-read.
        Def d = define("Counts");
        long first = create(d, "Count A");
        long second = create(d, "Count B");
        submit(first, d.creator);
        submit(second, d.creator);
        WorkflowRequestListPAImpl counts = bean(WorkflowRequestListPAImpl.class);
        User approver = new User(d.approver);
        Map<String, String> all = new HashMap<>();
        assertEquals(2, counts.getToDoWorkflowRequestCount(approver, all, false, false));
        assertEquals(2, counts.getToBeReadWorkflowRequestCount(approver, all, false, false));
        Map<String, String> one = new HashMap<>();
        // Filters combine: requestid alone matches one request, and adding the other request's
        // name leaves none.
        one.put("requestid", String.valueOf(first));
        assertEquals(1, counts.getAllWorkflowRequestCount(approver, one, false, false));
        one.put("requestname", "Count B");
        assertEquals(0, counts.getToDoWorkflowRequestCount(approver, one, false, false));
        Map<String, String> type = new HashMap<>();
        // workflowtype matches the type id of the definition; a second definition's type gives
        // zero.
        type.put("workflowtype", String.valueOf(d.typeId));
        assertEquals(2, counts.getToDoWorkflowRequestCount(approver, type, false, false));
        type.put("workflowtype", String.valueOf(define("Counts other").typeId));
        assertEquals(0, counts.getToDoWorkflowRequestCount(approver, type, false, false));
        Map<String, String> from = new HashMap<>();
        // createdatefrom is a lower bound on the create date in ISO form: tomorrow excludes both
        // of today's requests and yesterday includes them.
        from.put("createdatefrom", LocalDate.now().plusDays(1).toString());
        assertEquals(0, counts.getToDoWorkflowRequestCount(approver, from, false, false));
        from.put("createdatefrom", LocalDate.now().minusDays(1).toString());
        assertEquals(2, counts.getToDoWorkflowRequestCount(approver, from, false, false));
    }

    @Test
    void rejectAndSubmitThroughTheEngineServices() {
        Def d = define("Engine flow");
        long request = create(d, "Engine 1");
        RequestManager rm = bean(RequestManager.class);
        rm.setRequestid(request);
        rm.setUser(new User(d.creator));
        // flowNextNode moves the request on as its creator; rejectToNode then sends it from the
        // approve node back to the create node, which currentnodeid in the request table confirms.
        assertTrue(bean(RequestManagerService.class).flowNextNode(rm));
        assertTrue(bean(RequestFlowBiz.class).rejectToNode(request, d.workflowId, d.approveNode, "no", d.createNode, d.approver, 0, false));
        assertEquals(d.createNode, jdbc().queryForObject("select currentnodeid from wfc_requestbase where requestid = ?", Long.class, request));
        // Once the request sits at the create node, the same reject from the approve node is
        // refused.
        assertFalse(bean(RequestFlowBiz.class).rejectToNode(request, d.workflowId, d.approveNode, "no", d.createNode, d.approver, 0, false));
    }

    @Test
    void remindersCarryTheMessageText() {
        Def d = define("Remind");
        long request = create(d, "Remind me");
        submit(request, d.creator);
        WfcMsgRest msg = bean(WfcMsgRest.class);
        // Messages are counted before the reminder so that only those it sends are checked.
        int before = msg.getSentMessages().size();
        as(d.creator, () -> bean(RequestRemindBiz.class).requestSubmitRemind4WebService(request, d.workflowId, 1, 1));
        List<Map<String, Object>> sent = msg.getSentMessages().subList(before, msg.getSentMessages().size());
        // The reminder is expected to send two messages with the text [submit] plus the request
        // name, the second addressed to the approver among others.
        assertEquals(2, sent.size());
        assertEquals("[submit] Remind me", sent.get(0).get("text"));
        assertEquals("[submit] Remind me", sent.get(1).get("text"));
        assertTrue(((java.util.Set<?>) sent.get(1).get("receivers")).contains(d.approver));
        // The email link points at the request view with the request id as its query parameter.
        as(d.creator, () -> assertEquals("/workflow/request/view?requestid=" + request,
                bean(RequestRemindBiz.class).parseEmailLink("Remind me", String.valueOf(request))));
    }

    @Test
    void requestToPdfAndHtml() {
        Def d = define("Print");
        long request = create(d, "Print me");
        Map<String, Object> params = new HashMap<>();
        params.put("requestid", String.valueOf(request));
        params.put("onlyHtml", "0");
        // getFormDatas with onlyHtml 0 names the PDF after the request with a .pdf suffix, returns
        // a path and no online HTML field; setting onlinehtml also yields an HTML file name.
        Map<String, Object> pdf = as(d.creator, () -> bean(HtmlToPdfService.class).getFormDatas(params));
        assertEquals("Print me.pdf", pdf.get("pdffilename"));
        assertNotNull(pdf.get("path"));
        assertNull(pdf.get("onlinehtmlfieldid"));
        params.put("onlinehtml", true);
        assertEquals("Print me.html", as(d.creator, () -> bean(HtmlToPdfService.class).getFormDatas(params)).get("onlinehtmlfilename"));
        params.put("onlyHtml", "2");
        // With onlyHtml 2 the util is expected to return an html entry.
        assertNotNull(bean(WfToDocUtil.class).getFileId(params, new User(d.creator)).get("html"));

        WfToDocBiz biz = bean(WfToDocBiz.class).init(new User(d.creator), 100, 0, "3", "");
        // generatepdfandhtml names the PDF after its second argument, so offline_pdf holds the id
        // of out.pdf, while online_html stays empty.
        biz.generatepdfandhtml(String.valueOf(request), "out", "", "");
        LinkedHashMap<String, String> ids = biz.getfileids("", "", "");
        assertEquals("", ids.get("online_html"));
        assertEquals("out.pdf", bean(FileClientService.class).getById(Long.parseLong(ids.get("offline_pdf"))).getName());
        WfpNodeFormRelateEntity relate = new WfpNodeFormRelateEntity();
        relate.setWorkflowId(d.workflowId);
        relate.setNodeId(d.createNode);
        relate.setLayoutId(9L);
        // getModeid returns, as a string, the layout id saved in the node-form relation for that
        // workflow and node.
        bean(NodeFormRelateRest.class).saveNodeFormRelate(relate);
        assertEquals("9", biz.getModeid(d.workflowId, request, d.createNode));
    }

    @Test
    void customLevelNames() {
        WfpCustomLevelRpcDto urgent = new WfpCustomLevelRpcDto();
        urgent.setId(31);
        urgent.setCustomName("Urgent");
        bean(WfpCustomLevelRest.class).saveCustomLevel(urgent);
        WfpCustomLevelRpcDto normal = new WfpCustomLevelRpcDto();
        normal.setId(32);
        normal.setCustomName("Normal");
        bean(WfpCustomLevelRest.class).saveCustomLevel(normal);
        // getLevel maps each comma-separated level id to its saved custom name and joins the names
        // with commas in the given order.
        assertEquals("Urgent,Normal", bean(GetCustomLevelUtil.class).getLevel("31,32", 7));
    }

    @Test
    void jsonBodyOfAnHttpRequest() {
        byte[] body = "{\"requestId\":12,\"remark\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        // A dynamic proxy implements HttpServletRequest: only getInputStream is answered, with a
        // stream over the JSON body, and every other method returns null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{HttpServletRequest.class},
                (proxy, method, args) -> {
                    if (!"getInputStream".equals(method.getName())) {
                        return null;
                    }
                    ByteArrayInputStream in = new ByteArrayInputStream(body);
                    return new ServletInputStream() {
                        public int read() {
                            return in.read();
                        }

                        public boolean isFinished() {
                            // isFinished turns true once the byte stream has nothing left; isReady
                            // is always true because the data is already in memory.
                            return in.available() == 0;
                        }

                        public boolean isReady() {
                            return true;
                        }

                        public void setReadListener(ReadListener listener) {
                        }
                    };
                });
        // request2Obj reads the request body and parses it into the given type, while json2Obj
        // parses a JSON string directly.
        JSONObject json = HttpServletRequestUtil.request2Obj(request, JSONObject.class);
        assertEquals(12, json.getIntValue("requestId"));
        assertEquals("ok", HttpServletRequestUtil.json2Obj("{\"remark\":\"ok\"}", JSONObject.class).getString("remark"));
    }

    @Test
    void smallRules() {
        // isFreeNode is true for -5 and false for -1; log types are looked up by a letter or digit
        // key, and getModeType gives null for 0.
        assertTrue(FreeNodeBiz.isFreeNode(-5));
        assertFalse(FreeNodeBiz.isFreeNode(-1));
        assertEquals(RequestLogType.CONSULTATION, RequestLogType.getTypeByKey("a"));
        assertEquals(RequestLogType.REJECT, RequestLogType.getTypeByKey("3"));
        // The two failure message types must carry different codes.
        assertNotEquals(ReqFlowFailMsgType.NOT_CURRENT_NODE_TARGET_NODE.getCode(), ReqFlowFailMsgType.EXIST_NULL_OPERATOR.getCode());
        assertEquals(SelectNextFlowMode.NODE_ONLY, SelectNextFlowMode.getModeType(2));
        assertNull(SelectNextFlowMode.getModeType(0));
    }
}
