/*
 * Two-level read-only holder. InteractionFile wraps one FileInfoBean, whose getters expose the
 * path, md5, size and creation time that a downloaded package is checked against.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;

/**
 * The interaction (Cocos) package of a picture book: where its file lies, its md5, size and the
 * time it was made, against which a downloaded copy is checked.
 */
public class InteractionFile implements Serializable {
    private static final long serialVersionUID = 1826370417093528817L;

    /**
     * Stays null unless filled from outside, so getFileInfo() can return null and callers must
     * check it before using the bean.
     */
    private FileInfoBean fileInfo;

    public FileInfoBean getFileInfo() {
        return fileInfo;
    }

    public static class FileInfoBean implements Serializable {
        private static final long serialVersionUID = -4902368165930927446L;

        // 加密的文件地址
        private String filePath;
        private String fileMd5;
        /**
         * Both longs read 0 when absent, so a size of 0 cannot be told apart from a missing value.
         */
        private long fileSize;
        private long createTime;

        public String getFilePath() {
            return filePath;
        }

        public String getFileMd5() {
            return fileMd5;
        }

        public long getFileSize() {
            return fileSize;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
