// Stand-in for it.sephiroth.android.library.picasso.Picasso, a fork of Picasso that is not served
// here. Only the members StepBot calls; the work is handed to com.squareup.picasso 2.5.2.
package it.sephiroth.android.library.picasso;

import android.content.Context;

public class Picasso {

    /** Where a loaded image came from. */
    public enum LoadedFrom {
        MEMORY, DISK, NETWORK;

        static LoadedFrom of(com.squareup.picasso.Picasso.LoadedFrom from) {
            return from == null ? null : valueOf(from.name());
        }
    }

    private static volatile Picasso singleton;

    private final com.squareup.picasso.Picasso picasso;

    private Picasso(com.squareup.picasso.Picasso picasso) {
        this.picasso = picasso;
    }

    public static Picasso with(Context context) {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new Picasso(com.squareup.picasso.Picasso.with(context));
                }
            }
        }
        return singleton;
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(picasso.load(resourceId), true);
    }

    /** A null path loads nothing: an ImageView target is cleared, a Target gets onPrepareLoad. */
    public RequestCreator load(String path) {
        return new RequestCreator(picasso.load(path), path != null);
    }
}
