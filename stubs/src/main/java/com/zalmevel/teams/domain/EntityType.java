// Stand-in for the platform enum com.zalmevel.teams.domain.EntityType: the module an object belongs to.
package com.zalmevel.teams.domain;

public enum EntityType {
    document
}
