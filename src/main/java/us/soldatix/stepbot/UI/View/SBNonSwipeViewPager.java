/*
 * Gates ViewPager's touch handling on one boolean flag. Both touch overrides hand the event to
 * ViewPager only while the flag is true, and return false otherwise.
 */
package us.soldatix.stepbot.UI.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off. With paging disabled, touches are neither taken
 * nor intercepted, so the pages' own buttons still work, and setCurrentItem still moves pages.
 * Paging starts enabled.
 */
public class SBNonSwipeViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public SBNonSwipeViewPager(Context context) {
        super(context);
    }

    public SBNonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: while disabled, super is never called, so ViewPager never sees the event
        // and cannot start a drag.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means the pager never takes the gesture from its children.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
