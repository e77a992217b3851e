/*
 * Keeps per-user API call records under baseDir + userDir + "/api" and formats each call as one
 * pipe-separated entry ending in ";". On release it uploads each file in that directory and
 * deletes only the files whose upload returns 0.
 */
package com.evronia.yayagushi.statistics.apitrack;

import android.text.TextUtils;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.yayagushi.statistics.BaseRecordHelper;
import com.evronia.yayagushi.statistics.usertrack.UserTrackUploadHelper;

import java.io.File;
import java.util.HashSet;

public class ApiTrackHelper extends BaseRecordHelper {

    public String recordDir;
    public HashSet<String> urlSet;

    public ApiTrackHelper(String userDir, String baseDir) {
        super();
        // No separator is inserted between baseDir and userDir, so baseDir must supply its own.
        recordDir = baseDir + userDir + File.separator + "api";
        initUrlSet();
    }

    @Override
    public String getDirectory() {
        return recordDir;
    }

    @Override
    public void onRelease() {
        File directory = new File(recordDir);
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    int result = UserTrackUploadHelper.uploadTrackFile("api", file.getAbsolutePath());
                    // Any non-zero result leaves the file on disk for the next release.
                    if (result == 0) {
                        FileUtil.deleteFile(file);
                    }
                }
            }
        }
    }

    public String buildRecordLine(String requestHash, String query, String domain, long time, int speed, int httpCode, int bizCode) {
        // Example: ("ab", "x", "h", t, 120, 200, 0) gives "ab|x|h|" + toRelativeSeconds(t) +
        // "|120|200|0;".
        return requestHash + "|" + query + "|" + domain + "|" + toRelativeSeconds(time) + "|" + speed + "|" + httpCode + "|" + bizCode + ";";
    }

    // 从URL中截取出 PATH 部分的值
    public String extractUrlPath(String url) {
        if (TextUtils.isEmpty(url)) return null;
        String path = "";
        int pathStart = url.indexOf('/', 8);
        if (pathStart >= 0) {
            path = url.substring(pathStart);
            int end = path.indexOf("?");
            if (end > 0) {
                path = path.substring(0, end);
            }
        }
        return path;
    }

    /**
     * 初始化url列表
     */
    public final void initUrlSet() {
        urlSet = new HashSet<>();
    }

    public boolean containsUrl(String url) {
        return !TextUtils.isEmpty(url) && urlSet.contains(url);
    }
}
