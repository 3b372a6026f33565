// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.esb.EsbDubboService: reads the main-field values of module records from the module's H2 table; file and image fields give one value per file id.
package com.zalmevel.ebuilder.form.client.service.esb;

import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.ebuilder.form.client.entity.field.FieldValue;
import com.zalmevel.ebuilder.form.client.entity.field.ModuleField;
import com.zalmevel.ebuilder.form.common.entity.esb.EsbFormFieldValueQueryDto;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EsbDubboService {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private EbFormObjDubboService ebFormObjDubboService;

    /** Values by record id (as text); records that do not exist get no entry. */
    public Map<String, List<FieldValue>> getFormFieldValues(EsbFormFieldValueQueryDto query) {
        Map<String, List<FieldValue>> result = new HashMap<>();
        SimpleEmployee user = new SimpleEmployee();
        user.setEmployeeId(query.getEmployeeId());
        user.setTenantKey(query.getTenantKey());
        EbFormObj obj = ebFormObjDubboService.getByObjId(query.getObjId(), user);
        if (obj == null || obj.getTableName() == null) {
            return result;
        }
        List<ModuleField> fields = ebFormObjDubboService.getFields(query.getObjId());
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        for (Long dataId : query.getDataIds()) {
            List<Map<String, Object>> rows = jdbc.queryForList("select * from " + obj.getTableName() + " where id = ?", dataId);
            if (rows.isEmpty()) {
                continue;
            }
            List<FieldValue> values = new ArrayList<>();
            for (ModuleField field : fields) {
                Object value = Boolean.TRUE.equals(field.getMainField()) ? rows.get(0).get(field.getColumnName()) : null;
                if (value == null || value.toString().isEmpty()) {
                    continue;
                }
                boolean file = "ImageComponent".equalsIgnoreCase(field.getComponentKey()) || "FileComponent".equalsIgnoreCase(field.getComponentKey());
                for (String part : file ? value.toString().split(",") : new String[] {value.toString()}) {
                    FieldValue fieldValue = new FieldValue();
                    fieldValue.setFieldId(field.getFieldId());
                    fieldValue.setFieldType(field.getComponentKey());
                    fieldValue.setContent(part.trim());
                    fieldValue.setFieldOptionId(file ? Long.valueOf(part.trim()) : null);
                    values.add(fieldValue);
                }
            }
            result.put(String.valueOf(dataId), values);
        }
        return result;
    }
}
