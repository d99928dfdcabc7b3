/*
 * Wrapping layout of keyword TextViews. setKeywords rebuilds every child from a string array,
 * taking views from an optional factory or creating plain TextViews. Clicking a view reports its
 * index to the optional listener.
 */
package me.evdanor.android.linearlinewraplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 关键字容器：每个关键字一个TextView（由KeywordViewFactory生产），点击时回调关键字的位置
 */
public class KeywordContainer extends LinearLineWrapLayout {
    private KeywordViewFactory keywordViewFactory;
    private OnClickKeywordListener onClickKeywordListener;

    public KeywordContainer(Context context) {
        super(context);
    }

    public KeywordContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeywordViewFactory(KeywordViewFactory keywordViewFactory) {
        this.keywordViewFactory = keywordViewFactory;
    }

    public void setOnClickKeywordListener(OnClickKeywordListener onClickKeywordListener) {
        this.onClickKeywordListener = onClickKeywordListener;
    }

    /**
     * 用新的关键字替换所有关键字视图
     */
    public void setKeywords(String[] keywords) {
        removeAllViews();
        for (int i = 0; i < keywords.length; i++) {
            // The factory must return a new view on each call, since addView throws for a view
            // that already has a parent.
            TextView textView = keywordViewFactory != null ? keywordViewFactory.makeKeywordView() : new TextView(getContext());
            textView.setText(keywords[i]);
            // Copied per view, so each click reports that keyword's own index in the array.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after setKeywords.
                    if (onClickKeywordListener != null) {
                        onClickKeywordListener.onClickKeyword(position);
                    }
                }
            });
            // Added without params, so generateDefaultLayoutParams gives WRAP_CONTENT with zero
            // margins.
            addView(textView);
        }
    }

    public interface KeywordViewFactory {
        TextView makeKeywordView();
    }

    public interface OnClickKeywordListener {
        void onClickKeyword(int position);
    }
}
