// Stand-in for the platform class com.zalmevel.common.hrm.service.HrmCommonPositionService: holds the positions (job titles) in process.
package com.zalmevel.common.hrm.service;

import com.zalmevel.common.hrm.cache.HrmPositionComInfo;
import com.zalmevel.teams.domain.position.SimplePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class HrmCommonPositionService {
    private final Map<Long, HrmPositionComInfo> positions = new ConcurrentSkipListMap<>();

    /** Adds or replaces a position (seeding entry of the stand-in); a copy is kept. */
    public void save(HrmPositionComInfo position) {
        HrmPositionComInfo copy = new HrmPositionComInfo();
        BeanUtils.copyProperties(position, copy);
        positions.put(copy.getId(), copy);
    }

    public HrmPositionComInfo findById(Long id) {
        return id == null ? null : positions.get(id);
    }

    public List<SimplePosition> getAllPositions(String tenantKey) {
        List<SimplePosition> list = new ArrayList<>();
        for (HrmPositionComInfo p : positions.values()) {
            if (Objects.equals(tenantKey, p.getTenant_key())) {
                SimplePosition sp = new SimplePosition();
                sp.setId(p.getId());
                sp.setName(p.getName());
                sp.setFullName(p.getFullName());
                list.add(sp);
            }
        }
        return list;
    }
}
