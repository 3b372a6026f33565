// Stand-in for the platform class com.zalmevel.teams.security.context.UserContext: the thread's current user, kept by HrmContextUtil.
package com.zalmevel.teams.security.context;

import com.zalmevel.common.hrm.util.HrmContextUtil;

public class UserContext {
    public static Long getCurrentEmployeeId() {
        return HrmContextUtil.getCurrentEmployeeId();
    }
}
