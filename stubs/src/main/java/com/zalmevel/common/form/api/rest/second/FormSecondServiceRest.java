// Stand-in for the platform class com.zalmevel.common.form.api.rest.second.FormSecondServiceRest: reads and writes a form data record in the form's table (form_table) and its detail tables (sub_form), with its fields.
package com.zalmevel.common.form.api.rest.second;

import com.zalmevel.common.form.api.rest.FormRestFactory;
import com.zalmevel.common.form.data.second.FormDataSearchCondition;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.form.dto.data.FormDataDetailDto;
import com.zalmevel.common.form.dto.data.FormDataDto;
import com.zalmevel.common.form.dto.data.FormDataOptionDto;
import com.zalmevel.common.form.metadata.field.FormField;
import com.zalmevel.common.form.metadata.subform.SubForm;
import com.zalmevel.common.form.param.SubFormParam;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Component
public class FormSecondServiceRest {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private FormRestFactory formRestFactory;

    /**
     * {formDataList: [{id, formId, dataDetails: [{formField, content, dataOptions}]}]} for the record (column id) of the form's
     * table; a file field's comma-separated ids become its dataOptions (optionId). Null for an unknown form or record.
     */
    public Map<String, Object> getFormData(FormDataSearchCondition condition, SimpleEmployee user) {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        List<String> tables = jdbc.queryForList("select table_name from form_table where form_id = ? and delete_type = 0", String.class, condition.getFormId());
        if (tables.isEmpty() || !tables.get(0).matches("[A-Za-z0-9_]+")) {
            return null;
        }
        List<Map<String, Object>> rows = jdbc.queryForList("select * from " + tables.get(0) + " where id = ?", condition.getDataId());
        if (rows.isEmpty()) {
            return null;
        }
        Map<String, Object> row = rows.get(0);
        List<Map<String, Object>> details = new ArrayList<>();
        if (condition.isContainsDataDetails()) {
            for (FormField field : formRestFactory.getFormFieldRest("workflow").getFieldsByFormId(condition.getFormId())) {
                if (field.getSubForm() != null) {
                    continue;
                }
                Map<String, Object> detail = new HashMap<>();
                Object content = field.getDataKey() == null ? null : row.get(field.getDataKey().toLowerCase());
                detail.put("formField", field);
                detail.put("content", content == null ? "" : String.valueOf(content));
                if ("FileComponent".equalsIgnoreCase(field.getComponentKey()) && content != null && String.valueOf(content).contains(",")) {
                    List<Map<String, Object>> options = new ArrayList<>();
                    for (String id : String.valueOf(content).split(",")) {
                        Map<String, Object> option = new HashMap<>();
                        option.put("optionId", id.trim());
                        options.add(option);
                    }
                    detail.put("dataOptions", options);
                }
                details.add(detail);
            }
            // detail rows: one entry per field and row, with its sub-form and row id
            SubFormParam subFormParam = new SubFormParam();
            subFormParam.setFormId(condition.getFormId());
            for (SubForm subForm : listSubFormByOrder(subFormParam, user)) {
                if (!subForm.getDataKey().matches("[A-Za-z0-9_]+")) {
                    continue;
                }
                for (Map<String, Object> detailRow : jdbc.queryForList("select * from " + subForm.getDataKey() + " where mainid = ? order by id", condition.getDataId())) {
                    for (FormField field : formRestFactory.getFormFieldRest("workflow").getFieldsByFormId(condition.getFormId())) {
                        if (field.getSubForm() == null || !subForm.getId().equals(field.getSubForm().getId()) || field.getDataKey() == null) {
                            continue;
                        }
                        Object content = detailRow.get(field.getDataKey().toLowerCase());
                        Map<String, Object> detail = new HashMap<>();
                        detail.put("formField", field);
                        detail.put("content", content == null ? "" : String.valueOf(content));
                        detail.put("subForm", subForm);
                        detail.put("rowId", detailRow.get("id"));
                        details.add(detail);
                    }
                }
            }
        }
        Map<String, Object> formData = new HashMap<>();
        formData.put("id", condition.getDataId());
        formData.put("formId", condition.getFormId());
        formData.put("dataDetails", details);
        Map<String, Object> result = new HashMap<>();
        result.put("formDataList", Collections.singletonList(formData));
        return result;
    }

    /** The sub-forms (detail tables) of a form from sub_form, in creation order. */
    public List<SubForm> listSubFormByOrder(SubFormParam param, SimpleEmployee user) {
        List<SubForm> subForms = new ArrayList<>();
        for (Map<String, Object> row : new JdbcTemplate(dataSource).queryForList(
                "select id, form_id, data_key from sub_form where form_id = ? and delete_type = 0 order by create_time, id", param.getFormId())) {
            SubForm subForm = new SubForm();
            subForm.setId(((Number) row.get("id")).longValue());
            subForm.setFormId(param.getFormId());
            subForm.setDataKey((String) row.get("data_key"));
            subForms.add(subForm);
        }
        return subForms;
    }

    /**
     * Writes a form record: the main fields into row dataId of the form's table (created if absent), the detail
     * rows of each sub-form present into its table (mainid = dataId), replacing that sub-form's earlier rows.
     * A field's value is its content, or its options' ids comma-joined. False for an unknown form.
     */
    public boolean saveFormData(FormDataDto formData, long dataId) {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        List<String> tables = jdbc.queryForList("select table_name from form_table where form_id = ? and delete_type = 0", String.class, formData.getFormId());
        if (tables.isEmpty() || !tables.get(0).matches("[A-Za-z0-9_]+")) {
            return false;
        }
        Map<Long, String> subTables = new HashMap<>();
        SubFormParam subFormParam = new SubFormParam();
        subFormParam.setFormId(formData.getFormId());
        for (SubForm subForm : listSubFormByOrder(subFormParam, null)) {
            subTables.put(subForm.getId(), subForm.getDataKey());
        }
        jdbc.update("merge into " + tables.get(0) + " (id) key (id) values (?)", dataId);
        Map<Long, Map<Long, Map<String, String>>> detailRows = new java.util.TreeMap<>();
        for (FormDataDetailDto detail : formData.getDataDetails() == null ? new ArrayList<FormDataDetailDto>() : formData.getDataDetails()) {
            FormField field = formRestFactory.getFormFieldRest("workflow").getFormFieldById(detail.getFieldId(), null);
            if (field == null || field.getDataKey() == null || !field.getDataKey().matches("[A-Za-z0-9_]+")) {
                continue;
            }
            String value = detail.getContent();
            if (detail.getDataOptions() != null) {
                StringBuilder ids = new StringBuilder();
                for (FormDataOptionDto option : detail.getDataOptions()) {
                    ids.append(ids.length() == 0 ? "" : ",").append(option.getOptionId());
                }
                value = ids.toString();
            }
            if (detail.getSubFormId() == null) {
                jdbc.update("update " + tables.get(0) + " set " + field.getDataKey() + " = ? where id = ?", value, dataId);
            } else if (subTables.containsKey(detail.getSubFormId())) {
                detailRows.computeIfAbsent(detail.getSubFormId(), k -> new java.util.TreeMap<>())
                        .computeIfAbsent(detail.getDataIndex() == null ? 0L : detail.getDataIndex(), k -> new java.util.LinkedHashMap<>())
                        .put(field.getDataKey(), value);
            }
        }
        for (Map.Entry<Long, Map<Long, Map<String, String>>> table : detailRows.entrySet()) {
            String subTable = subTables.get(table.getKey());
            if (!subTable.matches("[A-Za-z0-9_]+")) {
                continue;
            }
            jdbc.update("delete from " + subTable + " where mainid = ?", dataId);
            for (Map<String, String> cells : table.getValue().values()) {
                List<Object> args = new ArrayList<>();
                StringBuilder columns = new StringBuilder("id, mainid");
                StringBuilder marks = new StringBuilder("?, ?");
                args.add(IdGenerator.generate());
                args.add(dataId);
                for (Map.Entry<String, String> cell : cells.entrySet()) {
                    columns.append(", ").append(cell.getKey());
                    marks.append(", ?");
                    args.add(cell.getValue());
                }
                jdbc.update("insert into " + subTable + " (" + columns + ") values (" + marks + ")", args.toArray());
            }
        }
        return true;
    }
}
