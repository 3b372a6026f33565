/*
 * Builds a new form-mode module for each instance: ids come from IdGenerator, the main table name
 * is derived from the object id, and the detail table gets a _dt1 suffix. The module and its
 * fields are registered through EbFormObjDubboService. Tests then map column names to generated
 * field ids with fieldId, and read the main record and its detail rows straight from the
 * DataSource by JDBC. employee seeds a user of the current tenant for tests that need an operator.
 */
package com.zalmevel.verupgrade.formmode;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.service.HrmCommonEmployeeService;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormSubForm;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.ebuilder.form.client.entity.field.ModuleField;
import com.zalmevel.framework.boot.PlatformApplication;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import javax.sql.DataSource;
import org.springframework.jdbc.core.JdbcTemplate;

/** Registers a module on the form-mode stand-in: main fields xm, je, fj (files), one sub-form with mxsm, mxje. */
public class FormModeFixtures {
    /**
     * Ids are generated at construction, so every fixture gets its own object and its own table
     * names.
     */
    public final long objId = IdGenerator.generate();
    public final long formId = IdGenerator.generate();
    public final long subFormId = IdGenerator.generate();
    public final String table = "uf_i7_" + objId;
    public final String detailTable = table + "_dt1";
    public final List<ModuleField> fields = new ArrayList<>();

    public FormModeFixtures() {
        // The platform must be started before the getBean call at the end of the constructor.
        PlatformApplication.start();
        EbFormObj obj = new EbFormObj();
        obj.setId(objId);
        obj.setObjName("obj" + objId);
        obj.setShowName("module " + objId);
        obj.setFormId(formId);
        obj.setTableName(table);
        obj.setTableType("physical");
        // App id 77 is the value the button and approval tests expect to see in event data and
        // parameters.
        obj.setAppId(77L);
        EbFormSubForm sub = new EbFormSubForm();
        sub.setId(subFormId);
        sub.setTableName(detailTable);
        obj.setSubForms(Collections.singletonList(sub));
        field("xm", null, "TextComponent");
        field("je", null, "NumberComponent");
        // fj is the file field, whose comma-separated values the rights test reads back as
        // document ids.
        field("fj", null, "FileComponent");
        field("mxsm", subFormId, "TextComponent");
        field("mxje", subFormId, "NumberComponent");
        // saveObj runs after every field call, because it receives the list those calls fill.
        I18nContextUtil.getBean(EbFormObjDubboService.class).saveObj(obj, fields);
    }

    /**
     * A null subForm marks a main-table field; otherwise the field belongs to that sub-form. The
     * field id reuses the generated id.
     */
    private void field(String column, Long subForm, String component) {
        ModuleField f = new ModuleField();
        f.setId(IdGenerator.generate());
        f.setFieldId(f.getId());
        f.setMainField(subForm == null);
        f.setSubFormId(subForm);
        f.setColumnName(column);
        f.setComponentKey(component);
        fields.add(f);
    }

    /** Seeds an employee of the current tenant on the HRM stand-in and returns its id. */
    public static long employee() {
        HrmEmployeeComInfo employee = new HrmEmployeeComInfo();
        employee.setId(IdGenerator.generate());
        employee.setUsername("i7-" + employee.getId());
        employee.setTenant_key(HrmContextUtil.getCurrentTenantKey());
        I18nContextUtil.getBean(HrmCommonEmployeeService.class).save(employee);
        return employee.getId();
    }

    public long fieldId(String column) {
        // An unknown column makes findFirst empty, and get then throws NoSuchElementException.
        return fields.stream().filter(f -> f.getColumnName().equals(column)).findFirst().get().getId();
    }

    public static JdbcTemplate jdbc() {
        return new JdbcTemplate(I18nContextUtil.getBean(DataSource.class));
    }

    public Map<String, Object> record(long id) {
        // Only the id is bound as a parameter, and queryForMap throws unless exactly one row
        // matches.
        return jdbc().queryForMap("select * from " + table + " where id = ?", id);
    }

    public List<Map<String, Object>> rows(long id) {
        // Detail rows link to the record through form_data_id and are ordered by id, so the
        // earliest added row comes first.
        return jdbc().queryForList("select * from " + detailTable + " where form_data_id = ? order by id", id);
    }
}
