// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeReqDto: a request to insert or update module records (header, operation, data).
package com.zalmevel.ebuilder.form.client.entity.data;

import java.util.List;
import lombok.Data;

@Data
public class EBDataChangeReqDto {
    private EBDataReqHeader header;
    private EBDataReqOperation operation;
    private List<EBDataReqDto> datas;
}
