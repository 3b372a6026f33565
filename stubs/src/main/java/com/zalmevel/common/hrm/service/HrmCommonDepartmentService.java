// Stand-in for the platform class com.zalmevel.common.hrm.service.HrmCommonDepartmentService: holds the subcompanies and departments in process (one record per unit, parent = the superior unit of the same type).
package com.zalmevel.common.hrm.service;

import com.zalmevel.common.hrm.cache.HrmDepartmentComInfo;
import com.zalmevel.teams.domain.department.SimpleDepartment;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class HrmCommonDepartmentService {
    private final Map<Long, HrmDepartmentComInfo> units = new ConcurrentSkipListMap<>();

    /** Adds or replaces a subcompany or department (seeding entry of the stand-in); a copy is kept. */
    public void save(HrmDepartmentComInfo unit) {
        HrmDepartmentComInfo copy = new HrmDepartmentComInfo();
        BeanUtils.copyProperties(unit, copy);
        units.put(copy.getId(), copy);
    }

    public HrmDepartmentComInfo findById(Long id) {
        return id == null ? null : units.get(id);
    }

    Collection<HrmDepartmentComInfo> all(String tenantKey) {
        return units.values().stream().filter(u -> Objects.equals(tenantKey, u.getTenant_key())).collect(Collectors.toList());
    }

    public List<SimpleDepartment> queryAll(String tenantKey) {
        List<SimpleDepartment> list = new ArrayList<>();
        for (HrmDepartmentComInfo unit : all(tenantKey)) {
            SimpleDepartment d = new SimpleDepartment();
            d.setId(unit.getId());
            d.setName(unit.getName());
            d.setCode(unit.getCode());
            // status true marks a cancelled unit (status 0), as SubCompanyComInfo reads it
            d.setStatus(unit.getStatus() == 0);
            d.setType(unit.getType());
            list.add(d);
        }
        return list;
    }

    /** The superior units of the unit, nearest first. */
    public List<Long> getAllParent(String tenantKey, Long id) {
        List<Long> parents = new ArrayList<>();
        HrmDepartmentComInfo current = findById(id);
        while (current != null && current.getParent() != null && current.getParent() > 0 && !parents.contains(current.getParent())) {
            HrmDepartmentComInfo parent = findById(current.getParent());
            if (parent == null || !Objects.equals(tenantKey, parent.getTenant_key())) {
                break;
            }
            parents.add(parent.getId());
            current = parent;
        }
        return parents;
    }
}
