// Stand-in for the platform class com.zalmevel.ebuilder.form.bean.ebform.entity.EbFormBaseEntity: the id every form-mode entity carries.
package com.zalmevel.ebuilder.form.bean.ebform.entity;

import lombok.Data;

@Data
public class EbFormBaseEntity {
    private Long id;
}
