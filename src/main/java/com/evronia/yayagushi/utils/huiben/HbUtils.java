/*
 * Supplies the md5 keys used for cache entries and a one-time migration of the picture directory.
 * migrateOldCovers runs until a preference flag is stored. It first deletes top-level entries of
 * Cfg.pictureDir whose names match no pre-downloaded id. It then walks what remains and moves each
 * .jpg file into the disk cache under md5 of its base name, deleting the source after a successful
 * write.
 */
package com.evronia.yayagushi.utils.huiben;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

public class HbUtils {
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF avoids sign extension, and single digits get a leading 0, so byte
            // -1 gives "ff" and byte 10 gives "0a": two lowercase characters per byte.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String md5(String key) {
        String ret;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII keys depends
            // on that charset; key must be non-null.
            messageDigest.update(key.getBytes());
            ret = bytesToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the key falls back to its decimal hashCode, which is a
            // shorter string of a different form.
            ret = String.valueOf(key.hashCode());
        }
        return ret;
    }

    public static void deleteOrphanFiles() {
        File dir = new File(Cfg.pictureDir);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                HashSet<String> loadedIds = DownloadDatabaseHelper.loadPreDownloadEntityIds();
                // Directory names are compared with the id strings, which matches getBookDir
                // naming each book folder by its id.
                if (loadedIds != null && loadedIds.size() > 0) {
                    for (File file : files) {
                        if (file != null && !loadedIds.contains(file.getName())) {
                            FileUtil.deleteFiles(file.getAbsolutePath());
                        }
                    }
                } else {
                    // When there are no pre-downloaded ids at all, every entry under the picture
                    // directory is deleted.
                    for (File file : files) {
                        if (file != null) {
                            FileUtil.deleteFiles(file.getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    public static void migrateOldCovers() {
        PreferencesUtil mPref = PreferencesUtil.getInstance(MainApplication.getInstance());
        boolean isEncryptedFinished = mPref.getBooleanOr("hb_old_cover_encrypt_finished", false);
        if (!isEncryptedFinished) {
            // 清理不在下载记录中的绘本目录
            deleteOrphanFiles();
            // 将旧的封面图片转存到缓存中
            File rootFile = new File(Cfg.pictureDir + File.separator);
            // Exceptions for single files are caught inside encryptCoverFiles, so the flag below
            // is set even if some covers were not moved.
            encryptCoverFiles(rootFile);
            // 标记为已执行，后续不再执行该操作
            mPref.putBoolean2("hb_old_cover_encrypt_finished", true);
        }
    }

    public static void encryptCoverFiles(File rootFile) {
        File[] files = rootFile.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // cover、audio
                encryptCoverFiles(file);
            } else {
                // 封面文件：文件名包含 .jpg
                String fileName = file.getName();
                // Any name containing .jpg matches, and the key is the text before the first
                // ".jpg"; for example, "345.jpg" gives key "345", which is stored as md5("345") in
                // the same folder.
                if (fileName.contains(".jpg")) {
                    String key = fileName.substring(0, fileName.indexOf(".jpg"));
                    FileInputStream in = null;
                    ByteArrayOutputStream out = null;
                    try {
                        in = new FileInputStream(file);
                        // The whole file is read into memory before the cache write, and the
                        // source is deleted only if reading and writing both finish without an
                        // exception.
                        out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        // 文件读取成功
                        HbCacheUtil.getInstance().getDiskCache().writeEntry(file.getParentFile(), HbUtils.md5(key), out.toByteArray());
                        // 转换成功后将源文件删除
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
