// Stand-in for the platform class com.zalmevel.ebuilder.form.common.entity.button.Button: a button of a module, with its key ("save", ...).
package com.zalmevel.ebuilder.form.common.entity.button;

import com.zalmevel.common.base.entity.base.BaseEntity;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Button extends BaseEntity {
    private String buttonKey;
}
