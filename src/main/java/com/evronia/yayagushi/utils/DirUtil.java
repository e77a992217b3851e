/*
 * Creates the app's storage folders from the paths held in Cfg, but only while the external
 * storage state is MEDIA_MOUNTED. In any other state nothing is created.
 */
package com.evronia.yayagushi.utils;

import android.os.Environment;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.yayagushi.cfglib.Cfg;

/**
 * 路径工具类
 */

public class DirUtil {

    public static void createAppDirectories() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The .nomedia entry goes under dataRoot. Android's media scanner skips folders
            // containing one.
            FileUtil.createPath(Cfg.dataRoot + "/.nomedia");
            FileUtil.createPath(Cfg.picDir);
            FileUtil.createPath(Cfg.audioDir);
            FileUtil.createPath(Cfg.videoDir);
            FileUtil.createPath(Cfg.pictureDir);
            FileUtil.createPath(Cfg.interactDir);
            FileUtil.createPath(Cfg.clickVoiceDir);
            FileUtil.createPath(Cfg.logoDir);
            FileUtil.createPath(Cfg.imageDir);
        }
    }
}
