package com.elnoria.hschefu.shop.util;

import java.io.File;
import java.io.IOException;

/** Files for photos. */
public class FileUtil {
    /** A new empty file in dir named prefix + time + suffix. */
    public static File createFile(File dir, String prefix, String suffix) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, prefix + "_" + System.currentTimeMillis() + suffix);
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException("can't create " + file, e);
        }
        return file;
    }
}
