// Stand-in for the platform class com.zalmevel.common.form.component.base.ComponentConfig: which form components hold references (options, people, documents, files) rather than plain text.
package com.zalmevel.common.form.component.base;

import java.util.Arrays;
import java.util.List;

public class ComponentConfig {
    private static final List<String> RELATE_COMPONENTS = Arrays.asList("RelateBrowser", "Employee", "Department", "Subcompany",
            "CheckBox", "Select", "RadioBox", "FileComponent", "ImageComponent", "Document", "Workflow");

    public static boolean isRelateComponent(String componentKey) {
        return RELATE_COMPONENTS.contains(componentKey);
    }
}
