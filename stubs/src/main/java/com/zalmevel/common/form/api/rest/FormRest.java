// Stand-in for the platform class com.zalmevel.common.form.api.rest.FormRest: the forms of a module, as filed in form_table.
package com.zalmevel.common.form.api.rest;

import com.zalmevel.common.form.metadata.Form;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import java.util.List;

public class FormRest {
    private final DataSource dataSource;

    public FormRest(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** The form with its table, or null when form_table holds no live row for it. */
    public Form getById(long formId, SimpleEmployee user) {
        List<String> tables = new JdbcTemplate(dataSource).queryForList(
                "select table_name from form_table where form_id = ? and delete_type = 0", String.class, formId);
        if (tables.isEmpty()) {
            return null;
        }
        Form form = new Form();
        form.setId(formId);
        form.setTableName(tables.get(0));
        return form;
    }
}
