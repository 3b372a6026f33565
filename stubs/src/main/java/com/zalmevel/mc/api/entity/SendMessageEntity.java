// Stand-in for the platform class com.zalmevel.mc.api.entity.SendMessageEntity: one message to send (module, event, sender, receivers, links, title, entity, channels).
package com.zalmevel.mc.api.entity;

import java.util.List;
import java.util.Set;
import lombok.Data;

@Data
public class SendMessageEntity {
    private MessageModule module;
    private MessageEvent event;
    private UserEntity sender;
    private List<UserEntity> receivers;
    private String pcUrl;
    private String appUrl;
    private String title;
    private Entity entity;
    private Set<MessageChannelEnum> channels;
}
