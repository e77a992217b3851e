/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.zenrevik.analytics.cache;

public class CacheCategoryNames {
}
