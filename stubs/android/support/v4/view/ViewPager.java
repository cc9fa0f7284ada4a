// Stand-in for ViewPager of the Android support library (android.support.v4.view): shows one
// page of its adapter at a time, creating each page when it is first shown; a horizontal fling
// or setCurrentItem moves to another page and tells the OnPageChangeListeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Pages are made only when first shown and never destroyed; the support ViewPager also makes the
 * pages beside the current one ahead of time and destroys those beyond its offscreen limit, one on
 * each side by default.
 */
public class ViewPager extends FrameLayout {
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<>();
    private final GestureDetector mGestures;
    private PagerAdapter mAdapter;
    private Object[] mItems = new Object[0];
    private int mCurItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mAdapter == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                setCurrentItem(velocityX < 0 ? mCurItem + 1 : mCurItem - 1, true);
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mItems = new Object[adapter != null ? adapter.getCount() : 0];
        mCurItem = 0;
        populate();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** Moves to item (kept within the pages there are); listeners hear of it only when it changes. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem) {
            return;
        }
        // smoothScroll is ignored, so every move is instant and onPageScrollStateChanged is never
        // called; the support ViewPager animates a smooth move and reports its scroll states as it
        // goes.
        mCurItem = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageSelected(item);
        }
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void populate() {
        if (mAdapter == null || mCurItem >= mItems.length) {
            return;
        }
        if (mItems[mCurItem] == null) {
            mItems[mCurItem] = mAdapter.instantiateItem(this, mCurItem);
        }
        showCurrent();
    }

    private void showCurrent() {
        Object current = mAdapter != null && mCurItem < mItems.length ? mItems[mCurItem] : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(current != null && mAdapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mGestures.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // ACTION_DOWN already went through onInterceptTouchEvent.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            mGestures.onTouchEvent(ev);
        }
        return true;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
