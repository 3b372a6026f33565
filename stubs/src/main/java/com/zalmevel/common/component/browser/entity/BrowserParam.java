// Stand-in for the platform class com.zalmevel.common.component.browser.entity.BrowserParam: which browser values to resolve.
package com.zalmevel.common.component.browser.entity;

import com.zalmevel.teams.domain.user.SimpleEmployee;
import lombok.Data;

@Data
public class BrowserParam {
    private String module;
    private String fromModule;
    private String browserType;
    private java.util.List<String> dataIds;
    private SimpleEmployee user;
}
