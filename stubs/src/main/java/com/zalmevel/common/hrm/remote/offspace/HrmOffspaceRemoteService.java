// Stand-in for the platform class com.zalmevel.common.hrm.remote.offspace.HrmOffspaceRemoteService: holds the office places (work locations) in process and pages them by id.
package com.zalmevel.common.hrm.remote.offspace;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zalmevel.common.hrm.dto.offspace.HrmOffspaceParam;
import com.zalmevel.common.hrm.dto.offspace.HrmOffspaceResDto;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class HrmOffspaceRemoteService {
    private final Map<Long, HrmOffspaceResDto> places = new ConcurrentSkipListMap<>();

    /** Adds or replaces an office place (seeding entry of the stand-in); a copy is kept. */
    public void save(HrmOffspaceResDto place) {
        HrmOffspaceResDto copy = new HrmOffspaceResDto();
        BeanUtils.copyProperties(place, copy);
        places.put(copy.getId(), copy);
    }

    public Page<HrmOffspaceResDto> getOffspacePage(HrmOffspaceParam param) {
        List<HrmOffspaceResDto> records = places.values().stream()
                .filter(p -> Objects.equals(param.getTenantKey(), p.getTenantKey()))
                .filter(p -> param.getIds() == null || param.getIds().contains(p.getId()))
                .collect(Collectors.toList());
        Page<HrmOffspaceResDto> page = new Page<>(1, Math.max(records.size(), 1), records.size());
        page.setRecords(records);
        return page;
    }
}
