/*
 * Measures a path in bytes and converts the result to the unit asked for. getSize returns a file's
 * length, or for a directory the recursive sum over its entries. getFileOrFilesSize divides by
 * 1024 once for each unit step, and any sizeType that is not KB, MB or GB returns bytes.
 */
package com.melrenia.des.utils;

import java.io.File;

/**
 * Size of a file, or of a folder with everything in it, in the unit asked for.
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // The long total becomes a double, so the divisions below keep fractions: 1536 bytes in KB
        // gives 1.5.
        double size = getSize(new File(filePath));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024;
            case SIZETYPE_MB:
                return size / (1024 * 1024);
            case SIZETYPE_GB:
                // 1024 cubed is 1073741824, which still fits in an int.
                return size / (1024 * 1024 * 1024);
            default:
                return size;
        }
    }

    private static long getSize(File file) {
        // A missing path is not a directory, and File.length returns 0 for it.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        // listFiles gives null when the directory cannot be read, and such a directory then counts
        // as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getSize(child);
        }
        return size;
    }
}
