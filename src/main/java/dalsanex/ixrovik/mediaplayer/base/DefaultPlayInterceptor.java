package dalsanex.ixrovik.mediaplayer.base;

import dalsanex.ixrovik.mediaplayer.MediaPlayerSetting;
import dalsanex.ixrovik.mediaplayer.core.InterceptorCallback;
import dalsanex.ixrovik.mediaplayer.core.PlayInterceptor;
import dalsanex.ixrovik.mediaplayer.core.PrePlayInterceptor;

import java.util.List;

/**
 * 播放拦截的的实现类
 */
public class DefaultPlayInterceptor implements PlayInterceptor {

    @Override
    public <T> void interceptor(MusicItem<T> musicItem, final InterceptorCallback callback) {
        // A null item ends at onError without running any PrePlayInterceptor.
        if (musicItem == null) {
            callback.onError("DefaultPlayInterceptor interceptor方法中musicItem为null");
            return;
        }
        // A fresh chain per call, so position starts at 0. The second argument is ignored; the
        // constructor's callback receives the result.
        new DefaultPrePlayInterceptor(callback).intercept(musicItem, null);
    }

    /**
     * Passes itself as the callback to each PrePlayInterceptor in turn. onAccepted advances the
     * chain, while onRejected and onError end it at once through the outer callback.
     */
    public static class DefaultPrePlayInterceptor implements PrePlayInterceptor, InterceptorCallback {

        public InterceptorCallback callback;
        public int position = 0; // 当前拦截器的位置

        public DefaultPrePlayInterceptor(InterceptorCallback callback) {
            this.callback = callback;
        }

        @Override
        public <T> void intercept(MusicItem<T> musicItem, final InterceptorCallback callback) {
            List<PrePlayInterceptor> interceptors = MediaPlayerSetting.peekInstance().getInterceptors();
            if (interceptors == null || interceptors.isEmpty()) {
                // 如果没有拦截, 那么直接执行外面的callback
                this.callback.onAccepted(musicItem);
                return;
            }
            // 交给当前位置的拦截器处理
            interceptors.get(position).intercept(musicItem, this);
        }

        @Override
        public void onAccepted(MusicItem musicItem) {
            // 成功拦截, 切换下个拦截器
            List<PrePlayInterceptor> interceptors = MediaPlayerSetting.peekInstance().getInterceptors();
            // With three interceptors, position goes 0, 1, 2. The third success makes it 3, equal
            // to the size, and the outer onAccepted runs.
            if (++position < interceptors.size()) {
                interceptors.get(position).intercept(musicItem, this);
            } else {
                // 拦截成功回调
                callback.onAccepted(musicItem);
            }
        }

        @Override
        public void onRejected(MusicItem musicItem) {
            // 拦截失败, 直接退出
            callback.onRejected(musicItem);

        }

        @Override
        public void onError(String errorMsg) {
            callback.onError(errorMsg);
        }

    }

}
