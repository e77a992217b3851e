/*
 * A mutable launch request built by chained calls. It holds either a page type for the JumpUtils
 * table or an explicit target class, plus optional transition animation ids and a Bundle of
 * extras. start and startForResult hand it to JumpUtils for dispatch.
 */
package com.evronia.yayagushi.pt;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class ParameterValue {
    public Class targetClass;
    public int enterAnim;
    public int exitAnim;
    /**
     * -1 means no page type, which makes JumpUtils launch targetClass instead.
     */
    public int pageType = -1;
    public Bundle extras;

    public Class getTargetClass() {
        return targetClass;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public int getPageType() {
        return pageType;
    }

    public ParameterValue(int pageType) {
        this.pageType = pageType;
        extras = new Bundle();
        // The type is always copied into the extras, so the target screen can tell apart types
        // that share one activity.
        extras.putInt("publish_type", pageType);
    }

    public ParameterValue() {
        extras = new Bundle();
    }

    public void start(Context context) {
        // Request code 0 makes JumpUtils do a plain start with no result.
        startForResult(context, 0);
    }

    public void startForResult(Context context, int requestCode) {
        JumpUtils.getInstance().dispatchWithInterceptor(context, this, requestCode, extras);
    }

    public ParameterValue putBoolean(@Nullable String key, boolean b) {
        extras.putBoolean(key, b);
        return this;
    }

    public ParameterValue setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public ParameterValue putInt2(@Nullable String key, int i) {
        extras.putInt(key, i);
        return this;
    }

    public ParameterValue putLong(@Nullable String key, long l) {
        extras.putLong(key, l);
        return this;
    }

    public ParameterValue putParcelable(@Nullable String key, Parcelable parcelable) {
        extras.putParcelable(key, parcelable);
        return this;
    }

    public ParameterValue putString(@Nullable String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public ParameterValue setAnimations(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }
}
