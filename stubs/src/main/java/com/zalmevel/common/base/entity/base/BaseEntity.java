// Stand-in for the platform class com.zalmevel.common.base.entity.base.BaseEntity: the id every platform entity carries.
package com.zalmevel.common.base.entity.base;

import lombok.Data;

@Data
public class BaseEntity {
    private Long id;
}
