// Stand-in for the platform class com.zalmevel.common.form.api.rest.FormRestFactory: gives the field service of a module (one per module).
package com.zalmevel.common.form.api.rest;

import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class FormRestFactory {
    private final Map<String, FormFieldRest> fieldRests = new ConcurrentHashMap<>();

    @org.springframework.beans.factory.annotation.Autowired
    private javax.sql.DataSource dataSource;

    /** The form service of a module (forms live in form_table whatever the module). */
    public FormRest getFormRest(String module) {
        return new FormRest(dataSource);
    }

    public FormFieldRest getFormFieldRest(String module) {
        return fieldRests.computeIfAbsent(module, k -> new FormFieldRest());
    }
}
