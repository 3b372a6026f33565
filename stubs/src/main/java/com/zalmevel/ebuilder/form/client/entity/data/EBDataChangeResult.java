// Stand-in for the platform class com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeResult: outcome of a data change (status, saved record ids, message).
package com.zalmevel.ebuilder.form.client.entity.data;

import java.util.List;
import lombok.Data;

@Data
public class EBDataChangeResult {
    private Boolean status;
    private List<String> dataIds;
    private String message;
}
