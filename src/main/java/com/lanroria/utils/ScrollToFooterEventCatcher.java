/*
 * Replaces the list's scroll listener with one that calls onScrollToFooter when the last item
 * becomes visible. After firing, it pauses itself at that index, so repeated onScroll calls while
 * the same last row stays in view don't fire again. It re-arms only once the last visible index
 * moves away. pause and resume block or allow all detection from outside.
 */
package com.lanroria.utils;

import android.widget.AbsListView;

/**
 * 检测是否已经滚动到底部
 */
public class ScrollToFooterEventCatcher {
    private int visibleLastIndex = 0;   //最后的可视项索引
    private int lastPosition = 0;	// 最后一项的索引
    private boolean selfPause;	// 是否暂停自己
    private int selfPausePosition;	// selfPause为滑动到哪项时暂停
    private boolean pause; // 是否暂停

    public ScrollToFooterEventCatcher(final AbsListView listView, final OnScrollToFooterListener onScrollToFooterListener){
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 如果暂停了就返回
                if(pause){
                    return;
                }

                // 如果全屏幕就可以放下或者数据为空就返回
                if (visibleItemCount == totalItemCount){
                    return;
                }

                // For example, with first visible item 10 and 5 visible, the last visible index is
                // 14.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

                // 如果自己暂停了就判断是否滑动到指定位置，滑动到了才会取消自己的暂停状态
                if(selfPause){
                    if(visibleLastIndex == selfPausePosition){
                        return;
                    }else{
                        selfPause = false;
                    }
                }

                // 记录最后一项的索引
                lastPosition = listView.getCount() - 1;

                // With 20 rows, lastPosition is 19; reaching index 19 fires once and records 19,
                // so newly appended rows don't fire until scrolling changes the last visible
                // index.
                if (visibleLastIndex == lastPosition) {
                    selfPausePosition = lastPosition;
                    selfPause = true;

                    // 加载下一批数据
                    onScrollToFooterListener.onScrollToFooter();
                }
            }
        });
    }

    /**
     * 暂停
     */
    public void pause(){
        pause = true;
    }

    /**
     * 恢复
     */
    public void resume(){
        pause = false;
    }

    public interface OnScrollToFooterListener{
        public void onScrollToFooter();
    }
}
