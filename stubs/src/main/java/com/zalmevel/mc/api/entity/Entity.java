// Stand-in for the platform class com.zalmevel.mc.api.entity.Entity: the business object a message links to (id, module, name, links and how they open).
package com.zalmevel.mc.api.entity;

import lombok.Data;

@Data
public class Entity {
    private String id;
    private String module;
    private String name;
    private String h5Url;
    private int h5LinkeType;
    private String pcUrl;
    private int pcLinkeType;
}
