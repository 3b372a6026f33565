// Stand-in for the platform class com.zalmevel.common.form.api.rest.FormFieldRest: the fields of the forms held in memory.
package com.zalmevel.common.form.api.rest;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.common.form.metadata.field.FormField;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormFieldRest {
    private final Map<Long, FormField> fields = new ConcurrentHashMap<>();

    /** Defines a field; a new id is given when it has none. */
    public FormField saveFormField(FormField field) {
        if (field.getId() == null) {
            field.setId(IdGenerator.generate());
        }
        fields.put(field.getId(), field);
        return field;
    }

    public FormField getFormFieldById(Long fieldId, SimpleEmployee user) {
        return fieldId == null ? null : fields.get(fieldId);
    }

    /** The fields of a form by id. */
    public Map<Long, FormField> getFieldMapByFormId(long formId, SimpleEmployee user) {
        Map<Long, FormField> map = new java.util.LinkedHashMap<>();
        for (FormField field : getFieldsByFormId(formId)) {
            map.put(field.getId(), field);
        }
        return map;
    }

    /** The fields of a form, in the order they were defined. */
    public List<FormField> getFieldsByFormId(long formId) {
        List<FormField> result = new ArrayList<>();
        for (FormField field : fields.values()) {
            if (field.getFormId() != null && field.getFormId() == formId) {
                result.add(field);
            }
        }
        result.sort((a, b) -> Long.compare(a.getId(), b.getId()));
        return result;
    }
}
