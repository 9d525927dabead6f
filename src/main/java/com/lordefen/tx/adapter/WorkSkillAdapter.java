/*
 * Lists skills grouped by a pinyin initial. Each row shows the skill name, a checkbox that mirrors
 * isCheckBox, and a header with py_first that is visible only on the first row of each run of
 * equal initials. Every itemView is tagged FIRST_STICKY_VIEW, HAS_STICKY_VIEW or NONE_STICKY_VIEW
 * and gets py_first as its content description, so code outside the adapter can read a row's
 * section and header state from the view alone. Clicks on the checkbox or on the row body both go
 * to one listener with the bound position. The adapter never changes isCheckBox itself, so the
 * listener must update the data and refresh.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.WorkSkillBean;

import java.util.List;
import java.util.Objects;

public class WorkSkillAdapter extends RecyclerView.Adapter<WorkSkillAdapter.ViewHolder> {
    private List<WorkSkillBean> data;
    private Context context;
    /**
     * Tag values set on itemView: 1 for the top row, 2 for a row that starts a new initial, and 3
     * for a row that continues the previous initial.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    public WorkSkillAdapter(Context context, List<WorkSkillBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<WorkSkillBean> getData() {
        return data;
    }

    /**
     * Only swaps the reference, with no notify call, so rows change only after the caller calls
     * notifyDataSetChanged or similar.
     */
    public void setData(List<WorkSkillBean> data) {
        this.data = data;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_work_skill_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.name.setText(data.get(position).getName());
        holder.header_view.setText(data.get(position).getPy_first());
        // The content description carries the same initial as the header text, so a row's section
        // can be read even when its header is hidden.
        holder.itemView.setContentDescription(data.get(position).getPy_first());

        //监听
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckBoxClickListener != null) {
                    onCheckBoxClickListener.onCheckBox(view, position);
                }
            }
        });
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckBoxClickListener != null) {
                    onCheckBoxClickListener.onCheckBox(view, position);
                }
            }
        });

        // Both states are set explicitly because a recycled holder may still show the previous
        // row's check.
        if (data.get(position).isCheckBox()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }

        // Only adjacent rows are compared. Initials A, A, B give tags 1, 3, 2 with the header
        // shown, hidden, shown, so the list must be sorted by py_first to get one header per
        // initial. A null py_first throws when equals is called on it.
        if (position == 0) {
            holder.header_view.setVisibility(View.VISIBLE);
            holder.itemView.setTag(FIRST_STICKY_VIEW);
        } else {
            if (!data.get(position).getPy_first().equals(data.get((position - 1)).getPy_first())) {
                holder.header_view.setVisibility(View.VISIBLE);
                holder.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                holder.header_view.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }
        }

        getPositionForSection(getSectionForPosition(position));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return data == null ? 0 : data.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView header_view, name;
        CheckBox cb;
        RelativeLayout rl_item;

        ViewHolder(View view) {
            super(view);
            header_view = view.findViewById(R.id.header_view);
            cb = view.findViewById(R.id.cb);
            name = view.findViewById(R.id.name);
            rl_item = view.findViewById(R.id.rl_item);

        }
    }

    //根据分类的首字母获取其第一次出现该首字母的位置
    public int getPositionForSection(String section) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (Objects.equals(data.get(i).getPy_first(), section))
                    return i;
            }
        }
        return -1;
    }

    //根据当前位置获取分类的首字母
    public String getSectionForPosition(int position) {
        if (data != null && data.size() > 0) {
            return data.get(position).getPy_first();
        }
        return "";
    }

    //复选框点击监听
    public interface onCheckBoxClickListener {
        void onCheckBox(View view, int position);
    }

    /**
     * A single public listener, shared by the checkbox and row-body clicks of every row.
     */
    public onCheckBoxClickListener onCheckBoxClickListener;

    public void setOnCheckBoxClickListener(onCheckBoxClickListener listener) {
        onCheckBoxClickListener = listener;
    }
}
