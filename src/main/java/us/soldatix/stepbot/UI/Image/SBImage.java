/*
 * Static helpers with no shared state. Chained in order, cropScaleBitmap turns any source into an
 * exact-size bitmap, convertImageToCircle wraps it in SBCircleDrawable, and convertToBitmap
 * renders that drawable into a fresh transparent ARGB_8888 bitmap. The result is a round icon of
 * the requested size.
 */
package us.soldatix.stepbot.UI.Image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap helpers: the decode options for Picasso loads, and the steps that turn a player's avatar
 * into a round icon (crop and scale, clip to a circle, draw back into a bitmap).
 */
public class SBImage {

    /**
     * A new Options on each call. ARGB_8888 keeps the icons' transparent edges.
     */
    public static BitmapFactory.Options setBitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        return options;
    }

    /**
     * Crops the centre of the source to the width:height ratio and scales it to exactly width x
     * height. The result is always a new bitmap; the source is left as it is (it may be shared,
     * e.g. by Picasso's cache). Example: 100x60 to 40x40 takes the centre 60x60 and scales it down.
     */
    public static Bitmap cropScaleBitmap(Bitmap source, int width, int height) {
        if (source == null) {
            throw new IllegalArgumentException("No bitmap to crop.");
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Largest centred rectangle of the target's aspect ratio.
        int cropWidth = sourceWidth;
        int cropHeight = sourceHeight;
        // Compares the aspect ratios by cross-multiplying in long, so large sizes can't overflow
        // int. Example: 100x60 to 40x40 gives 4000 > 2400, so the source is wider: cropWidth =
        // round(60 * 40 / 40) = 60 and left = (100 - 60) / 2 = 20. Equal ratios take the else
        // branch and keep the full source.
        if ((long) sourceWidth * height > (long) sourceHeight * width) {
            // Math.max(1, ...) keeps at least one pixel when a very narrow target would round the
            // crop width down to zero; the line below does the same for height.
            cropWidth = Math.max(1, Math.round((float) sourceHeight * width / height));
        } else {
            cropHeight = Math.max(1, Math.round((float) sourceWidth * height / width));
        }
        // Integer halving leaves an odd leftover pixel on the right or bottom edge.
        int left = (sourceWidth - cropWidth) / 2;
        int top = (sourceHeight - cropHeight) / 2;

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Drawing from a source Rect into a destination Rect crops and scales in one step; the
        // filtering Paint smooths the scaling.
        canvas.drawBitmap(source,
                new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    public static SBCircleDrawable convertImageToCircle(Bitmap bitmap) {
        return new SBCircleDrawable(bitmap);
    }

    /**
     * Draws the drawable into a new, transparent width x height bitmap.
     */
    public static Bitmap convertToBitmap(SBCircleDrawable drawable, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // setBounds runs SBCircleDrawable.onBoundsChange, which fits the shader to width x height.
        // Drawing before this would use the old matrix.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }
}
