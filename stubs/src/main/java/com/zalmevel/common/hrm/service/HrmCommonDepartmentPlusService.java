// Stand-in for the platform class com.zalmevel.common.hrm.service.HrmCommonDepartmentPlusService: tree answers (children, superiors) over the units HrmCommonDepartmentService holds.
package com.zalmevel.common.hrm.service;

import com.zalmevel.common.hrm.cache.HrmDepartmentComInfo;
import com.zalmevel.common.hrm.entity.department.HrmDepartment;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HrmCommonDepartmentPlusService {
    private static final String SUBCOMPANY = "subcompany";

    @Autowired
    private HrmCommonDepartmentService departmentService;

    /** All departments below the department, breadth first; the department itself only when includeSelf. */
    public List<Long> findChildDepartmentByDepartId(Long departmentId, boolean includeSelf, String tenantKey) {
        List<Long> ids = new ArrayList<>();
        if (includeSelf) {
            ids.add(departmentId);
        }
        for (HrmDepartmentComInfo child : descendants(departmentId, false, true, tenantKey)) {
            ids.add(child.getId());
        }
        return ids;
    }

    /** The superior departments of the department, nearest first. */
    public List<HrmDepartment> findAllSuperDepartmentByDepartmentId(Long departmentId, String tenantKey) {
        return toDepartments(departmentService.getAllParent(tenantKey, departmentId));
    }

    /** The subcompanies below the subcompany: all levels when allLevels, else the direct ones. */
    public List<HrmDepartment> findChildsBySubcompanyId(Long subcompanyId, boolean allLevels, String tenantKey) {
        return toDepartments(descendants(subcompanyId, true, allLevels, tenantKey).stream().map(HrmDepartmentComInfo::getId).collect(Collectors.toList()));
    }

    /** The departments that belong to the subcompany. */
    public List<HrmDepartment> findDepartmentChildsBySubcmpanyId(Long subcompanyId, String tenantKey) {
        return toDepartments(departmentService.all(tenantKey).stream()
                .filter(u -> !SUBCOMPANY.equals(u.getType()) && Objects.equals(subcompanyId, u.getSubcompanyid()))
                .map(HrmDepartmentComInfo::getId).collect(Collectors.toList()));
    }

    /** The superior subcompanies of the subcompany, nearest first. */
    public List<HrmDepartment> findSupersBySubcompanyId(Long subcompanyId, String tenantKey) {
        return toDepartments(departmentService.getAllParent(tenantKey, subcompanyId));
    }

    private List<HrmDepartmentComInfo> descendants(Long id, boolean subcompanies, boolean allLevels, String tenantKey) {
        List<HrmDepartmentComInfo> found = new ArrayList<>();
        List<Long> level = new ArrayList<>();
        level.add(id);
        while (!level.isEmpty()) {
            List<Long> next = new ArrayList<>();
            for (HrmDepartmentComInfo u : departmentService.all(tenantKey)) {
                if (u.getParent() != null && level.contains(u.getParent()) && subcompanies == SUBCOMPANY.equals(u.getType())
                        && !found.contains(u)) {
                    found.add(u);
                    next.add(u.getId());
                }
            }
            level = allLevels ? next : new ArrayList<>();
        }
        return found;
    }

    private List<HrmDepartment> toDepartments(List<Long> ids) {
        List<HrmDepartment> list = new ArrayList<>();
        for (Long id : ids) {
            HrmDepartment d = new HrmDepartment();
            d.setId(id);
            list.add(d);
        }
        return list;
    }
}
