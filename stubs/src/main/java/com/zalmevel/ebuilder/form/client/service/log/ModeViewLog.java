// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.log.ModeViewLog: the view log of module records, kept in process.
package com.zalmevel.ebuilder.form.client.service.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

@Component
public class ModeViewLog {
    private final List<ModeViewLogRequest> logs = new CopyOnWriteArrayList<>();

    public void setSysLogInfo(ModeViewLogRequest request) {
        logs.add(request);
    }

    /** The entries logged for a record, oldest first. */
    public List<ModeViewLogRequest> getLogs(long relatedid) {
        return logs.stream().filter(l -> l.getRelatedid() != null && l.getRelatedid() == relatedid).collect(Collectors.toList());
    }
}
