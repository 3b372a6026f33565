// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.right.AddShareDto: a share to add to one record (to whom, which right, from where).
package com.zalmevel.ebuilder.form.client.service.right;

import com.zalmevel.ebuilder.form.common.utils.OrgType;
import java.util.List;
import lombok.Data;

@Data
public class AddShareDto {
    private Long dataId;
    private Long objId;
    private OrgType orgType;
    private List<Long> orgIds;
    private Integer relation;
    private Integer containExtra;
    private String rightType;
    private String shareSource;
}
