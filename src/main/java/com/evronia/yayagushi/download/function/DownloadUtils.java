/*
 * Static helpers with no state of their own, shared by the download code. They build the string
 * ids that key missions and their processors, compose the bracketed user keys stored in
 * account_user_id, and derive a record's folder, file and temporary file. They also create one
 * replaying event processor per mission, in a map the caller owns. prepareItem must run before
 * getDownloadFile on a record whose folder or encoded name is still empty.
 */
package com.evronia.yayagushi.download.function;

import com.evronia.lib.common.utils.LogUtil;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.encrypt.EncryptUtils;
import com.evronia.yayagushi.download.entity.DownloadEvent;
import com.evronia.yayagushi.utils.AccountHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers of the download queue: mission ids, the account keys kept in account_user_id, the
 * folders and files of a download, and the event processors of the missions.
 */
public class DownloadUtils {
    private static final String TAG = "download";

    /**
     * 下载的用户标识不含真实账号时（未登录）所用的用户ID
     */
    private static final long GUEST_USER_ID = 0L;

    public static void log(String message) {
        // Every message goes out at one fixed level under the download tag.
        LogUtil.log(3, TAG, message);
    }

    public static String format(String pattern, Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    /**
     * Null is ignored, and an IOException on close is logged and swallowed, so this can sit in a
     * finally block without hiding the first exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                log(e.toString());
            }
        }
    }

    /**
     * Null and already disposed values are skipped.
     */
    public static void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * One processor per mission, kept in the map. It replays the last event to a new observer, so
     * a screen opened later still gets the current state.
     */
    public static FlowableProcessor<DownloadEvent> getOrCreateProcessor(String missionId, Map<String, FlowableProcessor<DownloadEvent>> processors) {
        FlowableProcessor<DownloadEvent> processor = processors.get(missionId);
        if (processor == null) {
            // toSerialized lets several threads emit into one processor without overlapping onNext
            // calls.
            processor = BehaviorProcessor.<DownloadEvent>create().toSerialized();
            processors.put(missionId, processor);
        }
        return processor;
    }

    /**
     * 整个资源（绘本、互动绘本）的下载任务ID：资源ID
     */
    public static String buildMissionId(long resourceId) {
        return String.valueOf(resourceId);
    }

    /**
     * 单个章节的下载任务ID：资源ID_章节ID
     */
    public static String buildMissionId(long resourceId, long chapterId) {
        // E.g. resource 12 with chapter 34 gives 12_34, while the whole resource 12 is just 12, so
        // the two forms never collide.
        return resourceId + "_" + chapterId;
    }

    /**
     * The key of one user inside account_user_id, e.g. "[1024]"; the brackets keep "[12]" from
     * matching inside "[1234]".
     */
    public static String getUserKey(long userId) {
        return "[" + userId + "]";
    }

    /**
     * 当前用户的标识
     */
    public static String getAccountUserId() {
        return getUserKey(AccountHelper.getUserId());
    }

    public static long getGuestUserId() {
        return GUEST_USER_ID;
    }

    /**
     * 未登录时下载所属的标识
     */
    public static String getDefaultAccountUserId() {
        // Always [0], since the guest id is 0.
        return getUserKey(GUEST_USER_ID);
    }

    /**
     * Adds a user to the users a download belongs to.
     */
    public static String appendAccountUserId(String accountUserId, long userId) {
        String userKey = getUserKey(userId);
        // Null or empty input gives the key alone; otherwise the key is appended with no check for
        // a duplicate, e.g. [0] and 1024 give [0][1024], and [1024] and 1024 give [1024][1024].
        if (StringUtil.isEmptyOrNull(accountUserId)) {
            return userKey;
        }
        return accountUserId + userKey;
    }

    /**
     * 音频的下载目录
     */
    public static String getDefaultDirPath(String entityName) {
        // Plain concatenation with no separator added, so the configured folder must end with one
        // for entityName to land inside it.
        return Cfg.audioDir + entityName;
    }

    /**
     * 互动绘本的下载目录
     */
    public static String getInteractionDirPath(String entityName) {
        return Cfg.interactDir + entityName;
    }

    /**
     * 视频的下载目录
     */
    public static String getResourceDirPath(String entityName) {
        return Cfg.videoDir + entityName;
    }

    /**
     * The file of a download and its temporary file, which holds the bytes until the download is
     * complete.
     */
    public static File[] getChapterFiles(String saveName, String savePath) {
        // Index 0 is the final file and index 1 the .tmp file beside it, e.g. a.mp3 and a.mp3.tmp
        // in the same folder.
        return new File[]{new File(savePath, saveName), new File(savePath, saveName + ".tmp")};
    }

    /**
     * The downloaded file of an item (for an interaction book, its zip). Encrypted items are saved
     * under the encoded chapter name.
     */
    public static File getDownloadFile(DownloadItem item) {
        // Must match the name chosen when the download was saved, or an existing file will not be
        // found.
        String saveName = item.getEncrypt() == 1 ? item.getEncryptChapterName() : item.getChapterName();
        return getChapterFiles(saveName, item.getFileDirPath())[0];
    }

    /**
     * 互动绘本解压后的目录
     */
    public static File getUnzipDir(DownloadItem item) {
        return new File(item.getFileDirPath(), "resource");
    }

    /**
     * Fills in the encoded name and the folder of a record that has none yet, as a mission would
     * set them.
     */
    public static void prepareItem(DownloadItem item) {
        // Only empty values are filled, so a record that already has a name or folder keeps it,
        // and calling this twice changes nothing.
        if (item.getEncrypt() == 1 && StringUtil.isEmptyOrNull(item.getEncryptChapterName())) {
            item.setEncryptChapterName(EncryptUtils.encodeValue(item.getChapterName()));
        }
        if (StringUtil.isEmptyOrNull(item.getFileDirPath())) {
            String entityName = EncryptUtils.encodeValue(item.getEntityName());
            // The folder follows the resource flag: 0 audio, 1 interaction book, 2 video; any
            // other flag leaves the folder empty.
            switch (item.getResourceFlag()) {
                case 0:
                    item.setFileDirPath(getDefaultDirPath(entityName));
                    break;
                case 1:
                    item.setFileDirPath(getInteractionDirPath(entityName));
                    break;
                case 2:
                    item.setFileDirPath(getResourceDirPath(entityName));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 确保下载目录存在
     */
    public static void checkDownloadDir() {
        // Missing folders are created with their parents; a failure is only logged, so later
        // writes into that folder can still fail.
        for (String dir : new String[]{Cfg.audioDir, Cfg.videoDir, Cfg.interactDir}) {
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                log("mkdirs failed: " + dir);
            }
        }
    }
}
