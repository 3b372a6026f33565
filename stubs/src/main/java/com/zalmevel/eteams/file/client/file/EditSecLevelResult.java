// Stand-in for the platform class com.zalmevel.eteams.file.client.file.EditSecLevelResult: one file whose secret level was changed.
package com.zalmevel.eteams.file.client.file;

import lombok.Data;

@Data
public class EditSecLevelResult {
    private Long fileId;
}
