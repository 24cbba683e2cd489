/*
 * Empties a directory tree of files while leaving the directories themselves in place.
 */
package com.ellezo.signvisa.util;

import java.io.File;

public final class FileUtils {

    /**
     * 删除目录下面的所有文件
     *
     * @param path 路径
     * @return 是否包含子目录
     */
    public static boolean deleteFilesInDir(String path) {
        File file = new File(path);
        // A missing path or a plain file returns false, and nothing is deleted.
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        // This becomes true once any subdirectory is met. For a folder holding a.txt and
        // sub/b.txt, both files are deleted, sub stays, and the result is true.
        boolean needCount = false;
        String[] file_pathStr = file.list();
        for (int i = 0; i < file_pathStr.length; i++) {
            File file_path;
            if (!path.endsWith(File.separator)) {
                file_path = new File(path + File.separator + file_pathStr[i]);
            } else {
                file_path = new File(path + file_pathStr[i]);
            }
            if (file_path.isFile()) {
                file_path.delete();
            }
            if (file_path.isDirectory()) {
                deleteFilesInDir(path + "/" + file_pathStr[i]);
                needCount = true;
            }
        }
        return needCount;
    }
}
