/*
 * Thin wrappers around the prompt-tone DAO that each check first that the database is open.
 * Inserts and deletes also require enough free storage, and the lookup returns null when the
 * database is closed.
 */
package com.evronia.yayagushi.db.helper;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.BaseAppData;
import com.evronia.yayagushi.db.entity.PromptTone;
import com.evronia.yayagushi.utils.Utils;

import java.util.List;

public class PromptToneDatabaseHelper {
    public static void savePromptTone(PromptTone promptTone) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        if (appData.isOpen() && Utils.isDataStorageEnough()) {
            appData.getPromptToneDao().insert(promptTone);
        }
    }

    public static void savePromptTones(List<PromptTone> promptTones) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        if (appData.isOpen() && Utils.isDataStorageEnough()) {
            appData.getPromptToneDao().insertAll(promptTones);
        }
    }

    public static PromptTone getPromptTone(long id, int toneType) {
        PromptTone promptTone = null;
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        if (appData.isOpen()) {
            // Looks the tone up by entity id and tone type together; a closed database gives null
            // without a query.
            promptTone = appData.getPromptToneDao().getByEntityIdAndType(id, toneType);
        }
        return promptTone;
    }

    public static void deletePromptTone(PromptTone promptTone) {
        BaseAppData appData = BaseAppData.getInstance(
                MainApplication.getInstance());
        // Here deletion also waits for enough storage, unlike the listen-record and play-queue
        // helpers, so on low storage the row stays.
        if (appData.isOpen() && Utils.isDataStorageEnough()) {
            appData.getPromptToneDao().delete(promptTone);
        }
    }
}
