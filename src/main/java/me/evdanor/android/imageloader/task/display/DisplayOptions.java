/*
 * Holds three drawable resource IDs, for the loading, blank-address and failure states, set
 * through chainable setters. Each getter resolves its ID through the stored Context when
 * ImageLoader.display asks for a placeholder.
 */
package me.evdanor.android.imageloader.task.display;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 显示选项：加载中、地址为空、加载失败时分别显示的图片（drawable资源ID，0表示不显示）
 */
public class DisplayOptions {
    private Context context;
    /**
     * IDs default to 0, so an unset state yields a null drawable and ImageLoader leaves the view
     * as it is.
     */
    private int loadingDrawable;
    private int emptyUriDrawable;
    private int loadFailDrawable;

    public DisplayOptions(Context context) {
        this.context = context;
    }

    public DisplayOptions setLoadingDrawable(int resId) {
        loadingDrawable = resId;
        return this;
    }

    public DisplayOptions setEmptyUriDrawable(int resId) {
        emptyUriDrawable = resId;
        return this;
    }

    public DisplayOptions setLoadFailDrawable(int resId) {
        loadFailDrawable = resId;
        return this;
    }

    public Drawable getLoadingDrawable() {
        return getDrawable(loadingDrawable);
    }

    public Drawable getEmptyUriDrawable() {
        return getDrawable(emptyUriDrawable);
    }

    public Drawable getLoadFailDrawable() {
        return getDrawable(loadFailDrawable);
    }

    // A new drawable each time, so views never share one instance.
    private Drawable getDrawable(int resId) {
        return resId != 0 ? context.getResources().getDrawable(resId) : null;
    }
}
