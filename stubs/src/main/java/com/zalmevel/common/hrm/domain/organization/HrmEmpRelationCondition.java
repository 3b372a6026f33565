// Stand-in for the platform class com.zalmevel.common.hrm.domain.organization.HrmEmpRelationCondition: which employees and which relation to query.
package com.zalmevel.common.hrm.domain.organization;

import com.zalmevel.common.hrm.domain.organization.style.HrmEmpRelationType;
import java.util.List;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class HrmEmpRelationCondition {
    private List<Long> ids;
    private boolean normalEmp;
    private String tenantKey;
    private HrmEmpRelationType relationType;
}
