// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.emobile.IEtFormDatasetService: a module's fields (its own and the system fields) and deletion of its records from the module's H2 tables.
package com.zalmevel.ebuilder.form.client.service.emobile;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormSubForm;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.ebuilder.form.client.entity.field.ModuleField;
import com.zalmevel.ebuilder.form.client.service.permission.EBDataPermissionDubboService;
import com.zalmevel.ebuilder.form.common.entity.field.SystemFieldEnum;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class IEtFormDatasetService {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private EbFormObjDubboService ebFormObjDubboService;
    @Autowired
    private EBDataPermissionDubboService permissionService;

    /** Every field of the module, main and sub-form, followed by the system fields of its main table. */
    public List<ModuleField> getFields(String module, long objId, String formId, boolean all) {
        List<ModuleField> fields = ebFormObjDubboService.getFields(objId);
        for (SystemFieldEnum systemField : SystemFieldEnum.values()) {
            ModuleField field = new ModuleField();
            field.setId(systemField.getFieldId());
            field.setFieldId(systemField.getFieldId());
            field.setMainField(true);
            field.setColumnName(systemField.getColumnName());
            fields.add(field);
        }
        return fields;
    }

    /**
     * Deletes one record and its detail rows: {datas:{operationinfo:{checkRight},mainTable:{id}},header:{objId,operator,tenantKey}}.
     * With checkRight "y" the operator needs a right on the record. The data holds isSuccess and msg.
     */
    @SuppressWarnings("unchecked")
    public WeaResult<Map<String, Object>> deleteData(Map<String, Object> payload) {
        Map<String, Object> datas = (Map<String, Object>) payload.get("datas");
        Map<String, Object> header = (Map<String, Object>) payload.get("header");
        long objId = Long.parseLong(String.valueOf(header.get("objId")));
        long id = Long.parseLong(String.valueOf(((Map<String, Object>) datas.get("mainTable")).get("id")));
        Map<String, Object> operation = (Map<String, Object>) datas.get("operationinfo");
        SimpleEmployee operator = new SimpleEmployee();
        operator.setEmployeeId(Long.valueOf(String.valueOf(header.get("operator"))));
        operator.setTenantKey((String) header.get("tenantKey"));
        EbFormObj obj = ebFormObjDubboService.getByObjId(objId, operator);
        if (obj == null || obj.getTableName() == null) {
            return WeaResult.fail("form object " + objId + " not found");
        }
        Map<String, Object> data = new HashMap<>();
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        if (jdbc.queryForList("select id from " + obj.getTableName() + " where id = ?", id).isEmpty()) {
            data.put("isSuccess", false);
            data.put("msg", "data " + id + " not found");
            return WeaResult.success(data);
        }
        if ("y".equals(operation.get("checkRight")) && !permissionService.getDataRight(objId, id).contains(operator.getEmployeeId())) {
            data.put("isSuccess", false);
            data.put("msg", "no right to delete data " + id);
            return WeaResult.success(data);
        }
        for (EbFormSubForm sub : obj.getSubForms()) {
            jdbc.update("delete from " + sub.getTableName() + " where form_data_id = ?", id);
        }
        jdbc.update("delete from " + obj.getTableName() + " where id = ?", id);
        data.put("isSuccess", true);
        data.put("msg", "");
        return WeaResult.success(data);
    }
}
