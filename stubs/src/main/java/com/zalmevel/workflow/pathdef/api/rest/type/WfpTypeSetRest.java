// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.type.WfpTypeSetRest: the workflow types held in memory.
package com.zalmevel.workflow.pathdef.api.rest.type;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.workflow.common.entity.pathdef.type.WfpTypeInfoEntity;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class WfpTypeSetRest {
    private final Map<Long, WfpTypeInfoEntity> types = new ConcurrentHashMap<>();

    /** Defines a workflow type; a new id is given when it has none. */
    public WfpTypeInfoEntity saveType(WfpTypeInfoEntity type) {
        if (type.getId() == null) {
            type.setId(IdGenerator.generate());
        }
        types.put(type.getId(), type);
        return type;
    }

    public List<WfpTypeInfoEntity> getWfpTypeInfoByIds(List<Long> typeIds, long employeeId) {
        List<WfpTypeInfoEntity> result = new ArrayList<>();
        for (Long id : typeIds) {
            WfpTypeInfoEntity type = id == null ? null : types.get(id);
            if (type != null) {
                result.add(type);
            }
        }
        return result;
    }
}
