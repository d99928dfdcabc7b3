/*
 * Callback InjectAdapter.getView invokes once per newly created holder, after its onCreate.
 */
package me.evdanor.android.inject.widget;

/**
 * 每个ViewHolder创建并注入完成后（onCreate之后）回调一次，用于给行内控件设置监听等
 */
public interface ViewHolderCreateListener<VH> {
    void onViewHolderCreate(VH viewHolder);
}
