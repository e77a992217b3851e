/*
 * Static helpers over java.io.File that check, make, empty and delete files and directories,
 * reporting failure as false or null rather than throwing. createFile and prepareDirectory build
 * on the making and emptying helpers, and every delete goes through the recursive
 * deleteFile(File).
 */
package com.zensaria.lib.arms.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件与目录操作
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Makes the directory and its parents; false when it is not there afterwards.
     */
    public static boolean createPath(String path) {
        File dir = new File(path);
        // mkdirs answers false for an existing directory, hence the isDirectory check first; a
        // plain file at path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The directory at path, made with its parents when missing.
     */
    public static File createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may name nothing on disk.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new empty file fileName in dir (made when missing); an existing file of that name is
     * replaced. Null when it cannot be created.
     */
    public static File createFile(String dir, String fileName) {
        File file = new File(createDir(dir), fileName);
        try {
            if (file.exists()) {
                // createNewFile answers false for a taken name, so the old file goes first; a
                // non-empty directory of that name survives the delete and null follows.
                file.delete();
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The directory exists and is empty afterwards.
     */
    public static void prepareDirectory(String path) {
        clearDir(path);
        createPath(path);
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void clearDir(String path) {
        File dir = new File(path);
        // Null when path is missing, not a directory or unreadable, leaving nothing to do.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first, because File.delete removes only empty directories.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deletePath(String path) {
        return deleteFile(path);
    }

    public static boolean deleteFiles(String path) {
        return deleteFile(path);
    }
}
