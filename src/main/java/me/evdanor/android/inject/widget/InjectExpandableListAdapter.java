/*
 * Expandable-list adapter over a List of groups, each supplying its children through
 * Group.getChildList. Group and child rows are built by InjectAdapter.createRowView from two
 * holder classes, and each new row gets onCreate once. Every call then passes the current
 * positions, the expansion or last-child flag, and the data to setValues. Unlike InjectAdapter, it
 * has no creation listener.
 */
package me.evdanor.android.inject.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 可扩展列表的注入适配器：组和子项的视图分别由两个ViewHolder类创建（同InjectAdapter），子项列表来自组的getChildList()
 */
public class InjectExpandableListAdapter<G extends InjectExpandableListAdapter.Group<C>, C,
        GVH extends InjectExpandableListAdapter.GroupViewHolder<G>, CVH extends InjectExpandableListAdapter.ChildViewHolder<C>>
        extends BaseExpandableListAdapter {
    private Context context;
    private Class<GVH> groupViewHolderClass;
    private Class<CVH> childViewHolderClass;
    private List<G> dataList;

    public InjectExpandableListAdapter(Context context, Class<GVH> groupViewHolderClass, Class<CVH> childViewHolderClass, List<G> dataList) {
        this.context = context;
        this.groupViewHolderClass = groupViewHolderClass;
        this.childViewHolderClass = childViewHolderClass;
        this.dataList = dataList;
    }

    public List<G> getDataList() {
        return dataList;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children.
        List<C> childList = getGroup(groupPosition).getChildList();
        return childList != null ? childList.size() : 0;
    }

    @Override
    public G getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // Needs a non-null child list and a childPosition below getChildrenCount.
        return getGroup(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positional IDs, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs repeat across groups, since only childPosition is used.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows get onCreate; reused ones keep their holder in the tag and only
            // receive setValues.
            convertView = InjectAdapter.createRowView(groupViewHolderClass, parent);
            ((GVH) convertView.getTag()).onCreate(context);
        }
        ((GVH) convertView.getTag()).setValues(context, groupPosition, isExpanded, getGroup(groupPosition));
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same pattern as the group rows, using the child holder class.
            convertView = InjectAdapter.createRowView(childViewHolderClass, parent);
            ((CVH) convertView.getTag()).onCreate(context);
        }
        ((CVH) convertView.getTag()).setValues(context, groupPosition, childPosition, isLastChild, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks are reported for all of them.
        return true;
    }

    /**
     * 组数据，提供它的子项列表
     */
    public interface Group<C> {
        /**
         * May return null, which the adapter treats as no children.
         */
        List<C> getChildList();
    }

    /**
     * Holder for group rows; its setValues is also told whether the group is expanded.
     */
    public interface GroupViewHolder<G> {
        void onCreate(Context context);

        void setValues(Context context, int groupPosition, boolean isExpand, G data);
    }

    /**
     * Holder for child rows; its setValues gets both positions and whether this is the last child
     * of its group.
     */
    public interface ChildViewHolder<C> {
        void onCreate(Context context);

        void setValues(Context context, int groupPosition, int childPosition, boolean isLastChild, C data);
    }
}
