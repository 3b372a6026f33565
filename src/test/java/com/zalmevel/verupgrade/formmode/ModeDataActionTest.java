/*
 * Checks two bridges from platform button events to the older APIs. GetCubeBtnActionParam rewrites
 * a button parameter map in place, adding the older keys and a RequestInfo built from the JSON
 * form data. ModeDataApproval runs an ESB flow and reads a request id from its reply.
 */
package com.zalmevel.verupgrade.formmode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.esb.api.rest.EsbActionFlowRest;
import com.zalmevel.verupgrade.formmode.data.GetCubeBtnActionParam;
import com.zalmevel.verupgrade.formmode.data.ModeDataApproval;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.soa.workflow.request.DetailTable;
import com.zalmevel.verupgrade.soa.workflow.request.Property;
import com.zalmevel.verupgrade.soa.workflow.request.RequestInfo;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class ModeDataActionTest {
    private final FormModeFixtures m = new FormModeFixtures();

    @Test
    void buttonParametersBecomeTheOldKeysAndARequestInfo() {
        JSONObject formData = new JSONObject();
        // Key "5" becomes the request id at the main level and the row id inside a detail row.
        formData.put("5", "4242");
        formData.put("2", "1");
        formData.put(String.valueOf(m.fieldId("xm")), "张三");
        // A file field given as a JSON array is joined into "11,12" in the main table properties.
        formData.put(String.valueOf(m.fieldId("fj")), new JSONArray(Arrays.asList("11", "12")));
        JSONObject row = new JSONObject();
        row.put("5", "901");
        row.put(String.valueOf(m.fieldId("mxsm")), "a");
        // Detail rows are listed under the sub-form id as a JSON array.
        formData.put(String.valueOf(m.subFormId), new JSONArray(Collections.singletonList(row)));
        Map<String, Object> param = new HashMap<>();
        param.put("form_id", m.formId);
        param.put("form_data", formData.toJSONString());
        param.put("obj_id", m.objId);
        param.put("button_id", 66L);
        long user = FormModeFixtures.employee();
        param.put("user_id", user);
        param.put("app_id", 77L);
        // The call mutates param, and every following assertion reads its results from the same
        // map.
        I18nContextUtil.getBean(GetCubeBtnActionParam.class).getCubeBtnActionParam(param);

        // obj_id reappears as modeid, button_id as pageexpandid, and user_id as a User stored
        // under "user".
        assertEquals(m.objId, param.get("modeid"));
        assertEquals(66L, param.get("pageexpandid"));
        RequestInfo info = (RequestInfo) param.get("RequestInfo");
        assertEquals("4242", info.getRequestid());
        assertEquals(user, ((User) param.get("user")).getUID());
        Map<String, String> main = Arrays.stream(info.getMainTableInfo().getProperty()).collect(Collectors.toMap(Property::getName, Property::getValue));
        assertEquals("张三", main.get("xm"));
        assertEquals("11,12", main.get("fj"));
        assertEquals(3, main.size());
        DetailTable detail = info.getDetailTableInfo().getDetailTable()[0];
        // The detail table is reported under the database name built by the fixtures.
        assertEquals(m.detailTable, detail.getTableDBName());
        assertEquals("901", detail.getRow()[0].getId());
        assertEquals("a", Arrays.stream(detail.getRow()[0].getCell()).filter(c -> "mxsm".equals(c.getName())).findFirst().get().getValue());

        param.remove("app_id");
        // Without app_id the conversion throws.
        assertThrows(RuntimeException.class, () -> I18nContextUtil.getBean(GetCubeBtnActionParam.class).getCubeBtnActionParam(param));
    }

    @Test
    void approvalTriggersTheFlowAndReadsTheRequestId() {
        long flowId = m.objId + 2;
        I18nContextUtil.getBean(EsbActionFlowRest.class).saveFlow(flowId,
                params -> Collections.singletonMap("reminderMsg", String.valueOf(params.getLongValue("dataId") + 1)));
        ModeDataApproval approval = I18nContextUtil.getBean(ModeDataApproval.class);
        approval.setModeid(m.objId);
        approval.setBillid(5000L);
        approval.setPageexpandid(3L);
        approval.setTriggerWorkflowSetId(flowId);
        approval.setUser(new User(FormModeFixtures.employee()));
        assertEquals(5001L, approval.approvalData());
        Map<String, String> result = approval.approvalDataResult();
        // approvalDataResult reports both flag and requestid as strings.
        assertEquals("true", result.get("flag"));
        assertEquals("5001", result.get("requestid"));

        ModeDataApproval missing = I18nContextUtil.getBean(ModeDataApproval.class);
        missing.setModeid(m.objId);
        missing.setPageexpandid(3L);
        missing.setTriggerWorkflowSetId(flowId + 100);
        missing.setUser(approval.getUser());
        // With an unknown flow id, approvalDataResult returns flag "false" and requestid "0"
        // instead of throwing.
        Map<String, String> failed = missing.approvalDataResult();
        assertEquals("false", failed.get("flag"));
        assertEquals("0", failed.get("requestid"));
    }
}
