// Stand-in for the platform class com.zalmevel.eteams.file.client.file.FileData: a downloaded file, its record and its content as a stream.
package com.zalmevel.eteams.file.client.file;

import java.io.InputStream;
import lombok.Data;

@Data
public class FileData {
    private FileObj fileObj;
    private InputStream inputStream;
}
