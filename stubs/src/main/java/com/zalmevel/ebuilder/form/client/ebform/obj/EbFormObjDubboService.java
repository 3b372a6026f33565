// Stand-in for the platform class com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService: the form-mode platform's module objects; a module's form table and sub-forms are filed in form_table and sub_form, its records kept in H2 tables of those names, the rest of its definition (names, type, app, fields) in process.
package com.zalmevel.ebuilder.form.client.ebform.obj;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormSubForm;
import com.zalmevel.ebuilder.form.client.entity.field.ModuleField;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import javax.sql.DataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EbFormObjDubboService {
    private final Map<Long, EbFormObj> objs = new ConcurrentHashMap<>();
    private final Map<Long, List<ModuleField>> fields = new ConcurrentHashMap<>();

    @Autowired
    private DataSource dataSource;

    /**
     * Registers a module for the current tenant: creates the record tables of its form (main table
     * and one per sub-form, a varchar column per field) and files the form in form_table and sub_form.
     */
    public synchronized void saveObj(EbFormObj obj, List<ModuleField> moduleFields) {
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        String tenantKey = HrmContextUtil.getCurrentTenantKey();
        StringBuilder main = new StringBuilder("create table if not exists " + obj.getTableName()
                + " (id bigint primary key, creator bigint, create_time timestamp, tenant_key varchar(50), delete_type int default 0");
        for (ModuleField f : moduleFields) {
            if (Boolean.TRUE.equals(f.getMainField())) {
                main.append(", ").append(f.getColumnName()).append(" varchar(4000)");
            }
        }
        jdbc.execute(main.append(")").toString());
        jdbc.update("delete from form_table where form_id = ? and tenant_key = ?", obj.getFormId(), tenantKey);
        jdbc.update("insert into form_table (form_id, table_name, tenant_key, delete_type) values (?, ?, ?, 0)",
                obj.getFormId(), obj.getTableName(), tenantKey);
        jdbc.update("delete from sub_form where form_id = ? and tenant_key = ?", obj.getFormId(), tenantKey);
        long created = System.currentTimeMillis();
        List<EbFormSubForm> subForms = obj.getSubForms() == null ? Collections.emptyList() : obj.getSubForms();
        for (EbFormSubForm sub : subForms) {
            StringBuilder detail = new StringBuilder("create table if not exists " + sub.getTableName()
                    + " (id bigint primary key, form_data_id bigint, delete_type int default 0");
            for (ModuleField f : moduleFields) {
                if (!Boolean.TRUE.equals(f.getMainField()) && Objects.equals(f.getSubFormId(), sub.getId())) {
                    detail.append(", ").append(f.getColumnName()).append(" varchar(4000)");
                }
            }
            jdbc.execute(detail.append(")").toString());
            jdbc.update("insert into sub_form (id, form_id, data_key, tenant_key, delete_type, create_time) values (?, ?, ?, ?, 0, ?)",
                    sub.getId(), obj.getFormId(), sub.getTableName(), tenantKey, new Timestamp(created++));
        }
        EbFormObj def = copy(obj);
        def.setTableName(null);
        def.setSubForms(null);
        objs.put(obj.getId(), def);
        fields.put(obj.getId(), new ArrayList<>(moduleFields));
    }

    /** The module object, its table and sub-forms as filed for the user's tenant; null if unknown. */
    public EbFormObj getByObjId(long objId, SimpleEmployee user) {
        EbFormObj def = objs.get(objId);
        if (def == null) {
            return null;
        }
        String tenantKey = user != null && user.getTenantKey() != null ? user.getTenantKey() : HrmContextUtil.getCurrentTenantKey();
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        EbFormObj obj = copy(def);
        List<String> tables = jdbc.queryForList("select table_name from form_table where form_id = ? and tenant_key = ? and delete_type = 0",
                String.class, def.getFormId(), tenantKey);
        obj.setTableName(tables.isEmpty() ? null : tables.get(0));
        obj.setSubForms(jdbc.query("select id, data_key from sub_form where form_id = ? and tenant_key = ? and delete_type = 0 order by create_time",
                (rs, i) -> {
                    EbFormSubForm sub = new EbFormSubForm();
                    sub.setId(rs.getLong("id"));
                    sub.setTableName(rs.getString("data_key"));
                    return sub;
                }, def.getFormId(), tenantKey));
        return obj;
    }

    /** The fields of a module (main and sub-form) as registered; empty if unknown. */
    public List<ModuleField> getFields(long objId) {
        return new ArrayList<>(fields.getOrDefault(objId, Collections.emptyList()));
    }

    private static EbFormObj copy(EbFormObj obj) {
        EbFormObj c = new EbFormObj();
        c.setId(obj.getId());
        c.setObjName(obj.getObjName());
        c.setShowName(obj.getShowName());
        c.setFormId(obj.getFormId());
        c.setTableName(obj.getTableName());
        c.setTableType(obj.getTableType());
        c.setVformSourceId(obj.getVformSourceId());
        c.setAppId(obj.getAppId());
        c.setSubForms(obj.getSubForms());
        return c;
    }
}
