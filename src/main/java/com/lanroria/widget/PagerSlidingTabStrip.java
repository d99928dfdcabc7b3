/*
 * Keeps its tabs in one horizontal LinearLayout inside the scroll view and keeps them in step with
 * a ViewPager. Every addView route leads to addTab, so each tab ends up in that inner layout with
 * the shared click listener. Page scroll callbacks store the position and offset, page selection
 * marks one tab and scrolls it toward the centre, and onDraw paints the indicator under the
 * current tab, sliding it by the offset.
 */
package com.lanroria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.utils.DensityUtil;

/**
 * 可横向滚动的选项卡条。选项卡是布局里写在它下面的子View，或经 addTab 加入；
 * 都没有时按 ViewPager 适配器的页标题生成。绑定 ViewPager 后点选项卡翻到对应页，
 * 当前页的选项卡处于 selected 状态，下方画一条指示线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The single direct child of the scroll view; a tab's index in this layout is its page number.
     */
    private final LinearLayout tabsLayout;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    private OnClickTabListener onClickTabListener;
    /**
     * The current page and scroll fraction, written by the pager callbacks and by select, and read
     * by onDraw to place the indicator.
     */
    private int currentPosition;
    private float currentOffset;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tab's position in the inner layout is used as the page index, so tabs must be in
            // page order.
            int position = tabsLayout.indexOfChild(v);
            if (viewPager != null) {
                viewPager.setCurrentItem(position);
            }
            if (onClickTabListener != null) {
                onClickTabListener.onClickTab(v, position);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        indicatorHeight = DensityUtil.dip2px(context, 2);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Calls super.addView because this class's own addView overrides would make the inner
        // layout a tab of itself.
        super.addView(tabsLayout, -1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Children declared in the layout become tabs instead of direct children of the scroll view.
     */
    @Override
    public void addView(View child) {
        addTab(child, child.getLayoutParams());
    }

    /**
     * The index argument is ignored in every overload; tabs are always appended to the end.
     */
    @Override
    public void addView(View child, int index) {
        addTab(child, child.getLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addTab(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addTab(child, params);
    }

    public LinearLayout getTabsLayout() {
        return tabsLayout;
    }

    public void addTab(View tab) {
        addTab(tab, tab.getLayoutParams());
    }

    /**
     * Tabs share the width left over when they are fewer than fit, otherwise the strip scrolls;
     * only the margins of the given params are kept.
     */
    private void addTab(View tab, ViewGroup.LayoutParams params) {
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams margins = (MarginLayoutParams) params;
            tabParams.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        tabsLayout.addView(tab, tabParams);
        tab.setOnClickListener(tabClickListener);
        // A new tab starts selected only when a pager is attached and the tab lands on the current
        // position: the third tab added while page 2 is current is selected.
        tab.setSelected(viewPager != null && tabsLayout.getChildCount() - 1 == currentPosition);
    }

    public void setOnClickTabListener(OnClickTabListener onClickTabListener) {
        this.onClickTabListener = onClickTabListener;
    }

    /**
     * The pager may get its adapter later; the tabs follow page changes either way.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                buildTabs();
            }
        });
        // Builds once right away, in case the pager already has its adapter.
        buildTabs();
    }

    private void buildTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        // Existing tabs are kept as they are, so a later adapter change only reselects; a new
        // adapter's titles are never applied once tabs exist.
        if (tabsLayout.getChildCount() == 0 && adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView tab = new TextView(getContext());
                tab.setGravity(Gravity.CENTER);
                tab.setText(adapter.getPageTitle(i));
                addTab(tab);
            }
        }
        // Reselecting here brings the selected state and the indicator in line with the pager's
        // current item.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        currentOffset = 0;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == position);
        }
        final View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // Centres the selected tab once it has been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    // The target scroll is the tab's left edge minus half the spare width: a 200px
                    // tab at left 600 in a 480px strip scrolls to 460, and HorizontalScrollView
                    // clamps values outside its range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsLayout.getChildAt(currentPosition);
        if (viewPager == null || tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsLayout.getChildAt(currentPosition + 1);
        if (currentOffset > 0 && next != null) {
            // Moves toward the next tab by the offset: with an offset of 0.25, a left edge of 0
            // and the next tab's left at 200, left becomes 50.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The bar takes the tab's current text colour, which follows its selected state when that
        // colour is a selector; tabs that are not TextViews get a fixed colour.
        indicatorPaint.setColor(tab instanceof TextView ? ((TextView) tab).getCurrentTextColor() : 0xFF333333);
        // Tab coordinates are relative to the inner layout, so its left edge is added; the bar is
        // indicatorHeight tall along the bottom edge.
        canvas.drawRect(tabsLayout.getLeft() + left, getHeight() - indicatorHeight, tabsLayout.getLeft() + right, getHeight(), indicatorPaint);
    }

    public interface OnClickTabListener {
        void onClickTab(View view, int position);
    }
}
