/*
 * Groups three marker annotations for chapter, collect and code types; with SOURCE retention they
 * are dropped at compile time and declare no members.
 */
package com.evronia.yayagushi.contanst;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OpType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChapterType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CollectType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CodeType {
    }
}
