// Stand-in for the platform class com.zalmevel.eteams.file.client.param.FileCovertParam: the type to convert a file to.
package com.zalmevel.eteams.file.client.param;

import lombok.Data;

@Data
public class FileCovertParam {
    private String targetType;
}
