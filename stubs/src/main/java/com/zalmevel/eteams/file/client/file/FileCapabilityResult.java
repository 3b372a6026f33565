// Stand-in for the platform class com.zalmevel.eteams.file.client.file.FileCapabilityResult: the id of the file the converter stored.
package com.zalmevel.eteams.file.client.file;

import lombok.Data;

@Data
public class FileCapabilityResult {
    private String targetFileId;
}
