/*
 * BaseAdapter over a List whose rows are built by reflection from a ViewHolder class;
 * createRowView creates the holder, inflates its layout, fills its @InjectView fields and stores
 * it as the row's tag. getView creates a row only when no reused view is offered, and calls
 * onCreate and the optional listener once per holder. setValues runs on every call, so anything
 * that depends on the row's data belongs there.
 */
package me.evdanor.android.inject.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.Injector;

/**
 * 注入适配器：每行的视图由ViewHolder类的@InjectContentView创建，并填充ViewHolder的@InjectView字段
 */
public class InjectAdapter<D, VH extends InjectAdapter.ViewHolder<D>> extends BaseAdapter {
    private Context context;
    private Class<VH> viewHolderClass;
    private List<D> dataList;
    private ViewHolderCreateListener<VH> viewHolderCreateListener;

    public InjectAdapter(Context context, Class<VH> viewHolderClass, List<D> dataList) {
        this(context, viewHolderClass, dataList, null);
    }

    public InjectAdapter(Context context, Class<VH> viewHolderClass, List<D> dataList, ViewHolderCreateListener<VH> viewHolderCreateListener) {
        this.context = context;
        this.viewHolderClass = viewHolderClass;
        this.dataList = dataList;
        this.viewHolderCreateListener = viewHolderCreateListener;
    }

    public List<D> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested from it.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public D getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they change whenever the list is edited.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createRowView(viewHolderClass, parent);
            // The tag set by createRowView is the holder; a reused convertView still carries the
            // holder created with it.
            VH viewHolder = (VH) convertView.getTag();
            viewHolder.onCreate(context);
            if (viewHolderCreateListener != null) {
                viewHolderCreateListener.onViewHolderCreate(viewHolder);
            }
        }
        ((VH) convertView.getTag()).setValues(context, position, getItem(position));
        return convertView;
    }

    /**
     * 创建ViewHolder和它的行视图（@InjectContentView，用列表视图的Context填充布局），填充@InjectView字段；行视图的tag即ViewHolder
     */
    static View createRowView(Class<?> viewHolderClass, ViewGroup parent) {
        Object viewHolder;
        try {
            Constructor<?> constructor = viewHolderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Any failure, such as a missing no-argument constructor or one that throws, becomes
            // IllegalStateException.
            viewHolder = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + viewHolderClass.getName(), e);
        }
        // Inflating against the list's parent, with attachToRoot false, gives the row the layout
        // params from its XML without adding it.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewHolderClass.getAnnotation(InjectContentView.class).value(), parent, false);
        // Using Object as the stop class lets @InjectParentMember reach every holder superclass.
        Injector.injectViews(viewHolder, Object.class, view);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * 一行数据的视图持有者，必须有无参构造方法并带@InjectContentView
     */
    public interface ViewHolder<D> {
        /** 行视图创建并注入后调用一次 */
        void onCreate(Context context);

        /** 每次显示position位置的数据时调用 */
        void setValues(Context context, int position, D data);
    }
}
