/*
 * Stores custom events for one user under baseDir + userDir + "/event", serializing each
 * EventParam with Gson as JSON followed by a comma. On release it uploads each file in that
 * directory and deletes those whose upload returns 0.
 */
package com.evronia.yayagushi.statistics.customevent;

import com.google.gson.Gson;
import com.zensaria.lib.arms.utils.FileUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.contanst.EventParam;
import com.evronia.yayagushi.statistics.BaseRecordHelper;

import java.io.File;

public class CustomEventHelper extends BaseRecordHelper {

    public String recordDir;
    public Gson gson = new Gson();

    public CustomEventHelper(String userDir, String baseDir) {
        super();
        recordDir = baseDir + userDir + File.separator + "event";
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
                    int result = CustomEventRecordUploadHelper.uploadEventFile(file.getAbsolutePath());
                    // A non-zero result keeps the file so the next release can try again.
                    if (result == 0) {
                        FileUtil.deleteFile(file);
                    }
                }
            }
        }
    }

    public String serializeEvent(EventParam eventParam) {
        String result;
        if (eventParam == null) {
            return null;
        }
        String param = gson.toJson(eventParam);
        if (!StringUtil.isEmptyOrNull(param)) {
            // The trailing comma lets stored entries sit end to end; readEventFile later drops the
            // final comma and wraps the whole text in brackets to form a JSON array.
            result = param + ",";
        } else {
            result = null;
        }
        return result;
    }
}
