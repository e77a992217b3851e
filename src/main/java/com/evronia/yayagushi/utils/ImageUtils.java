/*
 * Writes images either to DCIM/Camera on external storage, named "yaya_" plus the current time in
 * milliseconds and ".jpg", or to Cfg.downloadDir under a given name. Bitmaps go through
 * saveBitmapToFile, which replaces any existing file and writes JPEG at quality 100. Files meant
 * for the gallery are announced with a media-scanner broadcast. copyImageToCameraDir instead
 * copies the source file's bytes unchanged.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.evronia.yayagushi.cfglib.Cfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    public static boolean copyImageToCameraDir(Context context, String sourcePath) {
        File dcimDir = new File(Environment.getExternalStorageDirectory() +
                File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera");
        if (!dcimDir.exists()) {// 如果目标文件夹不存在，则创建
            dcimDir.mkdirs();
        }

        File srcFile = new File(sourcePath);
        File dstImg = new File(dcimDir, "yaya_"+System.currentTimeMillis()+".jpg");

        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean success = true;
        try {
            inputStream = new FileInputStream(srcFile);
            // Opening either stream can throw, for example on a missing source file or a folder
            // that could not be created. The catch then makes the method return false.
            outputStream = new FileOutputStream(dstImg);
            byte[] bytes = new byte[1024];
            int redCount;

            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((redCount = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, redCount);
            }
            // 发送广播通知系统相册有新图片文件
            Uri data = Uri.parse("file://" + dstImg.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other. Close failures do not change the result.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public static File saveBitmapToCameraDir(Context context, Bitmap bitmap) {
        File dcimDir = new File(Environment.getExternalStorageDirectory() +
                File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera");
        if (!dcimDir.exists()) {// 如果目标文件夹不存在，则创建
            dcimDir.mkdirs();
        }

        String path = dcimDir.getAbsolutePath() + File.separator + "yaya_"+System.currentTimeMillis()+".jpg";
        // The returned File is non-null even if writing failed, so it does not signal success.
        File dstFile = saveBitmapToFile(context, true, path, bitmap);
        return dstFile;
    }

    public static File saveBitmapToFile(Context context, boolean notifyGallery,
                                         String path, Bitmap bitmap) {
        FileOutputStream outputStream = null;
        File file = null;
        try {
            file = new File(path);
            // Any existing file at path is deleted first, so the save replaces it.
            if (file.exists())
                file.delete();
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and the bitmap itself is left unchanged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            if (notifyGallery) {
                // 通知系统相册有新图片文件
                Uri data = Uri.parse("file://" + file.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static File saveBitmapToAppDir(Context context, String fileName, Bitmap bitmap) {
        File targetFile = null;

        File imageFile = new File(Cfg.downloadDir);
        if (!imageFile.exists()) {// 检查目标文件夹是否存在，不存在则创建
            imageFile.mkdirs();
        }
        // fileName has no extension, so "cover" becomes <downloadDir>/cover.jpg. No gallery
        // broadcast is sent for this folder.
        String imagePath = imageFile.getAbsolutePath() + File.separator + fileName + ".jpg";
        targetFile = saveBitmapToFile(context, false, imagePath, bitmap);

        return targetFile;
    }

}
