/*
 * Drives the XML entry points of ModeDataServiceImpl against a fresh module from FormModeFixtures
 * and checks the stored data through JDBC. It also covers new empty record ids, the save button's
 * ESB flow, data rights and shares, view logging and the error-code table. Requests are built with
 * xml and f and parsed with reply. The return element carries returnnode ("0" on success, "-1" on
 * failure), returnmessage and id.
 */
package com.zalmevel.verupgrade.formmode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeReqDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeResult;
import com.zalmevel.ebuilder.form.client.service.button.ButtonDubboService;
import com.zalmevel.ebuilder.form.client.service.data.RemoteSimpleDataService;
import com.zalmevel.ebuilder.form.client.service.permission.EBDataPermissionDubboService;
import com.zalmevel.ebuilder.form.client.service.right.AddShareDto;
import com.zalmevel.ebuilder.form.client.service.right.RightService;
import com.zalmevel.ebuilder.form.common.entity.button.Button;
import com.zalmevel.ebuilder.form.common.utils.OrgType;
import com.zalmevel.esb.api.rest.EsbActionFlowRest;
import com.zalmevel.verupgrade.formmode.data.ModeDataIdUpdate;
import com.zalmevel.verupgrade.formmode.exttools.impexp.exp.service.ModeRightThread;
import com.zalmevel.verupgrade.formmode.setup.ModeRightForPage;
import com.zalmevel.verupgrade.formmode.setup.ModeRightInfo;
import com.zalmevel.verupgrade.formmode.task.TaskService;
import com.zalmevel.verupgrade.formmode.view.ModeViewLog;
import com.zalmevel.verupgrade.formmode.webservices.ModeDataServiceImpl;
import com.zalmevel.verupgrade.formmode.webservices.exception.enums.ModeDataExceptionEnum;
import com.zalmevel.verupgrade.hrm.User;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

class FormModeTest {
    /**
     * JUnit's default per-method instances give each test its own module and tables.
     */
    private final FormModeFixtures m = new FormModeFixtures();
    private final ModeDataServiceImpl service = I18nContextUtil.getBean(ModeDataServiceImpl.class);

    /**
     * The header always carries userid 1 and the module id, and the detail table id is the
     * upper-cased detail table name.
     */
    private String xml(String header, String main, String detail) {
        return "<ROOT><header><userid>1</userid><modeid>" + m.objId + "</modeid>" + header + "</header><search/><data><maintable>"
                + main + "</maintable><detail><detailtable id=\"" + m.detailTable.toUpperCase() + "\">" + detail
                + "</detailtable></detail></data></ROOT>";
    }

    /**
     * filedname and filedvalue are the element names the service reads for each field.
     */
    private static String f(String name, String value) {
        return "<field><filedname>" + name + "</filedname><filedvalue>" + value + "</filedvalue></field>";
    }

    private static Element reply(String xml) throws Exception {
        return DocumentHelper.parseText(xml).getRootElement().element("return");
    }

    /**
     * Asserts success, using returnmessage as the failure text, and returns the new record id.
     */
    private long save(String main) throws Exception {
        Element r = reply(service.saveModeData(xml("", main, "")));
        assertEquals("0", r.elementText("returnnode"), r.elementText("returnmessage"));
        return Long.parseLong(r.elementText("id"));
    }

    @Test
    void saveModeDataInsertsThenUpdatesMainAndDetailRows() throws Exception {
        Element r = reply(service.saveModeData(xml("", f("xm", "张三") + f("je", "12.5"),
                "<row action=\"add\">" + f("mxsm", "a") + f("mxje", "1") + "</row>")));
        assertEquals("0", r.elementText("returnnode"));
        long id = Long.parseLong(r.elementText("id"));
        assertEquals("张三", m.record(id).get("xm"));
        // The creator is 1, the userid sent in the header.
        assertEquals(1L, m.record(id).get("creator"));
        List<Map<String, Object>> rows = m.rows(id);
        assertEquals("a", rows.get(0).get("mxsm"));

        String update = xml("<id>" + id + "</id>", f("xm", "李四"), "<row id=\"" + rows.get(0).get("id") + "\" action=\"update\">" + f("mxsm", "b") + "</row>");
        // A request prefixed with "Base64_" and encoded as URL-safe Base64 gets a Base64 reply,
        // which is decoded before parsing.
        String encoded = service.saveModeData("Base64_" + Base64.getUrlEncoder().encodeToString(update.getBytes(StandardCharsets.UTF_8)));
        r = reply(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
        assertEquals("0", r.elementText("returnnode"));
        assertEquals(String.valueOf(id), r.elementText("id"));
        assertEquals("李四", m.record(id).get("xm"));
        // je was not sent in the update, so it keeps 12.5; an update changes only the fields it
        // sends.
        assertEquals("12.5", m.record(id).get("je"));
        // The update action changes the existing detail row in place instead of adding a new one.
        assertEquals(1, m.rows(id).size());
        assertEquals("b", m.rows(id).get(0).get("mxsm"));

        Object rowId = m.rows(id).get(0).get("id");
        // A delete action with a row id removes that row, and its field value c is never stored.
        r = reply(service.saveModeData(xml("<id>" + id + "</id>", "", "<row id=\"" + rowId + "\" action=\"delete\">" + f("mxsm", "c") + "</row>")));
        assertEquals("0", r.elementText("returnnode"));
        assertFalse(m.rows(id).stream().anyMatch(row -> "c".equals(row.get("mxsm"))));
    }

    @Test
    void saveModeDataAnswersMalformedRequestsWithTheirErrorCode() throws Exception {
        // Each malformed request has its own code prefix: broken XML gives WSSAVE0004, no header
        // gives WSSAVE00041, a missing modeid gives WSSAVE0002, and a missing data section gives
        // WSSAVE00042.
        assertTrue(reply(service.saveModeData("<ROOT><header>")).elementText("returnmessage").startsWith("[WSSAVE0004]"));
        assertTrue(reply(service.saveModeData("<ROOT/>")).elementText("returnmessage").startsWith("[WSSAVE00041]"));
        assertTrue(reply(service.saveModeData("<ROOT><header><userid>1</userid></header></ROOT>")).elementText("returnmessage").startsWith("[WSSAVE0002]"));
        assertTrue(reply(service.saveModeData("<ROOT><header><userid>1</userid><modeid>" + m.objId + "</modeid></header></ROOT>"))
                .elementText("returnmessage").startsWith("[WSSAVE00042]"));
        // An unknown column fails with a plain message that has no code prefix.
        Element r = reply(service.saveModeData(xml("", f("nosuch", "x"), "")));
        assertEquals("-1", r.elementText("returnnode"));
        assertEquals("field nosuch not found", r.elementText("returnmessage"));
    }

    @Test
    void saveModeDataReportsAFailureWithoutMessageAsFailure() throws Exception {
        // The private remoteSimpleDataService field is swapped by reflection. The service is a
        // shared bean, so the real instance is restored in finally.
        Field field = ModeDataServiceImpl.class.getDeclaredField("remoteSimpleDataService");
        field.setAccessible(true);
        Object real = field.get(service);
        field.set(service, new RemoteSimpleDataService() {
            @Override
            public EBDataChangeResult updateFormData(EBDataChangeReqDto req) {
                EBDataChangeResult result = new EBDataChangeResult();
                result.setStatus(false);
                // A blank message counts as none, so the reply falls back to the text of
                // OTHER_EXCEPRION.
                result.setMessage(" ");
                return result;
            }
        });
        try {
            Element r = reply(service.saveModeData(xml("", f("xm", "x"), "")));
            assertEquals("-1", r.elementText("returnnode"));
            assertEquals(ModeDataExceptionEnum.OTHER_EXCEPRION.toString(), r.elementText("returnmessage"));
        } finally {
            field.set(service, real);
        }
    }

    @Test
    void deleteModeDataChecksTheRightAndRemovesTheRecordWithItsRows() throws Exception {
        long id = Long.parseLong(reply(service.saveModeData(xml("", f("xm", "d"), "<row action=\"add\">" + f("mxsm", "r") + "</row>"))).elementText("id"));
        // User 9901 has no right on the record, so the delete fails and the row remains.
        Element r = reply(service.deleteModeDataById(m.objId, id, 9901L, "Y"));
        assertEquals("-1", r.elementText("returnnode"));
        assertEquals(1, FormModeFixtures.jdbc().queryForList("select id from " + m.table + " where id = ?", id).size());
        // The creator, user 1, can delete the record, and its detail rows are removed with it.
        r = reply(service.deleteModeDataById(m.objId, id, 1L, "Y"));
        assertEquals("0", r.elementText("returnnode"));
        assertEquals(0, FormModeFixtures.jdbc().queryForList("select id from " + m.table + " where id = ?", id).size());
        assertEquals(0, m.rows(id).size());
        // Deleting an id that no longer exists fails.
        assertEquals("-1", reply(service.deleteModeDataById(m.objId, id, 1L, "N")).elementText("returnnode"));
    }

    @Test
    void newEmptyRecordIds() {
        ModeDataIdUpdate idUpdate = I18nContextUtil.getBean(ModeDataIdUpdate.class);
        long first = idUpdate.getModeDataNewId(m.objId, 5501L);
        // Both methods create an empty record with the given user as creator and return distinct
        // ids, even when the extra arguments are blank or zero.
        long second = idUpdate.getInstance().getModeDataNewIdByUUID("", m.objId, 5502L, 0, "", "");
        assertNotEquals(first, second);
        assertEquals(5501L, m.record(first).get("creator"));
        assertEquals(5502L, m.record(second).get("creator"));
    }

    @Test
    void buttonActionRunsTheEsbFlowForTheSaveButton() {
        ButtonDubboService buttons = I18nContextUtil.getBean(ButtonDubboService.class);
        Button save = new Button();
        save.setButtonKey("save");
        // saveButton returns the button id, which the recorded ESB run must reference.
        long saveId = buttons.saveButton(m.objId, save);
        EsbActionFlowRest esb = I18nContextUtil.getBean(EsbActionFlowRest.class);
        long flowId = m.objId + 1;
        // The flow echoes dataId back, so actionData shows which bill id was passed.
        esb.saveFlow(flowId, params -> Collections.singletonMap("dataId", params.get("dataId")));
        // setEsbFlowid returns the TaskService itself, which allows it to be chained.
        TaskService task = I18nContextUtil.getBean(TaskService.class).setEsbFlowid(flowId);
        task.setModeid(m.objId);
        task.setBillid(4711L);
        long operator = FormModeFixtures.employee();
        task.setCurrentUser(new User(operator));
        JSONObject result = JSONObject.parseObject(task.dobuttonaction());
        assertEquals(200, result.getIntValue("resultCode"));
        assertEquals("4711", result.getJSONObject("actionData").getString("dataId"));
        // getRuns keeps the runs in order, so the last entry is this call.
        JSONObject run = esb.getRuns().get(esb.getRuns().size() - 1);
        assertEquals(saveId, run.getJSONObject("button").getLongValue("buttonId"));
        // appId 77 comes from the module's app id set in the fixtures.
        assertEquals(77L, run.getJSONObject("eventData").getLongValue("appId"));
        assertEquals(operator, run.getLongValue("operatorId"));
        // A fresh TaskService with no flow, module or user set throws when the action runs.
        assertThrows(RuntimeException.class, () -> I18nContextUtil.getBean(TaskService.class).dobuttonaction());
    }

    @Test
    void rightsAreRebuiltResetAndSharedAndAttachmentsListed() throws Exception {
        EBDataPermissionDubboService permission = I18nContextUtil.getBean(EBDataPermissionDubboService.class);
        RightService rights = I18nContextUtil.getBean(RightService.class);
        ModeRightInfo info = I18nContextUtil.getBean(ModeRightInfo.class);
        long id = save(f("xm", "r") + f("fj", "11,12"));
        // A newly saved record grants rights only to its creator, user 1.
        assertEquals(Collections.singleton(1L), permission.getDataRight(m.objId, id));

        info.addRightByUserid(8801L, 0, m.objId, id);
        assertTrue(permission.getDataRight(m.objId, id).contains(8801L));

        AddShareDto dto = new AddShareDto();
        dto.setObjId(m.objId);
        dto.setDataId(id);
        dto.setOrgType(OrgType.employee);
        dto.setOrgIds(Collections.singletonList(8802L));
        // With false passed to addShareData, the share is recorded but only becomes a right after
        // resetModeRight rebuilds the module's rights.
        rights.addShareData(dto, false, HrmContextUtil.getCurrentUser());
        assertFalse(permission.getDataRight(m.objId, id).contains(8802L));
        ModeRightThread thread = I18nContextUtil.getBean(ModeRightThread.class);
        thread.setModeId(m.objId);
        thread.resetModeRight();
        assertTrue(permission.getDataRight(m.objId, id).contains(8802L));

        // getEmployeeShares maps share id to employee id, so the share id of employee 8801 is
        // looked up by value.
        long share = rights.getEmployeeShares(m.objId, id).entrySet().stream().filter(e -> e.getValue() == 8801L).findFirst().get().getKey();
        // Deleting one share removes only that employee's right and leaves 8802 in place.
        I18nContextUtil.getBean(ModeRightForPage.class).delRight(id, m.objId, String.valueOf(share));
        assertFalse(permission.getDataRight(m.objId, id).contains(8801L));
        assertTrue(permission.getDataRight(m.objId, id).contains(8802L));
        share = rights.getEmployeeShares(m.objId, id).entrySet().stream().filter(e -> e.getValue() == 8802L).findFirst().get().getKey();
        info.delDocShareWithUser(id, m.objId, String.valueOf(share));
        assertFalse(permission.getDataRight(m.objId, id).contains(8802L));

        // The file field value "11,12" is split into document ids in their original order.
        assertEquals(Arrays.asList(11L, 12L), info.getDocIdsListWithMode(m.objId, id));
    }

    @Test
    void viewLogIsSentToThePlatform() throws Exception {
        ModeViewLog log = I18nContextUtil.getBean(ModeViewLog.class);
        log.setRelatedid(m.objId);
        log.setOperatetype("view");
        log.setOperateuserid(1L);
        log.setClientaddress("127.0.0.1");
        // setSysLogInfo returns 0 on success. The entry is then stored for the module id with the
        // current tenant key.
        assertEquals(0, log.setSysLogInfo());
        List<com.zalmevel.ebuilder.form.client.service.log.ModeViewLogRequest> logs =
                I18nContextUtil.getBean(com.zalmevel.ebuilder.form.client.service.log.ModeViewLog.class).getLogs(m.objId);
        assertEquals(1, logs.size());
        assertEquals("view", logs.get(0).getOperatetype());
        assertEquals(HrmContextUtil.getCurrentTenantKey(), logs.get(0).getTenantKey());
    }

    @Test
    void errorCodesFindTheirMessage() {
        assertEquals("表单ID不存在", ModeDataExceptionEnum.getName(2));
        assertEquals("header节点不存在，请检查对应xml格式；详见：请对照插入的标准xml格式", ModeDataExceptionEnum.getName(41));
        // An unknown code yields an empty string.
        assertEquals("", ModeDataExceptionEnum.getName(99));
    }
}
