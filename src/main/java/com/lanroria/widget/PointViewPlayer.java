/*
 * Stacks an auto-paging ViewPager and a dot indicator in a FrameLayout, with the dots pinned to
 * the bottom centre. Two listeners on the pager keep the dots in step: an adapter change resets
 * the dot count, and a page selection maps the pager position onto a real page. For a
 * ViewPlayPagerAdapter, whose positions run past its real pages, the real count comes from
 * getRealCount; for any other adapter the plain count is used. The nested ViewPlayer owns the
 * timer.
 */
package com.lanroria.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lanroria.R;
import com.lanroria.utils.DensityUtil;

import me.evdanor.android.viewplayer.ViewPlayIndicator;
import me.evdanor.android.viewplayer.ViewPlayPagerAdapter;

/**
 * 带圆点指示器的广告轮播：getViewPlayer() 设置适配器并 start()/stop() 自动翻页，
 * 底部圆点随页面变化，只有一页时不显示圆点。
 */
public class PointViewPlayer extends FrameLayout {
    private ViewPlayer viewPlayer;
    private ViewPlayIndicator indicator;

    public PointViewPlayer(Context context) {
        this(context, null);
    }

    public PointViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPlayer = new ViewPlayer(context);
        addView(viewPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new ViewPlayIndicator(context);
        indicator.setIndicatorDrawableResId(R.drawable.selector_ic_indicator);
        indicator.setIndicatorDrawableMargin(DensityUtil.dip2px(context, 6));
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = DensityUtil.dip2px(context, 8);
        addView(indicator, indicatorParams);

        viewPlayer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int count = getRealCount();
                if (count > 0) {
                    // Reduces the looped position to a real page: with 3 real pages, position 301
                    // selects dot 1.
                    indicator.selected(position % count);
                }
            }
        });
        viewPlayer.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                int count = getRealCount();
                // A single page gets a count of zero, so the indicator shows no dots.
                indicator.setCount(count > 1 ? count : 0);
            }
        });
    }

    public ViewPlayer getViewPlayer() {
        return viewPlayer;
    }

    private int getRealCount() {
        PagerAdapter adapter = viewPlayer.getAdapter();
        if (adapter instanceof ViewPlayPagerAdapter) {
            return ((ViewPlayPagerAdapter) adapter).getRealCount();
        }
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * 自动翻页的 ViewPager：start 后每隔 {@link #INTERVAL} 毫秒翻到下一页，手指按住时暂停。
     */
    public static class ViewPlayer extends ViewPager {
        private static final long INTERVAL = 4000;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean playing;
        private final Runnable nextRunnable = new Runnable() {
            @Override
            public void run() {
                PagerAdapter adapter = getAdapter();
                // With one page or none there is nothing to move to, but schedule still runs, so
                // paging resumes if the adapter later has more pages.
                if (adapter != null && adapter.getCount() > 1) {
                    // At the end of the loop it jumps back to the start without animation.
                    int next = getCurrentItem() + 1;
                    // Wraps at the end: with 5 pages and the current item 4, next is 5, so it
                    // jumps to 0 with no animation; when next is below the count, the move is
                    // animated.
                    setCurrentItem(next % adapter.getCount(), next < adapter.getCount());
                }
                schedule();
            }
        };

        public ViewPlayer(Context context) {
            super(context);
        }

        /**
         * A looping adapter starts in the middle of its pages so it can be swiped both ways.
         */
        @Override
        public void setAdapter(PagerAdapter adapter) {
            super.setAdapter(adapter);
            if (adapter instanceof ViewPlayPagerAdapter) {
                int realCount = ((ViewPlayPagerAdapter) adapter).getRealCount();
                if (realCount > 1) {
                    // Starting at realCount times half of LOOP_TIMES puts the pager on real page
                    // 0, with the same number of positions on each side.
                    setCurrentItem(realCount * (ViewPlayPagerAdapter.LOOP_TIMES / 2), false);
                }
            }
        }

        public void start() {
            playing = true;
            schedule();
        }

        public void stop() {
            playing = false;
            handler.removeCallbacks(nextRunnable);
        }

        private void schedule() {
            // Removing any pending run first keeps at most one page turn queued, however often
            // schedule is called.
            handler.removeCallbacks(nextRunnable);
            if (playing) {
                handler.postDelayed(nextRunnable, INTERVAL);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch cancels the pending page turn; lifting the finger or a cancel starts
                    // the full interval again, but only if start was called.
                    handler.removeCallbacks(nextRunnable);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    schedule();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Attaching to a window restarts the timer only if playing is still true.
            schedule();
        }

        @Override
        protected void onDetachedFromWindow() {
            // The callback is removed when the view is detached, so the main-thread handler stops
            // paging a view that is not on screen; playing stays true for the next attach.
            handler.removeCallbacks(nextRunnable);
            super.onDetachedFromWindow();
        }
    }
}
