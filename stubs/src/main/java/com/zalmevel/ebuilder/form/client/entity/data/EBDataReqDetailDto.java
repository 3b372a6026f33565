// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.data.EBDataReqDetailDto: one field value (data key and content).
package com.zalmevel.ebuilder.form.client.entity.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EBDataReqDetailDto {
    private String dataKey;
    private String content;
}
