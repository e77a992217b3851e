/*
 * Thin static pass-throughs to the download picture DAO of the shared BaseAppData instance. Unlike
 * the advert and JSON cache helpers, none of them checks isDatabaseReady or free storage, so every
 * call goes straight to the DAO.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.DownloadPictureItem;

import java.util.List;

/**
 * 图片下载store类
 */
public class DownloadPictureDatabaseHelper {
    public static void deletePictures(List<Long> pictureIds) {
        BaseAppData.getInstance(MainApplication.getInstance()).getDownloadPictureDao().deleteByIds(pictureIds);
    }

    public static void removePicturesByState(int state) {
        BaseAppData.getInstance(MainApplication.getInstance()).getDownloadPictureDao().deleteByType(state);
    }

    /**
     * Saves through insert, so whether an existing row with the same key is replaced depends on
     * the DAO's conflict setting.
     */
    public static void updatePicture(DownloadPictureItem pictureItem) {
        BaseAppData.getInstance(MainApplication.getInstance()).getDownloadPictureDao().insert(pictureItem);
    }

    public static DownloadPictureItem getPicture(long id) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadPictureDao().getById(id);
    }

    /**
     * Matches on the owning entity id, not on the picture's own id as getPicture does, and can
     * return several rows.
     */
    public static List<DownloadPictureItem> getPicturesById(long id) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadPictureDao().getByEntityId(id);
    }

    public static List<DownloadPictureItem> getPicturesByState(int state) {
        return BaseAppData.getInstance(MainApplication.getInstance()).getDownloadPictureDao().getByType(state);
    }

    public static void updatePictureState(int state, List<Long> pictureIds) {
        BaseAppData.getInstance(MainApplication.getInstance()).getDownloadPictureDao().updateTypeByIds(state, pictureIds);
    }
}
