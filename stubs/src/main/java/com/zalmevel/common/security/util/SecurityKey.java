// Stand-in for the platform class com.zalmevel.common.security.util.SecurityKey: a key given as text.
package com.zalmevel.common.security.util;

public class SecurityKey {
    private final String key;

    public SecurityKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
