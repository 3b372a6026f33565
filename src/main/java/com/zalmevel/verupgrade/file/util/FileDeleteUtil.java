/*
 * Deletes files and directory trees on disk, working depth-first and reporting success as a
 * boolean. Each path-based overload rejects a null or empty path, then delegates to its File
 * overload.
 */
package com.zalmevel.verupgrade.file.util;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FileDeleteUtil {


	private static final Logger log = LoggerFactory.getLogger(FileDeleteUtil.class);

	/**删除文件夹*/
	public boolean deleteFolder(String filepath) {
		if (filepath == null || filepath.isEmpty()) {
			return false;
		}
		File file = new File(filepath);
		return deleteFolder(file);

	}

	/**删除文件夹*/
	public boolean deleteFolder(File file) {
		// Only an existing directory is deleted here; a plain file or missing path returns false
		// without touching anything.
		if(!file.exists()) {
			return false;
		}
		if(!file.isDirectory()) {
			return false;
		}
		return deleteFile(file);
	}
	/**遍历文件夹*/
	private void delFile(File file) {
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				delFile(f);
			}
		}
		file.delete();
	}

	/**删除文件*/
	public boolean deleteFile(String filepath) {
		if (filepath == null || filepath.isEmpty()) {
			return false;
		}
		File file = new File(filepath);
		return deleteFile(file);

	}

	/**遍历文件夹*/
	public boolean deleteFile(File deleteFile) {
		// Children are deleted before their parent, because a non-empty directory cannot be
		// removed.
		if (deleteFile.isDirectory()) {
			File[] files = deleteFile.listFiles();
			// listFiles returns null when the directory cannot be listed; the children are then
			// skipped and the final delete of the still-populated directory returns false.
			if (files != null) {
				for (File file : files) {
					boolean success = deleteFile(file);
					// Stops at the first failure, so children deleted earlier stay deleted and the
					// remaining ones are left in place.
					if (!success) {
						// 删除失败，直接返回 false
						return false;
					}
				}
			}
		}
		return deleteFile.delete();
	}

	/**
	 * 根据文件ID删除，不做任何处理
	 *
	 * @return 始终为 false
	 **/
	public boolean deleteByfileid(String fileid) {
		return false;
	}
}
