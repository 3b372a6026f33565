// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.right.RightService: the shares of module records, kept in process; adding may rebuild the record's rights at once.
package com.zalmevel.ebuilder.form.client.service.right;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.ebuilder.form.client.service.permission.EBDataPermissionDubboService;
import com.zalmevel.ebuilder.form.common.utils.OrgType;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RightService {
    /** share id to {objId, dataId, orgType, orgId} */
    private final Map<Long, Object[]> shares = new LinkedHashMap<>();

    @Autowired
    private EBDataPermissionDubboService permissionService;

    /** Adds one share per org id and returns their ids; with rebuild the record's rights are rebuilt at once. */
    public List<Long> addShareData(AddShareDto dto, boolean rebuild, SimpleEmployee user) {
        List<Long> ids = new ArrayList<>();
        synchronized (shares) {
            for (Long orgId : dto.getOrgIds()) {
                long id = IdGenerator.generate();
                shares.put(id, new Object[] {dto.getObjId(), dto.getDataId(), dto.getOrgType(), orgId});
                ids.add(id);
            }
        }
        if (rebuild) {
            permissionService.editDataRight(dto.getDataId(), dto.getObjId(), false, user);
        }
        return ids;
    }

    /** Deletes those of the given shares that belong to the record; returns how many. Rights are rebuilt separately. */
    public int deleteShareDataById(long dataId, long objId, List<Long> shareIds, SimpleEmployee user) {
        int count = 0;
        synchronized (shares) {
            for (Long shareId : shareIds) {
                Object[] share = shares.get(shareId);
                if (share != null && share[0].equals(objId) && share[1].equals(dataId)) {
                    shares.remove(shareId);
                    count++;
                }
            }
        }
        return count;
    }

    /** The record's shares to single employees: share id to employee id. */
    public Map<Long, Long> getEmployeeShares(long objId, long dataId) {
        Map<Long, Long> result = new LinkedHashMap<>();
        synchronized (shares) {
            shares.forEach((id, share) -> {
                if (share[0].equals(objId) && share[1].equals(dataId) && share[2] == OrgType.employee) {
                    result.put(id, (Long) share[3]);
                }
            });
        }
        return result;
    }
}
