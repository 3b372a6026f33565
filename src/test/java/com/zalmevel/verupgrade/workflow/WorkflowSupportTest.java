/*
 * Integration tests that drive workflow support beans through WorkflowFixture's statically
 * imported helpers, which build workflow definitions, requests and people, look up beans and run
 * code as a given user. The first test adds an agent with WfAgentCondition, reads its id back from
 * WfcAgentRest, then changes and takes it back with AgentManager, checking the lookup after each
 * step. The other tests check FieldValue display values against saved browser and file data,
 * OverTimeSetBean day arithmetic against attendance day types, and Monitor's handling of a form
 * row whose file column lists document ids.
 */
package com.zalmevel.verupgrade.workflow;

import com.zalmevel.common.component.browser.rest.CommonBrowserService;
import com.zalmevel.common.form.api.rest.FormRestFactory;
import com.zalmevel.common.form.metadata.field.FormField;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.eteams.file.client.param.RemoteUploadParam;
import com.zalmevel.file.ud.api.FileUploadService;
import com.zalmevel.teams.attend.enums.AttendDayType;
import com.zalmevel.teams.attend.remote.RemoteAttendService;
import com.zalmevel.teams.client.doc.domain.Document;
import com.zalmevel.teams.client.doc.remote.DocClientService;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.workflow.agent.AgentBean;
import com.zalmevel.verupgrade.workflow.agent.AgentDateBean;
import com.zalmevel.verupgrade.workflow.agent.AgentManager;
import com.zalmevel.verupgrade.workflow.monitor.Monitor;
import com.zalmevel.verupgrade.workflow.request.OverTimeSetBean;
import com.zalmevel.verupgrade.workflow.request.WfAgentCondition;
import com.zalmevel.verupgrade.workflow.request.field.FieldValue;
import com.zalmevel.verupgrade.workflow.request.mode.FieldInfo;
import com.zalmevel.workflow.common.constant.core.agent.AgentOperaterTypeEnum;
import com.zalmevel.workflow.core.api.rest.agent.WfcAgentRest;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.zalmevel.verupgrade.workflow.WorkflowFixture.*;
import static org.junit.jupiter.api.Assertions.*;

/** Agents, field display values, working time and the monitor's attachment and subordinate jobs. */
class WorkflowSupportTest {

    @Test
    void agentsAreCreatedEditedFoundAndTakenBack() {
        Def d = define("Agent");
        long request = create(d, "Agent 1");
        submit(request, d.creator);
        long deputy = person(null);
        String today = LocalDate.now().toString();
        String wf = String.valueOf(d.workflowId);
        WfAgentCondition condition = bean(WfAgentCondition.class);
        User user = new User(d.approver);
        // Yesterday 08:00 to tomorrow 18:00 spans the current time, so this agent is active for
        // the lookups below. The empty string is the success result; the next two calls expect
        // "1", the refusal result.
        assertEquals("", condition.agentadd(String.valueOf(d.approver), String.valueOf(deputy), LocalDate.now().minusDays(1).toString(), "08:00",
                LocalDate.now().plusDays(1).toString(), "18:00", "1", wf, "1", "1", "1", 0, user, "", ""));
        assertEquals("1", condition.agentadd(String.valueOf(d.approver), String.valueOf(d.approver), today, "08:00", today, "18:00", "1", wf,
                "1", "1", "1", 0, user, "", ""), "an agent for oneself is refused and reported");
        assertEquals("1", condition.agentadd(String.valueOf(d.approver), String.valueOf(deputy), today, null, today, null, "1", wf,
                "1", "1", "1", 0, user, "", ""), "an agent without its times is not added and reported");
        // Run as the approver, the lookup returns a map keyed by user id string. The approver's
        // entry must name the deputy just added.
        as(d.approver, () -> assertEquals(String.valueOf(deputy),
                condition.getAgentInfoByResouce(wf, d.approver + "," + d.creator, String.valueOf(request)).get(String.valueOf(d.approver))));
        // agentadd returns only a status string, so the agent's id is read back from the core REST
        // service for node operators. It is needed by changeAgentSet and takeBackAgent.
        long agentId = bean(WfcAgentRest.class).getUserAgent(request, -1L, AgentOperaterTypeEnum.NODE_OPERATOR,
                Collections.singletonList(d.approver), null).get(d.approver).getAgentId();

        AgentManager manager = bean(AgentManager.class);
        long second = person(null);
        // A new window from two days ago 09:00 to two days ahead 17:00 still covers now, so the
        // change takes effect at once.
        AgentDateBean dates = new AgentDateBean();
        dates.setBegindate(LocalDate.now().minusDays(2).toString());
        dates.setBegintime("09:00");
        dates.setEnddate(LocalDate.now().plusDays(2).toString());
        dates.setEndtime("17:00");
        AgentBean detail = new AgentBean();
        detail.setAgentuid(second);
        as(d.approver, () -> {
            try {
                // After the change the lookup must name the second person instead of the first
                // deputy.
                assertEquals("success", manager.changeAgentSet(agentId, dates, 0, false, Arrays.asList(detail)));
                assertEquals(String.valueOf(second), condition.getAgentInfoByResouce(wf, String.valueOf(d.approver), String.valueOf(request)).get(String.valueOf(d.approver)));
                // Taking back the same agent twice gives true and then false. The later lookup
                // must then find no agent for the approver.
                assertTrue(manager.takeBackAgent((int) agentId, true, true));
                assertFalse(manager.takeBackAgent((int) agentId, true, true));
                assertTrue(condition.getAgentInfoByResouce(wf, String.valueOf(d.approver), String.valueOf(request)).isEmpty());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void fieldDisplayValuesAndExportEscaping() {
        Def d = define("Fields");
        FormField field = new FormField();
        field.setFormId(d.formId);
        field.setDataKey("owner");
        field.setComponentKey("Browser");
        field.setBrowserModule("hrm");
        field.setBrowserType("resource");
        long fieldId = bean(FormRestFactory.class).getFormFieldRest("workflow").saveFormField(field).getId();
        bean(CommonBrowserService.class).saveBrowserData("hrm", "resource", "7", "Alice");
        bean(CommonBrowserService.class).saveBrowserData("hrm", "resource", "8", "Bob");
        long fileId = bean(FileUploadService.class).uploadLocalFile("x".getBytes(StandardCharsets.UTF_8), d.creator, "text/plain",
                new RemoteUploadParam("plan.txt", "", "workflow")).getId();
        FieldValue value = bean(FieldValue.class);
        User user = new User(d.creator);
        // Type 3 on a browser field resolves each id of "7,8" through the names saved above. The
        // names are joined with no separator, giving "AliceBob".
        assertEquals("AliceBob", value.getfieldValue(null, user, "", "", fieldId, 3, 1, "7,8", 1));
        // Type 4 with value "1" shows a check mark.
        assertEquals("√", value.getfieldValue(null, user, "", "", fieldId, 4, 0, "1", 1));
        // Type 6 resolves a file id to the uploaded file's name, so no form field id is needed and
        // 0 is passed.
        assertEquals("plan.txt", value.getfieldValue(null, user, "", "", 0L, 6, 0, String.valueOf(fileId), 1));
        // Type 1 returns the raw value unchanged.
        assertEquals("raw", value.getfieldValue(null, user, "", "", 0L, 1, 0, "raw", 1));
        FieldInfo info = bean(FieldInfo.class);
        // toExcel escapes a bare "&" to "&amp;" but leaves the "&dt;" and "&at;" sequences as they
        // are.
        assertEquals("a&amp;b&dt;&at;c", info.toExcel("a&b&dt;&at;c"));
        // toScreen drops the CR LF pair rather than turning it into a space.
        assertEquals("ab", info.toScreen("a\r\nb"));
    }

    @Test
    void workingTimeSkipsRestDays() {
        OverTimeSetBean bean = bean(OverTimeSetBean.class);
        ArrayList<String> none = new ArrayList<>();
        // 2024-05-04 is a Saturday, and with no extra holidays or workdays the weekend is skipped.
        // The next workday is Monday 2024-05-06.
        assertEquals("2024-05-06", bean.getnextworkday("2024-05-04", none, none));
        // Friday 16:00 to Monday 10:00 with the weekend skipped is 8 hours to Friday midnight plus
        // 10 hours of Monday, so 18 hours. Whole clock hours of workdays count, not office hours.
        assertEquals(18 * 3600L, bean.gettimeInterval(none, none, "2024-05-03 16:00:00", "2024-05-06 10:00:00", "2024-05-03", "2024-05-06", 0));
        ArrayList<String> holidays = new ArrayList<>(Arrays.asList("2024-05-06"));
        // Marking that Monday as a holiday pushes the next workday on to Tuesday 2024-05-07.
        assertEquals("2024-05-07", bean.getnextworkday("2024-05-04", none, holidays));
        long me = person(null);
        // Day types are stored for this person in the current year: October 1 as a holiday and
        // October 8 as a working day. getPubHoliday and getOtherWorkday, called as this person,
        // must then include them.
        String holiday = Year.now() + "-10-01";
        bean(RemoteAttendService.class).setDayType(me, holiday, AttendDayType.HOLIDAY);
        bean(RemoteAttendService.class).setDayType(me, Year.now() + "-10-08", AttendDayType.WORK);
        as(me, () -> {
            // Eight hours on a Friday, an ordinary working day, count as no overtime.
            assertEquals(0L, bean.getOverTime("2024-05-03 09:00:00", "2024-05-03 17:00:00"));
            assertTrue(bean.getPubHoliday().contains(holiday));
            assertTrue(bean.getOtherWorkday().contains(Year.now() + "-10-08"));
        });
    }

    @Test
    void monitorDeletesAttachmentsAndListsSubordinates() {
        Def d = define("Monitor");
        long request = create(d, "Monitor 1");
        FormField files = new FormField();
        files.setFormId(d.formId);
        files.setDataKey("files");
        files.setComponentKey("FileComponent");
        bean(FormRestFactory.class).getFormFieldRest("workflow").saveFormField(files);
        Document doc = new Document();
        doc.setTenantKey(HrmContextUtil.getCurrentTenantKey());
        long docId = bean(DocClientService.class).create(doc).getId();
        Document doc2 = new Document();
        doc2.setTenantKey(HrmContextUtil.getCurrentTenantKey());
        long docId2 = bean(DocClientService.class).create(doc2).getId();
        // The request's form data id keys the row written into the form's own table. Its files
        // column holds both document ids separated by a comma.
        long dataId = jdbc().queryForObject("select formdataid from wfc_requestbase where requestid = ?", Long.class, request);
        jdbc().update("insert into " + d.table + " (id, title, files) values (?, ?, ?)", dataId, "t", docId + "," + docId2);
        // delWfAcc must reach every id in the comma list. Both documents end with status 0.
        bean(Monitor.class).delWfAcc(String.valueOf(request));
        assertEquals(0, bean(DocClientService.class).getById(docId).getDocStatus());
        assertEquals(0, bean(DocClientService.class).getById(docId2).getDocStatus());

        // This person is created under the approver. getZjXs of the creator returns only the
        // direct subordinate, while getAllXs goes down further and lists both, nearest first.
        long deep = person(d.approver);
        Monitor monitor = bean(Monitor.class);
        assertEquals(String.valueOf(d.approver), monitor.getZjXs(String.valueOf(d.creator)));
        assertEquals(Arrays.asList(String.valueOf(d.approver), String.valueOf(deep)), Arrays.asList(monitor.getAllXs(String.valueOf(d.creator), "").split(",")));
    }
}
