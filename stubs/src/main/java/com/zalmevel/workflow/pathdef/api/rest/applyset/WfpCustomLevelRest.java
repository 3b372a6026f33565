// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.applyset.WfpCustomLevelRest: the custom request levels held in memory.
package com.zalmevel.workflow.pathdef.api.rest.applyset;

import com.zalmevel.workflow.common.dto.level.WfpCustomLevelRpcDto;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class WfpCustomLevelRest {
    private final Map<Integer, WfpCustomLevelRpcDto> levels = new ConcurrentHashMap<>();

    /** Defines a custom level. */
    public WfpCustomLevelRpcDto saveCustomLevel(WfpCustomLevelRpcDto level) {
        levels.put(level.getId(), level);
        return level;
    }

    public WfpCustomLevelRpcDto getCustomLevel(int levelId, Long employeeId) {
        return levels.get(levelId);
    }
}
