// Stand-in for the platform class com.zalmevel.odoc.api.rest.receiveUnit.OdocReceiveUnitRemoteService: the units that send and receive official documents, kept in memory.
package com.zalmevel.odoc.api.rest.receiveUnit;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.odoc.api.entity.standard.OdocReceiveUnit;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

@Component
public class OdocReceiveUnitRemoteService {
    private final Map<Long, OdocReceiveUnit> units = new ConcurrentHashMap<>();

    /** Stores a unit and gives its id. */
    public long saveReceiveUnit(OdocReceiveUnit unit) {
        if (unit.getId() == null || unit.getId() <= 0) {
            unit.setId(IdGenerator.generate());
        }
        units.put(unit.getId(), unit);
        return unit.getId();
    }

    /** The tenant's units with the given ids, in the order asked. */
    public List<OdocReceiveUnit> getReceiveUnitById(List<Long> ids, String tenantKey) {
        return ids.stream().map(units::get).filter(Objects::nonNull)
                .filter(u -> Objects.equals(tenantKey, u.getTenantKey())).collect(Collectors.toList());
    }
}
