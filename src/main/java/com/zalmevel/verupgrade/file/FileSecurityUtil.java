/*
 * Deletes a file or a whole directory tree, children first, because File.delete removes only empty
 * directories. It stops at the first child that fails and returns false, leaving the remaining
 * entries in place. The String overload returns false for a null or empty path.
 */
package com.zalmevel.verupgrade.file;

import java.io.File;

public class FileSecurityUtil {

    /**
     * 删除文件，可以是单个文件或文件夹
     * @param deleteFile 待删除的文件
     * @return 文件删除结果
     */
    public static boolean deleteFile(File deleteFile){
        if (deleteFile.isDirectory()){
            File[] files = deleteFile.listFiles();
            // listFiles gives null on an I/O error. In that case the directory itself is deleted
            // directly, which succeeds only if it is empty.
            if (files != null){
                for (File file : files){
                    boolean success = deleteFile(file);
                    if (!success)
                        return false;
                }
            }
        }
        return deleteFile.delete();
    }

    /**
     * 删除文件，可以是单个文件或文件夹
     * @param filePath 待删除的文件路径
     * @return 文件删除结果
     */
    public static boolean deleteFile(String filePath) {
        if(filePath == null || "".equals(filePath))
            return false;
        else
            return deleteFile(new File(filePath));
    }
}
