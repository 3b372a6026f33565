/*
 * A prototype-scoped component whose getDocCoder returns an empty string, ignoring the key.
 */
package com.zalmevel.verupgrade.docs.docs;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DocCoder {
    public String getDocCoder(String key) {
        return "";
    }
}
