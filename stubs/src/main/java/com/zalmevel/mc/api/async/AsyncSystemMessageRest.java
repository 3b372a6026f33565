// Stand-in for the platform class com.zalmevel.mc.api.async.AsyncSystemMessageRest: the message centre; it accepts a message with receivers, gives it an id and keeps it in process.
package com.zalmevel.mc.api.async;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.mc.api.entity.SendMessageEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.springframework.stereotype.Component;

@Component
public class AsyncSystemMessageRest {
    private final List<SendMessageEntity> sent = new CopyOnWriteArrayList<>();

    public WeaResult<Long> sendMsg(SendMessageEntity message) {
        if (message.getReceivers() == null || message.getReceivers().isEmpty()) {
            return WeaResult.fail("no receivers");
        }
        sent.add(message);
        return WeaResult.success(IdGenerator.generate());
    }

    /** The messages accepted so far, oldest first. */
    public List<SendMessageEntity> getSentMessages() {
        return new ArrayList<>(sent);
    }
}
