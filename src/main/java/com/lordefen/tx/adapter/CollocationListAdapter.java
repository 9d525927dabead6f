/*
 * Drives an expandable list with one group per CollocationPackageBean and exactly one child per
 * group. That child is a LabelsView listing the rot names of the info entries in the group's first
 * RotTypeBean. Selection state (positionLists, selectLabelsNum) and the last seen expansion flag
 * live in adapter-wide fields that every group shares. Each group redraw stores its expansion
 * state and reports it to the listener. A collapsed header shows the selected count as "N个标签".
 * setLabelsClear switches the child rows to a cleared, non-selectable mode the next time they are
 * bound.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.CollocationPackageBean;
import com.lordefen.tx.bean.RotTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CollocationListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<CollocationPackageBean> data;
    /**
     * Indices of the labels selected at the last label click. They are restored when a child is
     * rebound while expanded. This one list serves all groups.
     */
    private List<Integer> positionLists = new ArrayList<>();
    private Context context;
    private boolean isRecondExpanded; // 记录包裹是否收起
    private int selectLabelsNum;//记录选中的数量
    private boolean isClearAndSelectNon; //是否清除label和选中状态

    public CollocationListAdapter(Context context, List<CollocationPackageBean> data) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        // The data list must be non-null; it is used as given and never copied.
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, so childPosition is always 0 and the group's child
        // list must hold at least one element.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<RotTypeBean> collocationList = data.get(groupPosition).getCollocationChildList();
        return collocationList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are plain positions.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // convertView is never reused; the parent layout is inflated afresh on each call, so
            // no view state carries over between redraws.
            convertView = inflater.inflate(R.layout.collocation_list_item_parent, null);
            TextView tv_parent_title = convertView.findViewById(R.id.tv_parent_title);
            ImageView iv_icon_array = convertView.findViewById(R.id.iv_icon_array);

            tv_parent_title.setText(data.get(groupPosition).getTitle());

            iv_icon_array.setImageResource(isExpanded ? R.mipmap.icon_top_array : R.mipmap.icon_bottom);
            TextView tvFlagNumber = convertView.findViewById(R.id.tv_flag_number);

            // Expanded headers hide the count. A collapsed header with no selection keeps the
            // badge's visibility as the freshly inflated layout sets it.
            if (isExpanded) {
                tvFlagNumber.setVisibility(View.INVISIBLE);
            } else {
                if (selectLabelsNum > 0) {
                    tvFlagNumber.setText(selectLabelsNum + "个标签");
                    tvFlagNumber.setVisibility(View.VISIBLE);
                }
            }
            // With several groups, this holds the state of whichever group was drawn last.
            this.isRecondExpanded = isExpanded;
            // This fires on every header redraw, not only when the user toggles a group.
            if (null != collocationListListnner) {
                collocationListListnner.OnClickExpanded(isExpanded);
            }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        List<RotTypeBean.InfoDTO> arrayList = data.get(groupPosition).getCollocationChildList().get(childPosition).getInfo();

        childViewHolder.labelsView.setLabels(arrayList, new LabelsView.LabelTextProvider<RotTypeBean.InfoDTO>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, RotTypeBean.InfoDTO data) {
                return data.getRot_name();
            }
        });

        // In clear mode, the stored selection and the widget's selection are both wiped and labels
        // cannot be picked. This repeats on every bind until setLabelsClear(false) is called.
        if(isClearAndSelectNon){
            positionLists.clear();
            childViewHolder.labelsView.clearAllSelect();
            childViewHolder.labelsView.setSelectType(LabelsView.SelectType.NONE);
        } else {
            childViewHolder.labelsView.setSelectType(LabelsView.SelectType.MULTI);
        }

        // Restores the stored selection only when the last drawn group was expanded and something
        // was selected.
        if (isRecondExpanded&&positionLists.size()>0){
            childViewHolder.labelsView.setSelects(positionLists);
        }

        childViewHolder.labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The selection is read after LabelsView has applied this click, so it already
                // includes or excludes the tapped label.
                List<Integer> selectLabels=childViewHolder.labelsView.getSelectLabels();
                // The listener is called without a null check, so setCollocationListListnner must
                // be called before the user can tap a label.
                collocationListListnner.collocationOnLabelClick(label, data, position,childViewHolder.labelsView.getSelectLabelDatas());
                positionLists.clear();
                positionLists.addAll(selectLabels);
                // This count feeds the "N个标签" badge on the next collapsed header redraw.
                selectLabelsNum=selectLabels.size();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 是否清空标签
     *
     * @param flag 清空
     */
    public void setLabelsClear(boolean flag) {
        // The flag is only read in getChildView, so it takes effect when child views are next
        // bound.
        isClearAndSelectNon = flag;
    }

    class ParentViewHolder {
        private ImageView iv_icon_array;
        private TextView tv_parent_title;

        private ParentViewHolder(View view) {
            tv_parent_title = view.findViewById(R.id.tv_parent_title);
            iv_icon_array = view.findViewById(R.id.iv_icon_array);
        }
    }

    class ChildViewHolder {
        private LabelsView labelsView;
        private ChildViewHolder(View view) {
            labelsView = view.findViewById(R.id.labels);
        }
    }

    public interface CollocationListListnner {
        void collocationOnLabelClick(TextView label, Object data, int position, List<RotTypeBean.InfoDTO> selects);

        void OnClickExpanded(boolean isExpanded);
    }

    private CollocationListListnner collocationListListnner;

    public void setCollocationListListnner(CollocationListListnner collocationListListnner) {
        this.collocationListListnner = collocationListListnner;
    }

}
