/*
 * Appends text records to a rotating set of numbered files inside a directory that a subclass
 * supplies. write drops empty input, and on Android M and later it writes only when
 * external-storage write permission is granted. writeLine opens a file lazily and moves to the
 * next number once the current file passes maxFileSize; resolveFilePath picks that file and trims
 * the oldest one. release closes the stream and then runs the subclass hook, and the next write
 * opens a file again.
 */
package com.evronia.yayagushi.statistics;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public abstract class BaseRecordHelper {

    /**
     * Defaults to 40 KiB (40960 bytes); setMaxFileSize ignores zero or negative sizes, so the
     * limit only ever holds a positive value.
     */
    public long maxFileSize = 40 * 1024;
    public File currentFile;
    public FileOutputStream outputStream;

    public void setMaxFileSize(long maxSize) {
        if (maxSize > 0) {
            maxFileSize = maxSize;
        }
    }

    public void release() {
        closeStream();
        onRelease();
    }

    public void write(String record) {
        if (StringUtil.isEmptyOrNull(record)) {
            return;
        }

        // Before Android M no runtime check exists; from M on, records are dropped silently while
        // write permission is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            writeLine(record);
        } else {
            int writePermissionCheck = MainApplication.getInstance().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermissionCheck == PackageManager.PERMISSION_GRANTED) {
                writeLine(record);
            }
        }
    }

    public final void writeLine(String record) {
        try {
            if (null == outputStream) {
                // The first write after creation or release reuses the latest file if it is still
                // below the limit, otherwise it starts the next number.
                openOutputFile(false);
            } else {
                // Size is checked before the write, so a file can exceed maxFileSize by up to one
                // record.
                if (currentFile.length() > maxFileSize) {
                    outputStream.flush();
                    outputStream.close();
                    outputStream = null;
                    //超过限制大小，打开下一个文件
                    openOutputFile(true);
                }
            }
            // openOutputFile swallows its errors and leaves the stream null, in which case this
            // record is lost.
            if (null != outputStream) {
                // Uses the platform default charset and adds no separator, so callers must end
                // each record themselves.
                outputStream.write(record.getBytes());
            }
        } catch (IOException e) {//不应该出现
            e.printStackTrace();
        }
    }

    /**
     * 关闭流并释放资源
     */
    public final void closeStream() {
        try {
            if (null != outputStream) {
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建文件路径
     *
     * @param newFile 是否需要新建一个文件，否则使用上一次最近的一个文件
     * @return 文件路径
     */
    public final String resolveFilePath(boolean newFile) {
        File dir = FileUtil.createDir(getDirectory());
        String[] files = dir.list();
        int count = files == null ? 0 : files.length;
        // An empty or unreadable directory starts the sequence at file 1.
        if (count == 0) {
            //如果没有任何记录文件，则新建一个 原目录名/1
            return dir.getAbsolutePath() + "/" + 1;
        } else {
            //已有文件时，判断最近的一个文件当前大小是否超过限制，超过则新建一个 原目录名/(最近文件名+1)
            Arrays.sort(files, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Orders by length and then lexically, so numeric names sort numerically: 9
                    // comes before 10, and the last entry is the highest number.
                    return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
                }
            });
            File latest = new File(dir, files[files.length - 1]);
            // A new file is chosen when the latest one is full or the caller asked to roll over.
            if (latest.length() >= maxFileSize || newFile) {
                int fileName = 0;
                try {
                    // If the latest name is not a number, fileName stays 0 and the new file is
                    // named 1.
                    fileName = Integer.parseInt(latest.getName());
                } catch (NumberFormatException e) {
                    //请求新文件而当前文件名字不规范，创建1
                    e.printStackTrace();
                }
                fileName++;
                // With files 1 to 5 present, file 1 is deleted and 6 is returned, which keeps five
                // files on disk.
                if (count >= 5) {//记录文件数量达到限制，删除最老的一个文件，以免浪费空间
                    FileUtil.deleteFile(new File(dir, files[0]));
                }
                return dir.getAbsolutePath() + File.separatorChar + fileName;
            } else {
                //直接返回原目录名/文件名
                return latest.getAbsolutePath();
            }
        }

    }

    public final void openOutputFile(boolean newFile) {
        try {
            String newAPath = resolveFilePath(newFile);
            currentFile = new File(newAPath);
            // Opens in append mode, so reusing the latest file keeps its earlier records.
            outputStream = new FileOutputStream(currentFile, true);
        } catch (Exception e) {//不应该出现
            e.printStackTrace();
        }
    }

    /**
     * 获取文件所在目录
     *
     * @return 文件所在目录
     */
    public abstract String getDirectory();

    /**
     * 释放资源
     */
    public abstract void onRelease();

    /**
     * 将毫秒时间戳转成秒，使用2016-08-01 00:00 (UTC+8)作为零点
     *
     * @param timestamp 毫秒时间戳
     * @return 相对秒数
     */
    public long toRelativeSeconds(long timestamp) {
        final long BASE_SECONDS_2016_8_1 = 1469980800L;//2016-08-01 00:00:00 UTC+8
        // Integer division drops the milliseconds; for example, 1469980801500 gives 1469980801 −
        // 1469980800 = 1.
        return (timestamp / 1000) - BASE_SECONDS_2016_8_1;
    }
}
