// Stand-in for the platform class com.zalmevel.common.form.metadata.Form: a form with the table its records live in.
package com.zalmevel.common.form.metadata;

import lombok.Data;

@Data
public class Form {
    private Long id;
    private String tableName;
}
