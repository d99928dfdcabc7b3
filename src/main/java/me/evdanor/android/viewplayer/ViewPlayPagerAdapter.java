/*
 * Lets a ViewPager keep scrolling forward by reporting far more pages than exist. Each page
 * position is mapped back to a real page with modulo before the subclass methods for creating and
 * destroying pages are called. A single page is not repeated, so it does not loop.
 */
package me.evdanor.android.viewplayer;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * 可循环播放的PagerAdapter：多于一页时页数是真实页数的{@link #LOOP_TIMES}倍，
 * 第position页显示第position % getRealCount()个真实页面，这样可以一直向后翻
 */
public abstract class ViewPlayPagerAdapter extends PagerAdapter {
    /**
     * Factor that multiplies the page count when there is more than one real page.
     */
    public static final int LOOP_TIMES = 100;

    /**
     * 真实的页数
     */
    public abstract int getRealCount();

    protected abstract Object instantiateRealItem(ViewGroup viewGroup, int position);

    protected abstract void destroyRealItem(ViewGroup viewGroup, int position, Object object);

    @Override
    public int getCount() {
        int realCount = getRealCount();
        // E.g. 3 real pages give 300, while 1 gives 1 and 0 gives 0, so a single page is not
        // looped.
        return realCount > 1 ? realCount * LOOP_TIMES : realCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 7 with 3 real pages maps to real page 1, and position 300 - 1 = 299 maps to
        // real page 2.
        return instantiateRealItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyRealItem(container, position % getRealCount(), object);
    }
}
