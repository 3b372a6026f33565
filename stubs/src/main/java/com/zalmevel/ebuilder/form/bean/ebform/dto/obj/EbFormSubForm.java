// Stand-in for the platform class com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormSubForm: one sub-form (detail table) of a module's form.
package com.zalmevel.ebuilder.form.bean.ebform.dto.obj;

import com.zalmevel.ebuilder.form.bean.ebform.entity.EbFormBaseEntity;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EbFormSubForm extends EbFormBaseEntity {
    private String tableName;
}
