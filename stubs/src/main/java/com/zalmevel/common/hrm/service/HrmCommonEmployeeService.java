// Stand-in for the platform class com.zalmevel.common.hrm.service.HrmCommonEmployeeService: holds the employees in process and answers employee lists, manager chains and subordinate relations from them.
package com.zalmevel.common.hrm.service;

import com.zalmevel.common.hrm.cache.HrmEmployeeComInfo;
import com.zalmevel.common.hrm.domain.organization.HrmEmpRelationCondition;
import com.zalmevel.common.hrm.domain.organization.style.HrmEmpRelationType;
import com.zalmevel.common.hrm.entity.employee.HrmEmpLink;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class HrmCommonEmployeeService {
    private final Map<Long, HrmEmployeeComInfo> employees = new ConcurrentSkipListMap<>();

    /** Adds or replaces an employee (seeding entry of the stand-in); a copy is kept. */
    public void save(HrmEmployeeComInfo employee) {
        HrmEmployeeComInfo copy = new HrmEmployeeComInfo();
        BeanUtils.copyProperties(employee, copy);
        employees.put(copy.getId(), copy);
    }

    public HrmEmployeeComInfo findById(Long id) {
        return id == null ? null : employees.get(id);
    }

    public List<Long> getAllEmployee(String tenantKey) {
        return employees.values().stream().filter(e -> Objects.equals(tenantKey, e.getTenant_key()))
                .map(HrmEmployeeComInfo::getId).collect(Collectors.toList());
    }

    /** The chain of superiors, nearest first. */
    public List<Long> getAllManager(String tenantKey, Long id) {
        Set<Long> chain = new LinkedHashSet<>();
        HrmEmployeeComInfo current = findById(id);
        while (current != null && current.getSuperior() != null && !chain.contains(current.getSuperior())
                && !Objects.equals(current.getSuperior(), id)) {
            HrmEmployeeComInfo superior = findById(current.getSuperior());
            if (superior == null || !Objects.equals(tenantKey, superior.getTenant_key())) {
                break;
            }
            chain.add(superior.getId());
            current = superior;
        }
        return new ArrayList<>(chain);
    }

    public List<HrmEmpLink> queryEmpRelationIdsByCondition(HrmEmpRelationCondition condition) {
        List<HrmEmpLink> links = new ArrayList<>();
        Set<Long> seen = new LinkedHashSet<>();
        for (Long id : condition.getIds()) {
            List<Long> level = new ArrayList<>();
            level.add(id);
            while (!level.isEmpty()) {
                List<Long> next = new ArrayList<>();
                for (HrmEmployeeComInfo e : employees.values()) {
                    if (e.getSuperior() != null && level.contains(e.getSuperior())
                            && Objects.equals(condition.getTenantKey(), e.getTenant_key()) && seen.add(e.getId())) {
                        next.add(e.getId());
                        if (!condition.isNormalEmp() || "normal".equals(e.getStatus())) {
                            HrmEmpLink link = new HrmEmpLink();
                            link.setCid(String.valueOf(e.getId()));
                            links.add(link);
                        }
                    }
                }
                level = condition.getRelationType() == HrmEmpRelationType.all_subordinates ? next : new ArrayList<>();
            }
        }
        return links;
    }
}
