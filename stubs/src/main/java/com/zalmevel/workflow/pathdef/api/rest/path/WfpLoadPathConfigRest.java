// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.path.WfpLoadPathConfigRest: the remind settings of a workflow.
package com.zalmevel.workflow.pathdef.api.rest.path;

import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.Map;

@Component
public class WfpLoadPathConfigRest {
    @Autowired
    private WfpPathRest wfpPathRest;

    /** The remind setting of a defined workflow (reminders on), null for an unknown one. */
    public Object getRemindConfig(Long workflowId, WeaUser user) {
        WfpBaseInfoEntity workflow = workflowId == null ? null : wfpPathRest.getBaseInfoById(workflowId);
        if (workflow == null) {
            return null;
        }
        Map<String, Object> config = new HashMap<>();
        config.put("workflowId", workflowId);
        config.put("remind", true);
        return config;
    }
}
