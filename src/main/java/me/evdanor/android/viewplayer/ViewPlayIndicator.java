/*
 * Shows a centred horizontal row of icons that mark pages. setCount builds one ImageView per page
 * from the configured drawable and margin, and selected(position) sets exactly one icon as
 * selected so a state_selected selector can draw it differently. The drawable and the margin are
 * read only while icons are built, so both must be set before setCount.
 */
package me.evdanor.android.viewplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 页面指示器：一排图标，当前页的图标处于selected状态（图标应是带state_selected的selector）
 */
public class ViewPlayIndicator extends LinearLayout {
    /**
     * Drawable resource shared by all icons; it is 0 until set.
     */
    private int indicatorDrawableResId;
    /**
     * Gap in pixels, applied as the left margin of each icon after the first.
     */
    private int indicatorDrawableMargin;

    public ViewPlayIndicator(Context context) {
        this(context, null);
    }

    public ViewPlayIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorDrawableResId(int indicatorDrawableResId) {
        this.indicatorDrawableResId = indicatorDrawableResId;
    }

    /**
     * @param indicatorDrawableMargin 图标之间的间距，单位像素
     */
    public void setIndicatorDrawableMargin(int indicatorDrawableMargin) {
        this.indicatorDrawableMargin = indicatorDrawableMargin;
    }

    /**
     * 按页数重建图标，并选中第一个
     */
    public void setCount(int count) {
        // Old icons are removed first so repeated calls do not pile up; a count of 0 leaves an
        // empty row.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(indicatorDrawableResId);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The first icon gets no margin, so count 3 with margin 8 gives icon, 8 px, icon, 8
            // px, icon.
            params.leftMargin = i > 0 ? indicatorDrawableMargin : 0;
            addView(imageView, params);
        }
        selected(0);
    }

    /**
     * A position outside the row, such as -1, leaves every icon unselected.
     */
    public void selected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
