/* Stand-in for the kankan wheel widget's WheelView (not served by any registry here): a vertical
 * LinearLayout showing the current item between its neighbours, scrolled by a ValueAnimator. */
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * The real wheel draws its own items and scrolls by touch; this stub moves only through
 * setCurrentItem and scroll.
 */
public class WheelView extends LinearLayout {
    /**
     * The stub always shows three rows; the real wheel shows five by default.
     */
    private final View[] mItemViews = new View[3];
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private AbstractWheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private ValueAnimator mAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        showItem(0);
    }

    public AbstractWheelAdapter getViewAdapter() {
        return mAdapter;
    }

    /**
     * When not cyclic, this stub clamps an out-of-range index; the real wheel ignores such a call
     * and keeps its item.
     */
    public void setCurrentItem(int index) {
        mCurrentItem = normalize(index);
        showItem(mCurrentItem);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        showItem(mCurrentItem);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /** Moves itemsToScroll items on (negative moves back) over timeMillis. */
    public void scroll(int itemsToScroll, int timeMillis) {
        if (mAnimator != null) {
            mAnimator.end();
        }
        final int start = mCurrentItem;
        final int target = normalize(start + itemsToScroll);
        for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
            listener.onScrollingStarted(this);
        }
        mAnimator = ValueAnimator.ofInt(0, itemsToScroll);
        mAnimator.setDuration(timeMillis);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showItem(normalize(start + (Integer) animation.getAnimatedValue()));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                mCurrentItem = target;
                showItem(target);
                for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        mAnimator.start();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** Wraps index into range when cyclic, clamps it otherwise. */
    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return mCyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    /** Shows the item at index with its neighbours above and below; ends without one are left empty. */
    private void showItem(int index) {
        removeAllViews();
        int count = count();
        for (int i = 0; i < mItemViews.length && count > 0; i++) {
            int item = index + i - 1;
            if (mCyclic) {
                item = Math.floorMod(item, count);
            } else if (item < 0 || item >= count) {
                continue;
            }
            mItemViews[i] = mAdapter.getItem(item, mItemViews[i], this);
            addView(mItemViews[i]);
        }
    }
}
