// Stand-in for it.sephiroth.android.library.picasso.Target, a fork of Picasso that is not served
// here. Receives a loaded bitmap; RequestCreator.into(Target) adapts it to com.squareup.picasso.Target.
package it.sephiroth.android.library.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface Target {

    void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
