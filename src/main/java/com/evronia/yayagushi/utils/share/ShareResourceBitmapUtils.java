/*
 * Builds the Rx Observable that renders a share bitmap, either the ability variant or the plain
 * resource variant, by handing the matching bitmap view to a BitmapViewServer builder. Both
 * variants use the same width, dpi and height settings, so only the layout and the binding differ.
 */
package com.evronia.yayagushi.utils.share;

import android.graphics.Bitmap;

import com.evronia.yayagushi.model.resource.ResourceDetailSet;

import io.reactivex.Observable;

public class ShareResourceBitmapUtils {
    public static Observable<Bitmap> createAbilityShareBitmap(ResourceDetailSet resourceDetailSet) {
        final ShareAbilityBitmapView abilityBitmapView = new ShareAbilityBitmapView(resourceDetailSet);

        BitmapViewServer.Build b = new BitmapViewServer.Build(abilityBitmapView);
        b.withWidth(1080);
        b.withDpi(true, 360);
        b.withHeight(-2);

        return b.build().createObservable();
    }

    public static Observable<Bitmap> createResourceShareBitmap(ResourceDetailSet resourceDetailSet) {
        final ShareResourceBitmapView bitmapView = new ShareResourceBitmapView(resourceDetailSet);

        BitmapViewServer.Build b = new BitmapViewServer.Build(bitmapView);
        b.withWidth(1080);
        b.withDpi(true, 360);
        b.withHeight(-2);

        return b.build().createObservable();
    }
}
