/*
 * Runtime method marker read by MediaPlayAspect: the first value names an asset sound, and an
 * optional "true" or "false" chooses the check that gates it.
 */
package com.evronia.yayagushi.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MediaPlayApply {
    /**
     * 需要播放的 资源音频名称，两个参数：参数一：资源音频文件名称；参数二：是否是点击音效，true点击音效，false，非点击音效
     */
    String[] value();
}
