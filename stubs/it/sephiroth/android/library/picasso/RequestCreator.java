// Stand-in for it.sephiroth.android.library.picasso.RequestCreator, a fork of Picasso that is not
// served here. Only the members StepBot calls; each wraps com.squareup.picasso.RequestCreator 2.5.2.
package it.sephiroth.android.library.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RequestCreator {

    /**
     * Picasso 2.5.2 holds a Target only weakly, and callers pass a Target they keep no reference
     * to, so each pending Target is held here until its load succeeds or fails.
     */
    private static final Set<com.squareup.picasso.Target> PENDING_TARGETS =
            Collections.synchronizedSet(new HashSet<com.squareup.picasso.Target>());

    private final com.squareup.picasso.RequestCreator request;
    private final boolean hasImage;

    RequestCreator(com.squareup.picasso.RequestCreator request, boolean hasImage) {
        this.request = request;
        this.hasImage = hasImage;
    }

    public RequestCreator noFade() {
        request.noFade();
        return this;
    }

    public RequestCreator resize(int targetWidth, int targetHeight) {
        request.resize(targetWidth, targetHeight);
        return this;
    }

    public RequestCreator centerCrop() {
        request.centerCrop();
        return this;
    }

    public RequestCreator centerInside() {
        request.centerInside();
        return this;
    }

    /** Picasso 2.5.2 takes only the bitmap config from the options (inPreferredConfig). */
    public RequestCreator withOptions(BitmapFactory.Options options) {
        if (options != null && options.inPreferredConfig != null) {
            request.config(options.inPreferredConfig);
        }
        return this;
    }

    public void into(ImageView target) {
        request.into(target);
    }

    public void into(final Target target) {
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        final com.squareup.picasso.Target wrapper = new com.squareup.picasso.Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                PENDING_TARGETS.remove(this);
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.of(from));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                PENDING_TARGETS.remove(this);
                target.onBitmapFailed(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                target.onPrepareLoad(placeHolderDrawable);
            }
        };
        // With no image to load, Picasso only calls onPrepareLoad, so nothing is left pending.
        if (hasImage) {
            PENDING_TARGETS.add(wrapper);
        }
        try {
            request.into(wrapper);
        } catch (RuntimeException e) {
            PENDING_TARGETS.remove(wrapper);
            throw e;
        }
    }
}
