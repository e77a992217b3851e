/*
 * Draws a horizontally tiled home background that scrolls at one fifth of a RecyclerView's
 * horizontal offset. The constructor decodes the middle image into bgImageView and, unless
 * Cfg.isLionstoryBrand() is true, adds top and bottom images to frameLayout. It then queues a
 * measurement of the middle image's width, hooks the list's scroll events and blocks touches on
 * the scroll view. Each scroll step moves the HorizontalScrollView and appends another middle tile
 * to linearLayout when the visible edge nears the end of the loaded tiles.
 */
package com.evronia.yayagushi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.cfglib.Cfg;

public class HomeBgHelper {

    public Context context;
    public final FrameLayout frameLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout linearLayout;
    public final ImageView bgImageView;
    public final HorizontalScrollView scrollView;
    /**
     * Measured width of bgImageView, used as the width of every appended tile. It is 0 until the
     * posted measurement runs.
     */
    public int middleImageWidth;
    /**
     * Total width of background loaded so far. The measurement sets it to middleImageWidth, and it
     * grows by middleImageWidth for each appended tile.
     */
    public int bgOffset;
    /**
     * Sum of every dx the RecyclerView reports since the listener was added.
     */
    public int scrollOffset;

    public static class Builder {
        public Context context;
        public FrameLayout frameLayout;
        public RecyclerView recyclerView;
        public LinearLayout linearLayout;
        public ImageView imageView;
        public HorizontalScrollView scrollView;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setFrameLayout(FrameLayout frameLayout) {
            this.frameLayout = frameLayout;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setLinearLayout(LinearLayout llBg) {
            this.linearLayout = llBg;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setScrollView(HorizontalScrollView scrollView) {
            this.scrollView = scrollView;
            return this;
        }

        /**
         * The constructor wires everything at once, so bgImageView, recyclerView and scrollView
         * must be set before build. Appending tiles needs context and linearLayout, and adding
         * edge images needs context and frameLayout.
         */
        public HomeBgHelper build() {
            return new HomeBgHelper(context, frameLayout, recyclerView, linearLayout, imageView, scrollView);
        }
    }

    public HomeBgHelper(Context context, FrameLayout frameLayout,
                        RecyclerView recyclerView, LinearLayout linearLayout,
                        ImageView bgImageView, HorizontalScrollView scrollView) {
        this.context = context;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.linearLayout = linearLayout;
        this.bgImageView = bgImageView;
        this.scrollView = scrollView;

        loadMiddleBackground();
        addEdgeBackgrounds();
        postMeasureBgImage();  // 获得该 bg 的宽度
        setupScrollListener(); // scrollView 的滚动监听
        setupTouchBlocker();   // scrollView 的 touch 事件禁止
    }

    /**
     * 加载 bottom bg 和 top bg
     */
    public final void addEdgeBackgrounds() {
        if (!Cfg.isLionstoryBrand()) {
            addTopBackground();
            addBottomBackground();
        }
    }

    public final void postMeasureBgImage() {
        bgImageView.post(new Runnable() {
            @Override
            public void run() {
                if (bgImageView != null) // 这个宽度即使为 0 也需要缓存
                    middleImageWidth = bgImageView.getMeasuredWidth();
                bgOffset = middleImageWidth;
            }
        });
    }

    public final void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollX 累加
                scrollOffset += dx;
                // Integer division makes the background move at one fifth of the list's speed. For
                // example, scrollOffset 1500 gives scrollX 300, and offsets 0 to 4 give 0.
                final int scrollX = scrollOffset / 5;

                // 滚动接近已加载背景的末尾时追加一张图片
                if (scrollX > (bgOffset - scrollView.getWidth() - 300)) {
                    addMiddleBackground();
                } else {
                    // 当 bgOffset 小于等于屏幕宽度也要追加图片
                    if (bgOffset <= Utils.getScreenWidth(MainApplication.getInstance())) {
                        addMiddleBackground();
                    }
                }
                scrollView.setScrollX(scrollX);
            }
        });
    }

    public final void loadMiddleBackground() {
        // Sample size 4 keeps one pixel in four along each axis, which is a sixteenth of the
        // pixels.
        loadBitmapInto(R.drawable.middle_bg, 4, bgImageView);
    }

    public final void addMiddleBackground() {
        // 追加一张中间背景图
        ImageView bgIv = new ImageView(context);
        bgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each tile is as wide as the measured middle image and fills the layout's height. It is
        // appended at the end, so tiles run left to right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                middleImageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        bgIv.setLayoutParams(layoutParams);
        loadBitmapInto(R.drawable.middle_bg, 4, bgIv);
        linearLayout.addView(bgIv);
        bgOffset += middleImageWidth;
    }

    public final void addTopBackground() {
        // 添加 top bg
        ImageView topBgIv = new ImageView(context);
        topBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        topBgIv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        loadBitmapInto(R.drawable.top_bg, 1, topBgIv);
        frameLayout.addView(topBgIv);
    }

    public final void addBottomBackground() {
        // 添加 bottom bg
        ImageView bottomBgIv = new ImageView(context);
        bottomBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins this image to the bottom edge, while the top image keeps FrameLayout's default
        // top-start gravity.
        layoutParams.gravity = Gravity.BOTTOM;
        bottomBgIv.setLayoutParams(layoutParams);
        loadBitmapInto(R.drawable.bottom_bg, 1, bottomBgIv);
        frameLayout.addView(bottomBgIv);
    }

    public final void loadBitmapInto(int resId, final int inSampleSize, ImageView imageView) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // The first pass reads only the image size into opts and allocates no pixels. The second
        // pass decodes the sampled bitmap in RGB_565, two bytes per pixel with no alpha. Each call
        // decodes the resource again.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), resId, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), resId, opts);
        imageView.setImageBitmap(bitmap);
    }

    // 禁止 ScrollView 的 touch 事件
    public final void setupTouchBlocker() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the scroll position changes only through
                // setScrollX in the scroll listener.
                return true;
            }
        });
    }

    public void clearContext() {
        // addMiddleBackground reads this field, so no tiles should be appended after it is
        // cleared.
        context = null;
    }
}
