/*
 * A single static field shared across the whole process; it is null until something assigns it.
 */
package com.evronia.yayagushi.utils;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * Keeps the customer service options given to Unicorn.init, so the UI customization can be
 * replaced on each open.
 */
public class YSFOptionsCache {
    public static YSFOptions ysfOptions;
}
