// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.data.EBDataReqDto: one record to save, main values and detail rows per sub-form id.
package com.zalmevel.ebuilder.form.client.entity.data;

import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
public class EBDataReqDto {
    private List<EBDataReqDetailDto> mainDatas;
    private Map<Long, List<List<EBDataReqDetailDto>>> detailDatas;
}
