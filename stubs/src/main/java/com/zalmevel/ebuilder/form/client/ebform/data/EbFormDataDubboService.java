// Stand-in for the platform class com.zalmevel.ebuilder.form.client.ebform.data.EbFormDataDubboService: creates empty module records (through the data save of RemoteSimpleDataService).
package com.zalmevel.ebuilder.form.client.ebform.data;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeReqDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeResult;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqDetailDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqHeader;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqOperation;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqOperationInfo;
import com.zalmevel.ebuilder.form.client.service.data.RemoteSimpleDataService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EbFormDataDubboService {
    @Autowired
    private RemoteSimpleDataService remoteSimpleDataService;

    /** Creates an empty record of the module with creator as its creator and returns its id. */
    public Long addEmptyData(long objId, SimpleEmployee creator) {
        EBDataChangeReqDto req = new EBDataChangeReqDto();
        String tenantKey = creator != null && creator.getTenantKey() != null ? creator.getTenantKey() : HrmContextUtil.getCurrentTenantKey();
        req.setHeader(new EBDataReqHeader(String.valueOf(objId), creator == null || creator.getEmployeeId() == null ? "" : String.valueOf(creator.getEmployeeId()), tenantKey));
        EBDataReqOperation operation = new EBDataReqOperation();
        EBDataReqOperationInfo mainData = new EBDataReqOperationInfo();
        mainData.setNeedAdd(true);
        operation.setMainData(mainData);
        req.setOperation(operation);
        EBDataReqDto data = new EBDataReqDto();
        List<EBDataReqDetailDto> mainDatas = new ArrayList<>();
        mainDatas.add(new EBDataReqDetailDto("id", "-1"));
        data.setMainDatas(mainDatas);
        req.setDatas(Collections.singletonList(data));
        EBDataChangeResult result = remoteSimpleDataService.updateFormData(req);
        if (!Boolean.TRUE.equals(result.getStatus())) {
            throw new IllegalStateException(result.getMessage());
        }
        return Long.valueOf(result.getDataIds().get(0));
    }
}
