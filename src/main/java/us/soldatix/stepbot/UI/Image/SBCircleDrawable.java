/*
 * Paints a bitmap as a circle by filling a shape with a shader instead of clipping the canvas. The
 * constructor wraps the bitmap in a clamped BitmapShader set on an anti-aliased, filtering Paint.
 * onBoundsChange rewrites the shader's matrix to fit the current bounds, and draw fills the
 * largest centred circle with that paint. Bounds must therefore be set before draw for the image
 * to line up. Alpha and colour filter go onto the same paint.
 */
package us.soldatix.stepbot.UI.Image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap clipped to the largest circle that fits its bounds. The bitmap is scaled to fill
 * the bounds (cropping the longer side equally on both ends), and everything outside the circle is
 * transparent.
 */
public class SBCircleDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint;
    private final BitmapShader shader;
    private final Matrix shaderMatrix = new Matrix();

    public SBCircleDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Math.max picks the scale that covers both sides, so the shorter side fills the bounds
        // and the longer one overflows. Example: 100x100 bounds and a 200x100 bitmap give max(0.5,
        // 1.0) = 1.0, and dx = 0 + (100 - 200) / 2 = -50 crops 50 px from each side.
        float scale = Math.max((float) bounds.width() / bitmap.getWidth(),
                (float) bounds.height() / bitmap.getHeight());
        float dx = bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f;
        float dy = bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f;
        // setScale comes before postTranslate, so the shift is applied after scaling and dx, dy
        // are in bounds pixels rather than bitmap pixels.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the shorter side keeps the circle inside non-square bounds. The corners are never
        // painted, and getOpacity reports TRANSLUCENT to match.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
