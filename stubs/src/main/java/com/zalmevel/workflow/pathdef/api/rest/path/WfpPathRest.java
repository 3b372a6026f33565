// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.path.WfpPathRest: the workflow definitions (each version of a workflow, grouped by versionGroupId) held in memory.
package com.zalmevel.workflow.pathdef.api.rest.path;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import com.zalmevel.workflow.common.entity.pathdef.path.base.WfpBaseInfoEntity;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class WfpPathRest {
    private final Map<Long, WfpBaseInfoEntity> workflows = new ConcurrentHashMap<>();

    /** Defines a workflow version; a new id is given when it has none, and a first version groups itself. */
    public WfpBaseInfoEntity saveWorkflow(WfpBaseInfoEntity workflow) {
        if (workflow.getId() == null) {
            workflow.setId(IdGenerator.generate());
        }
        if (workflow.getVersionGroupId() == null) {
            workflow.setVersionGroupId(workflow.getId());
        }
        workflows.put(workflow.getId(), workflow);
        return workflow;
    }

    public WfpBaseInfoEntity getBaseInfoById(long workflowId) {
        return workflows.get(workflowId);
    }

    public List<WfpBaseInfoEntity> getBaseInfoByIdS(List<Long> workflowIds, Long employeeId) {
        List<WfpBaseInfoEntity> result = new ArrayList<>();
        for (Long id : workflowIds) {
            WfpBaseInfoEntity workflow = id == null ? null : workflows.get(id);
            if (workflow != null) {
                result.add(workflow);
            }
        }
        return result;
    }

    public List<Long> getAllVersionWfId(List<Long> workflowIds, String tenantKey) {
        List<Long> result = new ArrayList<>();
        for (Long id : workflowIds) {
            for (WfpBaseInfoEntity version : versionsOf(id)) {
                result.add(version.getId());
            }
        }
        return result;
    }

    public List<Long> getAllVersionWfId(List<Long> workflowIds, long userId) {
        return getAllVersionWfId(workflowIds, (String) null);
    }

    public Map<Long, Long> getActiveWfIdMap(List<Long> workflowIds, long userId) {
        Map<Long, Long> result = new HashMap<>();
        for (Long id : workflowIds) {
            for (WfpBaseInfoEntity version : versionsOf(id)) {
                if (version.isActiveVersion()) {
                    result.put(id, version.getId());
                }
            }
        }
        return result;
    }

    public List<Map<String, Object>> getAllVersionListMap(long workflowId, WeaUser user) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (WfpBaseInfoEntity version : versionsOf(workflowId)) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("versionId", version.getVersion());
            map.put("workflowId", version.getId());
            result.add(map);
        }
        return result;
    }

    private List<WfpBaseInfoEntity> versionsOf(Long workflowId) {
        List<WfpBaseInfoEntity> result = new ArrayList<>();
        WfpBaseInfoEntity workflow = workflowId == null ? null : workflows.get(workflowId);
        if (workflow == null) {
            return result;
        }
        for (WfpBaseInfoEntity version : workflows.values()) {
            if (workflow.getVersionGroupId().equals(version.getVersionGroupId())) {
                result.add(version);
            }
        }
        result.sort((a, b) -> Integer.compare(a.getVersion(), b.getVersion()));
        return result;
    }
}
