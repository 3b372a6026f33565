// Stand-in for the platform class com.zalmevel.common.component.browser.entity.BrowserEntity: a resolved browser value.
package com.zalmevel.common.component.browser.entity;

import lombok.Data;

@Data
public class BrowserEntity {
    private String id;
    private String content;
}
