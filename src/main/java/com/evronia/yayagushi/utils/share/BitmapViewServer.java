/*
 * Turns an IBitmapView into a Bitmap through an RxJava pipeline configured with the nested Build
 * class. On subscription, on an io thread, it may override the xdpi of the inflater context's
 * display metrics, then asks the IBitmapView for a View. That View arrives through a ViewResult
 * wrapping the emitter. flatMap then measures and draws the View through BitmapViewCore. doFinally
 * runs after success, error or disposal: it restores the saved xdpi and calls release on the
 * IBitmapView. dpToPx converts point values through xdpi, so its results follow the override while
 * it is in effect.
 */
package com.evronia.yayagushi.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.evronia.yayagushi.MainApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BitmapViewServer {

    private IBitmapView bitmapView;
    private int width;
    private int height;
    private Bitmap.Config config;
    private LayoutInflater inflater;
    private boolean dpiEnabled = false;
    private int dpi = 0;
    /**
     * Holds the xdpi that applyDpi saved before overriding it. It stays 0 if nothing was saved,
     * and restoreDpiIfNeeded then restores nothing.
     */
    private float originalXdpi;

    private BitmapViewServer(Build builder) {
        this.bitmapView = Build.getBitmapView(builder);
        this.width = Build.getWidth(builder);
        this.height = Build.getHeight(builder);
        this.config = Build.getConfig(builder);
        this.inflater = Build.getInflater(builder);
        this.dpiEnabled = Build.isDpiEnabled(builder);
        this.dpi = Build.getDpi(builder);
    }

    /**
     * Every subscription repeats the whole sequence, including the xdpi change and the final
     * release.
     */
    public Observable<Bitmap> createObservable() {
        return Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(ObservableEmitter<View> emitter) throws Exception {
                ViewResult viewResult = new ViewResult(emitter);
                try {
                    // apply dpi
                    prepareDpi(BitmapViewServer.this);
                    // create view resource
                    renderInto(BitmapViewServer.this, viewResult);
                } catch (Exception e) {
                    // Exceptions from the dpi step or from inflation become an error through
                    // ViewResult, which ignores them if a result was already sent.
                    viewResult.fail(e.getMessage());
                }
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<View, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(final View view) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                        Bitmap bitmap = null;
                        Exception exception1 = null;
                        try {
                            // An exception thrown here becomes the cause of the error below; a
                            // null bitmap with no exception still becomes an error.
                            bitmap = captureBitmap(BitmapViewServer.this, view);
                        } catch (Exception exception) {
                            exception1 = exception;
                        }

                        // After disposal the rendered bitmap is simply not emitted.
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (null != bitmap) {
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new BitmapViewThrowable("view to bitmap failed", exception1));
                        }
                    }
                });
            }
        }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // Restoration runs only when dpi is enabled, the same condition under which
                // applyDpi saved the value.
                if (isDpiEnabled(BitmapViewServer.this)) {
                    restoreDpi(BitmapViewServer.this);
                }
                if (null != getBitmapView(BitmapViewServer.this)) {
                    getBitmapView(BitmapViewServer.this).release();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private static boolean isDpiEnabled(BitmapViewServer server) {
        return server.dpiEnabled;
    }

    private static void restoreDpi(BitmapViewServer server) {
        server.restoreDpiIfNeeded();
    }

    private static void prepareDpi(BitmapViewServer server) {
        server.applyDpi();
    }

    private static void renderInto(BitmapViewServer server, ViewResult viewResult) {
        server.dispatchResult(viewResult);
    }

    private static Bitmap captureBitmap(BitmapViewServer server, View view) {
        return server.renderView(view);
    }

    private Bitmap renderView(View view) {
        // A fixed size needs both width and height to be non-zero. With only withWidth set, the
        // view is drawn at its own bounds or, if it has none, at full screen size.
        if (width != 0 && height != 0) {
            return BitmapViewCore.createBitmapOfSize(view,
                    width,
                    height,
                    config);
        } else {
            return BitmapViewCore.createBitmap(view, config);
        }
    }

    private void applyDpi() {
        // The original xdpi is saved whenever dpi is enabled, even when width or dpi is not
        // positive and nothing is overridden.
        if (null != inflater && dpiEnabled) {
            // These metrics come from the inflater's context, which is the application by default,
            // and setXdpi writes into the returned object directly.
            DisplayMetrics displayMetrics = getDisplayMetrics2();
            originalXdpi = displayMetrics.xdpi;
            if (width > 0 && dpi > 0) {
                float targetXdpi = computeDpi();
                setXdpi(displayMetrics, targetXdpi);
            }
        }
    }

    private DisplayMetrics getDisplayMetrics2() {
        return inflater.getContext().getResources().getDisplayMetrics();
    }

    private void restoreDpiIfNeeded() {
        if (null == inflater || !dpiEnabled) {
            return;
        }
        if (originalXdpi <= 0) {
            return;
        }
        setXdpi(getDisplayMetrics2(), originalXdpi);
    }

    private void setXdpi(DisplayMetrics displayMetrics, float dpi) {
        displayMetrics.xdpi = dpi;
    }

    private float computeDpi() {
        // Sets xdpi so that width pixels equal dpi points, a point being xdpi/72 pixels: width
        // 1080 and dpi 300 give 1080 / 300 * 72 = 259.2.
        return width * 1f / dpi * 72.0F;
    }

    private static IBitmapView getBitmapView(BitmapViewServer server) {
        return server.bitmapView;
    }

    private void dispatchResult(ViewResult viewResult) {
        // Both are required; without them the first stage fails with this message and no view is
        // produced.
        if (null != inflater && null != bitmapView) {
            bitmapView.inflate2(inflater, viewResult);
        } else {
            viewResult.fail("view create failed,inflater is null or bitmapView is null");
        }
    }

    /**
     * Collects the settings. The defaults are zero width and height, RGB_565 pixels, an inflater
     * on the application instance, and dpi disabled.
     */
    public static class Build {
        private IBitmapView bitmapView;
        private int width = 0;
        private int height = 0;
        /**
         * RGB_565 has no alpha channel, so transparency in the view is not preserved in the
         * bitmap.
         */
        private Bitmap.Config config = Bitmap.Config.RGB_565;
        private LayoutInflater inflater = LayoutInflater.from(MainApplication.getInstance());
        private boolean dpiEnabled = false;
        private int dpi = 0;

        public Build(IBitmapView bitmapView) {
            this.bitmapView = bitmapView;
        }

        public static IBitmapView getBitmapView(Build builder) {
            return builder.bitmapView;
        }

        public static int getWidth(Build builder) {
            return builder.width;
        }

        public static int getHeight(Build builder) {
            return builder.height;
        }

        public static Bitmap.Config getConfig(Build builder) {
            return builder.config;
        }

        public static LayoutInflater getInflater(Build builder) {
            return builder.inflater;
        }

        public static boolean isDpiEnabled(Build builder) {
            return builder.dpiEnabled;
        }

        public static int getDpi(Build builder) {
            return builder.dpi;
        }

        /**
         * Each call creates a server holding the builder's current values; later builder changes
         * do not reach it.
         */
        public BitmapViewServer build() {
            return new BitmapViewServer(this);
        }

        public Build withHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * must require width > 0
         */
        public Build withDpi(boolean dpiEnabled, int dpi) {
            this.dpiEnabled = dpiEnabled;
            this.dpi = dpi;
            return this;
        }

        public Build withWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Passes the IBitmapView's outcome to the first stage's emitter. The synchronized methods and
     * the finished flag let only the first success or fail through, so any later call, such as a
     * fail after a success, is ignored.
     */
    public static class ViewResult {

        private ObservableEmitter<View> emitter;
        private boolean finished = false;

        private ViewResult(ObservableEmitter<View> emitter) {
            this.emitter = emitter;
        }

        public synchronized void success(View view) {
            if (finished) {
                return;
            }
            markFinished();
            // The call still counts as finished after disposal, so nothing is emitted later
            // either.
            if (emitter.isDisposed()) {
                return;
            }
            if (null == view) {
                // A null view becomes an error rather than an emission, since RxJava does not
                // accept null values.
                emitter.onError(new BitmapViewThrowable("view is null or create view failed"));
            } else {
                emitter.onNext(view);
                emitter.onComplete();
            }

        }

        public synchronized void fail(String message) {
            if (finished) {
                return;
            }
            markFinished();
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onError(new BitmapViewThrowable(message));
        }

        private void markFinished() {
            finished = true;
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        // Treats dpValue as points, which TypedValue converts as value * xdpi / 72. With xdpi
        // 259.2, an input of 300 gives 1080, and the added 0.5 rounds to the nearest integer
        // before truncation.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT,
                dpValue,
                context.getResources().getDisplayMetrics()) + 0.5F);
    }
}
