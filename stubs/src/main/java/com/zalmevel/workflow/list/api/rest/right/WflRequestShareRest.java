// Stand-in for the platform class com.zalmevel.workflow.list.api.rest.right.WflRequestShareRest: the shares of requests held in memory.
package com.zalmevel.workflow.list.api.rest.right;

import com.zalmevel.workflow.common.constant.right.RequestSharePermissionTargetTypeEnum;
import com.zalmevel.workflow.common.dto.right.RequestAddShareDto;
import com.zalmevel.workflow.common.entity.right.RequestShareSourceEntity;
import com.zalmevel.workflow.common.entity.right.RequestShareTargetEntity;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Component
public class WflRequestShareRest {
    private final Map<Long, List<RequestShareTargetEntity>> shares = new ConcurrentHashMap<>();

    /** Adds the targets to each source request; false when there is no source. */
    public boolean addRequestShare(RequestAddShareDto dto, Long employeeId) {
        if (dto.getShareSourceList() == null || dto.getShareSourceList().isEmpty()) {
            return false;
        }
        for (RequestShareSourceEntity source : dto.getShareSourceList()) {
            List<RequestShareTargetEntity> targets = shares.computeIfAbsent(source.getRequestid(), k -> new CopyOnWriteArrayList<>());
            if (dto.getShareTargetList() != null) {
                targets.addAll(dto.getShareTargetList());
            }
        }
        return true;
    }

    /** Whether a share names the user himself or everyone. */
    public boolean isSharedTo(long requestId, long userId) {
        for (RequestShareTargetEntity target : shares.getOrDefault(requestId, new CopyOnWriteArrayList<>())) {
            if (target.getShareType() == RequestSharePermissionTargetTypeEnum.HRM_ALL.getTypeid()
                    || (target.getShareType() == RequestSharePermissionTargetTypeEnum.HRM_RESOURCE.getTypeid() && target.getShareObjId() == userId)) {
                return true;
            }
        }
        return false;
    }
}
