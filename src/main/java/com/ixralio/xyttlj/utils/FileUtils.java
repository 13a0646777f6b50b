/*
 * Checks for files on local storage and removes them; deleteFile walks folders depth-first so each
 * folder is empty before it is removed.
 */
package com.ixralio.xyttlj.utils;

import java.io.File;

public class FileUtils {
	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	// 删除文件, 或整个文件夹
	public static void deleteFile(String path) {
		File file = new File(path);
		// listFiles is null for a plain file or a missing path, so only the delete below runs;
		// delete results are ignored.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f.getAbsolutePath());
			}
		}
		file.delete();
	}
}
