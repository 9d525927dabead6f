/*
 * A RecyclerView adapter that shows a list of strings as single-choice rows. Tapping a row's text
 * stores its position as the selection and reports it to the registered OnItemClickListener. It
 * then rebinds every row so that only the selected row gets the gtbluethree color and all others
 * get title_color. No row is highlighted until the first tap.
 */
package com.lordefen.tx.dialogcomplaint;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.R;

import java.util.List;

public class DialogComplaintAdapter extends RecyclerView.Adapter<DialogComplaintAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; every bind and getItemCount read this list directly.
     */
    private List<String> datas;

    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted at first.
     */
    private int selectPosition;

    /**
     * 点击回调
     */
    private OnItemClickListener mOnItemClickListener;


    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }



    public DialogComplaintAdapter(List<String> datas) {
        this.datas = datas;
        selectPosition = -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the item root's layout attributes are not resolved against
        // the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_complaint_recycler_item, null);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String s = datas.get(position);
        holder.name.setText(s);
        // The listener is on the text view, not the whole item, so only taps on the text change
        // the selection.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before notifyDataSetChanged so the rebind below sees the new selection.
                selectPosition = position;
                //将position暴露在外
                mOnItemClickListener.onItemClick(selectPosition);
                //通知更新
                notifyDataSetChanged();
            }
        });

        // The color is set on every bind because holders are recycled. For example, tapping row 2
        // sets selectPosition to 2, and the rebind colors row 2 gtbluethree and resets all other
        // rows to title_color.
        if(selectPosition== position){
            holder.name.setTextColor(ContextCompat.getColor(holder.name.getContext(), R.color.gtbluethree));
        }else{
            holder.name.setTextColor(ContextCompat.getColor(holder.name.getContext(), R.color.title_color));
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_content);
        }
    }


}
