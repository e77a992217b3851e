/*
 * Produces bitmaps in two ways: by encoding text into a QR code image with ZXing, and by fetching
 * an image through Fresco's pipeline into a standalone Bitmap delivered to a ResultCallback. The
 * QR path is synchronous and returns null when the encoder fails. The image path is asynchronous
 * and passes null to the callback on failure or when no bitmap could be taken.
 */
package com.evronia.yayagushi.utils.share;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.evronia.yayagushi.utils.Utils;

import java.util.Hashtable;

public class LoadBitmap {
	/**
	 * Created once, so every loadImage call shares its thread pools.
	 */
	private static final DefaultExecutorSupplier EXECUTOR_SUPPLIER = new DefaultExecutorSupplier(2);

	public interface ResultCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	//编码二维码
	public static Bitmap encodeQrCode(String url, int destWidth, int destHeight) {
		// Uses a margin of 10; the final size follows encodeQrCodeWithMargin rather than destWidth
		// and destHeight alone.
		return encodeQrCodeWithMargin(url, destWidth, destHeight, 10);
	}

	/**
	 * Encodes once at the requested size, then re-encodes using matrix.getEnclosingRectangle() read as x, y, width,
	 * height. The final size is that width and height plus minMargin on each side: 200 wide with
	 * margin 10 becomes 220. It can therefore differ from dstWidth x dstHeight.
	 */
	public static Bitmap encodeQrCodeWithMargin(String url, int dstWidth, int dstHeight, int minMargin) {
		Bitmap bitmap = null;
		MultiFormatWriter writer = new MultiFormatWriter();
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// A zero margin lets the first encode's enclosing rectangle measure the code itself,
			// and the second encode sizes around it.
			hints.put(EncodeHintType.MARGIN, "0");
			BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, dstWidth, dstHeight,
					hints);
			int[] rectangle = matrix.getEnclosingRectangle();
			// A matrix with no set bits has no rectangle, and the first encode is then used
			// unchanged.
			if(rectangle != null){
				int width = rectangle[2];
				int height = rectangle[3];
				int leftX = rectangle[0];
				int topY = rectangle[1];
				// Re-encodes at the code's own extent plus minMargin on both sides, with the
				// margin hint still 0, so the encoder lays the code out within that size.
				matrix = writer.encode(url,BarcodeFormat.QR_CODE,width + 2 * minMargin,height + 2 * minMargin,hints);
			}
			BarcodeEncoder encoder = new BarcodeEncoder();
			bitmap = encoder.createBitmap(matrix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	//加载图片
	public static void loadImage(@NonNull String urlStr, @NonNull final ResultCallback callback) {
		// Decoding only the preview frame reduces an animated image to a single still bitmap.
		ImageDecodeOptionsBuilder decodeOptionsBuilder = ImageDecodeOptions.newBuilder();
		decodeOptionsBuilder.setDecodeAllFrames(false);
		decodeOptionsBuilder.setDecodePreviewFrame(true);
		ImageDecodeOptions decodeOptions = decodeOptionsBuilder.build();

		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Utils.parseUriOrEmpty(urlStr));
		builder.setImageDecodeOptions(decodeOptions);
		builder.setProgressiveRenderingEnabled(false);
		// Asks the pipeline to decode at about 300x300 pixels, so the bitmap can be smaller than
		// the source image.
		builder.setResizeOptions(new ResizeOptions(300,300));
		ImageRequest request = builder.build();
		DataSource<CloseableReference<CloseableImage>> closeableImageDataSource =
				Fresco.getImagePipeline().fetchDecodedImage(request, null);
		BaseDataSubscriber<CloseableReference<CloseableImage>> dataSubscriber =
				new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
					@Override
					public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
						// Failures report null, so callers must handle a null bitmap.
						callback.onBitmapLoaded(null);
					}

					@Override
					public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
						CloseableReference<CloseableImage> image = null;
						image = dataSource.getResult();
						Bitmap bitmap = null;
						if (image != null) {
							try {
								CloseableImage ci = image.get();
								// Static images give their bitmap and animated ones give their
								// preview frame; any other image type leaves bitmap null.
								if (ci instanceof CloseableBitmap) {
									CloseableBitmap jpegImage = (CloseableBitmap) ci;
									bitmap = jpegImage.getUnderlyingBitmap();
								} else if (ci instanceof CloseableAnimatedImage) {
									CloseableAnimatedImage gifImage = (CloseableAnimatedImage) ci;
									AnimatedImageResult animatedImageResult = gifImage.getImageResult();
									if (animatedImageResult != null) {
										CloseableReference<Bitmap> bitmapReference = animatedImageResult.getPreviewBitmap();
										if(bitmapReference != null){
											bitmap = bitmapReference.get();
										}
									}
								}
								if (bitmap != null) {
									// The pipeline's bitmap belongs to the reference closed in
									// finally, so an immutable copy is made before closing, and
									// the callback receives only the copy.
									bitmap = bitmap.copy(bitmap.getConfig(), false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								CloseableReference.closeSafely(image);
							}
						}
						// Runs on the executor's background thread, including when bitmap is null
						// because the result was empty or extraction threw.
						callback.onBitmapLoaded(bitmap);

					}
				};
		// Uses a shared DefaultExecutorSupplier, and the subscriber callbacks run on
		// its background executor.
		closeableImageDataSource.subscribe(dataSubscriber,EXECUTOR_SUPPLIER.forBackgroundTasks());
	}
}
