/*
 * Builds delimited track records for a user's page folder and, on release, uploads each file found
 * there, deleting only those whose upload returns status 0. buildTrackRecord shares lastTrackId
 * and lastRecordTime across calls to drop quick repeats.
 */
package com.evronia.yayagushi.statistics.usertrack;

import android.util.Log;

import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.statistics.BaseRecordHelper;

import java.io.File;
import java.util.Arrays;

public class UserTrackHelper extends BaseRecordHelper {

    public long lastRecordTime;
    public String lastTrackId;
    public String pageDir;

    public UserTrackHelper(String uid, String dir) {
        // dir is joined to uid with no separator, so it must already end in one; "/data/" and uid
        // "7" give "/data/7/page".
        this.pageDir = dir + uid + File.separator + "page";
    }

    @Override
    public void onRelease() {
        File file = new File(pageDir);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File file1 : files) {
                    // Any status other than 0, including the 1 returned for a failed upload,
                    // leaves the file on disk for a later release.
                    if (UserTrackUploadHelper.uploadTrackFile("path", file1.getAbsolutePath()) == 0) {
                        FileUtil.deleteFile(file1);
                    }
                }
            }
        }
    }

    @Override
    public String getDirectory() {
        return pageDir;
    }

    public String buildTrackRecord(String trackId, String trackClass, Object... params) {
        if (StringUtil.isEmptyOrNull(trackId)) {
            return null;
        }
        long curTime = System.currentTimeMillis();
        //400ms内重复记录下一面
        if (!trackId.equals(lastTrackId) || (curTime - lastRecordTime) >= 400) {
            lastTrackId = trackId;
            lastRecordTime = curTime;
        } else {
            LogUtil.print(Log.DEBUG, null, "startRecordTrack 400ms内重复记录下一面↓这条没记录 trackId = " + trackId + " | param = "
                    + (params != null ? Arrays.toString(params) : ""));
            return null;
        }

        // The result reads trackId|time|params; with the params joined by underscores.
        StringBuilder sb = new StringBuilder();
        //trackId
        sb.append(trackId);
        sb.append("|");
        //time
        sb.append(toRelativeSeconds(System.currentTimeMillis()));
        sb.append("|");

        //data
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (params[i] == null) {
                    continue;
                }
                // The separator follows the index, not what was written, so (null, 5) yields "_5"
                // and (3, null, 5) yields "3_5".
                if (i != 0) {
                    sb.append("_");
                }
                sb.append(params[i].toString());
            }
        }

        sb.append(";");

        LogUtil.print(Log.ERROR, null, "track_class = " + trackClass + " | trackId = " + trackId
                + " | param = " + (params != null ? Arrays.toString(params) : ""));
        return sb.toString();
    }
}
