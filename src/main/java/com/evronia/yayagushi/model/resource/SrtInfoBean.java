/*
 * Subtitle data holding Chinese and English text, each with a per-word timing list.
 */
package com.evronia.yayagushi.model.resource;

import java.io.Serializable;
import java.util.List;

public class SrtInfoBean implements Serializable {

    public String content;
    public String englishContent;
    public List<WordListBean> englishWordList;
    public List<WordListBean> wordList;

    /**
     * One timed word; the int beginTime and endTime bracket it, as in the sample where 6816
     * precedes 6903.
     */
    public static class WordListBean {
        /**
         * beginTime : 6816
         * endTime : 6903
         * word : write
         */

        public int beginTime;
        public int endTime;
        public String word;
    }
}
