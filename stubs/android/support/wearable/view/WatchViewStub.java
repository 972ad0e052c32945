// Stand-in for android.support.wearable.view.WatchViewStub from the Android Wear support library,
// which is not served here. Only the members StepBot calls. A FrameLayout that inflates the layout
// named by its app:rectLayout (or app:roundLayout) attribute into itself, then tells its listener.
// This machine's screens are not round, so the rect layout is used whenever it is given.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import us.soldatix.stepbot.R;

/**
 * Picks the layout from its attributes alone and never looks at the screen's shape, whereas the
 * library's WatchViewStub inflates roundLayout on a round screen and rectLayout on a rectangular
 * one.
 */
public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private final int rectLayout;
    private final int roundLayout;
    private OnLayoutInflatedListener listener;
    private boolean inflated;

    public WatchViewStub(Context context) {
        this(context, null);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchViewStub(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WatchViewStub, defStyle, 0);
        try {
            rectLayout = a.getResourceId(R.styleable.WatchViewStub_rectLayout, 0);
            roundLayout = a.getResourceId(R.styleable.WatchViewStub_roundLayout, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Called at once when the layout has already been inflated, otherwise after the inflation.
     */
    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (inflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        inflateLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        inflateLayout();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void inflateLayout() {
        if (inflated) {
            return;
        }
        int layout = rectLayout != 0 ? rectLayout : roundLayout;
        if (layout == 0) {
            throw new IllegalStateException("WatchViewStub needs a rectLayout or roundLayout attribute");
        }
        inflated = true;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}
