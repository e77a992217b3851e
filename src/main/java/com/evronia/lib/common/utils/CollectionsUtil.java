/*
 * Null-tolerant emptiness check for any Collection, so callers need no separate null test.
 */
package com.evronia.lib.common.utils;

import java.util.Collection;

/**
 * 集合判断
 */
public class CollectionsUtil {

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
