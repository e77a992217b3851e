/*
 * Maps int type codes to Interceptor objects in one static SparseArray that every caller shares; a
 * type with no entry yields null.
 */
package com.evronia.yayagushi.pt.interceptor;

import android.util.SparseArray;

public class InterceptorManager {
    public static SparseArray<Interceptor> interceptors = new SparseArray<>();
    public static InterceptorManager instance = new InterceptorManager();

    public static InterceptorManager getInstance() {
        return instance;
    }

    public Interceptor getInterceptor(int type) {
        return interceptors.get(type);
    }
}
