/*
 * Runs one item's download when getProgress is subscribed. download prepares the item's folder and
 * names, skips the network when the final file already has bytes, fills a missing url from the
 * chapter detail, then streams the response into the .tmp file and renames it on success. Progress
 * goes both to the download database and to the subscriber, and complete sets the record to 5 and
 * ends the stream. Any exception marks the record 6; save is separate and only sets a record to 2.
 */
package com.evronia.yayagushi.download.function;

import com.evronia.lib.common.utils.StringUtil;
import com.evronia.yayagushi.download.db.DownloadDatabaseHelper;
import com.evronia.yayagushi.download.db.DownloadItem;
import com.evronia.yayagushi.download.entity.DownloadProgress;
import com.evronia.yayagushi.model.resource.ChapterDetailItem;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.Utils;
import com.zensaria.lib.arms.utils.DESUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Does the transfer of one download: fetches the item's url (for a chapter queued without one,
 * the path in its detail) into its temporary file (resuming from the bytes already there),
 * reports the progress, and moves the file into place when it is complete. The record in the
 * database follows: 2 while downloading, 5 when complete, 6 when failed.
 */
public class DownloadHelper {
    /**
     * One client is shared by every call of this helper, with 30-second connect and read timeouts;
     * a stalled read ends in an exception and so in status 6.
     */
    private final OkHttpClient client;

    public DownloadHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Marks the item's record as downloading; the record is taken by the mission id, so the item
     * written by the mission is updated rather than added again.
     */
    public void save(DownloadItem item) {
        item.setStatus(2);
        DownloadItem stored = DownloadDatabaseHelper.findItem(item.getMissionId());
        if (stored != null) {
            // Copying the stored auto_id gives the item the existing row's key before
            // saveItemAndNotify writes it.
            item.setAuto_id(stored.getAuto_id());
            DownloadDatabaseHelper.saveItemAndNotify(item);
        } else {
            DownloadDatabaseHelper.saveItem(item);
        }
    }

    /**
     * Downloads the item when subscribed; disposing stops the transfer and keeps the bytes so far.
     */
    public Observable<DownloadProgress> getProgress(final DownloadItem item) {
        // The observable is cold: each subscription runs download again, and the work blocks, so
        // the caller chooses the thread with subscribeOn.
        return Observable.create(new ObservableOnSubscribe<DownloadProgress>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadProgress> emitter) throws Exception {
                try {
                    download(item, emitter);
                } catch (Exception e) {
                    // Status 6 is written even after disposal, but onError is skipped then, since
                    // RxJava sends an error raised after disposal to its global handler.
                    DownloadDatabaseHelper.updateStatusByMissionId(item.getMissionId(), 6);
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    private void download(DownloadItem item, ObservableEmitter<DownloadProgress> emitter) throws Exception {
        // Must run first, because getDownloadFile reads the folder and encoded name that
        // prepareItem fills in for a record that lacks them.
        DownloadUtils.prepareItem(item);
        File file = DownloadUtils.getDownloadFile(item);
        File tempFile = DownloadUtils.getChapterFiles(file.getName(), file.getParent())[1];
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // A non-empty final file counts as done without any request, so a zero-length file is
        // downloaded again.
        if (file.exists() && file.length() > 0) {
            // 已下载完成
            complete(item, new DownloadProgress(file.length(), file.length()), emitter);
            return;
        }
        if (StringUtil.isEmptyOrNull(item.getUrl())) {
            // A chapter is queued without its path: it is looked up as the download missions do,
            // and a video's path is decrypted as the video player does.
            ChapterDetailItem detail = ServerFactory.getResourceServer().getChapterDetail2(item.getEntityId(), item.getChapterId(), 2, 257 + 16);
            if (detail == null) {
                throw new IOException("No chapter detail for " + item.getMissionId());
            }
            item.setUrl(item.getResourceFlag() == 2 ? DESUtil.decrypt(detail.audioPath, Utils.getEncryptedKey()) : detail.audioPath);
        }
        // The resume point is the number of bytes already in the temporary file; e.g. 1000 bytes
        // give the header bytes=1000-, and writing starts at offset 1000.
        long start = tempFile.exists() ? tempFile.length() : 0;
        Request.Builder builder = new Request.Builder().url(item.getUrl());
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        Response response = client.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + item.getUrl());
            }
            // Any success other than 206 is taken as the full body, so start drops to 0, and
            // setLength below truncates the stale temporary bytes.
            if (response.code() != 206) {
                // The server sent the whole file.
                start = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            // The total is start plus the body length, e.g. 1000 + 500 = 1500 on a 206; an unknown
            // length (-1) keeps the total at -1 until the loop ends.
            DownloadProgress progress = new DownloadProgress(start, length < 0 ? -1 : start + length);
            InputStream in = body.byteStream();
            RandomAccessFile out = new RandomAccessFile(tempFile, "rw");
            try {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                int read;
                // Starting at -1 makes the first chunk always report; after that the database and
                // the subscriber are updated only when getPercent changes, not on every read.
                int lastPercent = -1;
                // Disposal is checked before each read, so stopping leaves the bytes written so
                // far in the temporary file for the next resume.
                while (!emitter.isDisposed() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress = new DownloadProgress(progress.getDownloadedSize() + read, progress.getTotalSize());
                    if (progress.getPercent() != lastPercent) {
                        lastPercent = progress.getPercent();
                        DownloadDatabaseHelper.updateProgress(item.getMissionId(), progress);
                        emitter.onNext(progress);
                    }
                }
            } finally {
                DownloadUtils.closeQuietly(out);
                DownloadUtils.closeQuietly(in);
            }
            // A disposed transfer stops here with no rename and no status change, so the .tmp file
            // is resumed next time.
            if (emitter.isDisposed()) {
                return;
            }
            // With an unknown total, the downloaded size becomes the total, so the finished
            // progress reads e.g. 1500 of 1500.
            if (progress.getTotalSize() < 0) {
                progress = new DownloadProgress(progress.getDownloadedSize(), progress.getDownloadedSize());
            }
            if (!tempFile.renameTo(file)) {
                throw new IOException("Cannot move " + tempFile + " to " + file);
            }
            complete(item, progress, emitter);
        } finally {
            response.close();
        }
    }

    private void complete(DownloadItem item, DownloadProgress progress, ObservableEmitter<DownloadProgress> emitter) {
        // Used both for a file already in place and for a fresh transfer; the database is updated
        // even if the subscriber has gone, while onNext and onComplete reach only a live one.
        progress.finished = true;
        DownloadDatabaseHelper.updateProgress(item.getMissionId(), progress);
        DownloadDatabaseHelper.updateStatusByMissionId(item.getMissionId(), 5);
        item.setStatus(5);
        if (!emitter.isDisposed()) {
            emitter.onNext(progress);
            emitter.onComplete();
        }
    }
}
