/*
 * Builds a Gson from a GsonBuilder left at its default settings, keeping Gson setup in one place.
 */
package com.evronia.yayagushi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    // 统一管理 Gson 的初始化方式
    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }
}
