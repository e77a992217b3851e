/*
 * A marker interface that groups three serializable key-value holders differing in how many fields
 * they carry: key and value; key and value with a hidden flag; and key, label and value with an
 * index. Since all three implement QYInfo, they can share one list, and callers test the concrete
 * class to reach the extra fields.
 */
package com.evronia.yayagushi.model.qiyu;

import java.io.Serializable;

public interface QYInfo {

    /**
     * The index is stored as given; nothing here checks its range or that it is unique.
     */
    class FourParams implements QYInfo, Serializable {
        private static final long serialVersionUID = 8957384565424565957L;

        public int index;
        public String key;
        public String label;
        public String value;

        public FourParams(int index, String key, String label, String value) {
            this.index = index;
            this.key = key;
            this.label = label;
            this.value = value;
        }
    }

    class TwoParams implements QYInfo, Serializable {
        private static final long serialVersionUID = -374851459428522297L;

        public String key;
        public String value;

        public TwoParams(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    class ThreeParams implements QYInfo, Serializable {

        private static final long serialVersionUID = 7321566525169682689L;

        public String key;
        /**
         * 用来判断value值是否隐藏
         */
        public boolean hidden;
        public String value;

        /**
         * The arguments come in the order key, value, hidden, which differs from the order the
         * fields are declared in.
         */
        public ThreeParams(String key, String value, boolean hidden) {
            this.key = key;
            this.value = value;
            this.hidden = hidden;
        }
    }
}
