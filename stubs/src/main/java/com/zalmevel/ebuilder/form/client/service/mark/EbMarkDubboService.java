// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.mark.EbMarkDubboService: the code rules (marks) of form-mode modules: prefix plus a sequence per field, one value per record.
package com.zalmevel.ebuilder.form.client.service.mark;

import com.zalmevel.teams.domain.user.SimpleEmployee;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Component
public class EbMarkDubboService {
    private final Map<Long, Map<Long, String>> prefixes = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> sequences = new ConcurrentHashMap<>();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** Defines a code rule on a module's field. */
    public void saveMarkSet(long modeId, long markFieldId, String prefix) {
        prefixes.computeIfAbsent(modeId, k -> new ConcurrentHashMap<>()).put(markFieldId, prefix);
    }

    public List<Map<String, Object>> getEbMarkSetList(long modeId, SimpleEmployee user) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Long fieldId : prefixes.getOrDefault(modeId, new HashMap<>()).keySet()) {
            Map<String, Object> set = new HashMap<>();
            set.put("markFieldId", fieldId);
            result.add(set);
        }
        return result;
    }

    /** The record's code value: the rule's prefix and the next number, kept for the record; "" without a rule. */
    public Map<String, Object> getMarkStr(long dataId, long modeId, long billId, long markFieldId, SimpleEmployee user) {
        Map<String, Object> result = new HashMap<>();
        String prefix = prefixes.getOrDefault(modeId, new HashMap<>()).get(markFieldId);
        if (prefix == null) {
            result.put("mark", "");
            return result;
        }
        String key = modeId + "_" + markFieldId;
        String mark = values.computeIfAbsent(key + "_" + billId,
                k -> prefix + String.format("%04d", sequences.computeIfAbsent(key, s -> new AtomicLong()).incrementAndGet()));
        result.put("mark", mark);
        return result;
    }
}
