/*
 * Keeps one shared instance that loads the bundled font from assets, and offers a static helper
 * that applies a typeface across a view tree. A caller gets the instance, calls getTypeFace and
 * passes the result with a root view to setTypeFaceOnAll. That method recurses through every
 * ViewGroup and sets the typeface on each TextView it reaches.
 */
package us.soldatix.stepbot.UI.Font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SBFont {

    /**
     * Set only through getInstance, so it always holds an application context.
     */
    private final Context context;

    private static SBFont instance;

    private SBFont(Context context){
        this.context = context;
    }

    /**
     * The first caller's application context is kept for as long as the instance lives, and later contexts are
     * ignored. The lock ensures that concurrent first calls create only one instance.
     */
    public static SBFont getInstance(Context context){
        synchronized (SBFont.class) {
            if (instance == null) {
                instance = new SBFont(context.getApplicationContext());
            }
            return instance;
        }
    }

    public Typeface getTypeFace(){
        // Each call loads a new Typeface from the asset, and nothing is cached.
        return Typeface.createFromAsset(context.getResources().getAssets(), "fonts/visitor1.ttf");
    }

    public static void setTypeFaceOnAll(Typeface typeface, View view) {

        // A null typeface or view makes the call do nothing.
        if (typeface != null && view != null) {

            // TextView subclasses such as Button and EditText also match, so they get the typeface
            // too.
            if (view instanceof TextView) {

                final TextView textView = (TextView) view;
                textView.setTypeface(typeface);

            } else if (view instanceof ViewGroup) {

                final ViewGroup viewGroup = (ViewGroup) view;
                final int childCount = viewGroup.getChildCount();

                // Recursion goes as deep as the view tree, and views that are neither TextView nor
                // ViewGroup are skipped.
                for (int currentChildIndex = 0; currentChildIndex < childCount; currentChildIndex++) {

                    View child = viewGroup.getChildAt(currentChildIndex);

                    setTypeFaceOnAll(typeface, child);
                }
            }
        }
    }
}
