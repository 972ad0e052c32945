/*
 * Releases a finished view tree's drawables, depth-first from a root. recycleMemory strips each
 * view's background and image and visits every child before emptying its group. For each image,
 * recycleIfOwned decides whether its bitmap may be recycled.
 */
package us.soldatix.stepbot.Memory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of a finished screen's images so they can be collected sooner. Called from onDestroy
 * with the layout root.
 */
public class SBMemory {

    /**
     * Walks the view tree from the given view. Every background and image drawable is unbound
     * (its callback cleared) and taken off its view. A bitmap is recycled only when nothing else
     * can hold it: a plain BitmapDrawable set with setImageBitmap around a mutable bitmap, which is
     * what the app draws itself (SBImage). Resource drawables and Picasso's drawables share their
     * bitmaps with caches, and those bitmaps are immutable or wrapped in Picasso's own drawable
     * class, so they are never recycled. Each ViewGroup is then emptied, except AdapterViews,
     * which do not support removeAllViews. A null view does nothing; the context is not needed.
     */
    public static void recycleMemory(View view, Context context) {
        if (view == null) {
            return;
        }

        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            // The callback is cleared first, so the drawable no longer refers back to the view;
            // removing it from the view drops the view's reference too.
            view.setBackground(null);
        }

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable image = imageView.getDrawable();
            if (image != null) {
                image.setCallback(null);
                imageView.setImageDrawable(null);
                // Recycling comes after the image is taken off the view, so the view never draws a
                // recycled bitmap.
                recycleIfOwned(image);
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are visited before removeAllViews; reversing the order would leave no
            // children for the loop to visit.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                recycleMemory(viewGroup.getChildAt(i), context);
            }
            if (!(viewGroup instanceof AdapterView)) {
                viewGroup.removeAllViews();
            }
        }
    }

    private static void recycleIfOwned(Drawable drawable) {
        // An exact class match: subclasses of BitmapDrawable are skipped even when they hold a
        // mutable bitmap.
        if (drawable.getClass() != BitmapDrawable.class) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // isRecycled guards against a bitmap that two views reach, which would otherwise be
        // recycled twice.
        if (bitmap != null && bitmap.isMutable() && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
