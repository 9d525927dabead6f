/*
 * Binds a list of strings to RecyclerView rows, one string per row. onCreateViewHolder inflates
 * the shared item layout and ViewHolder caches its text and container views once, onBindViewHolder
 * writes the string at the bound position into that text view, and getItemCount reports the list
 * size. The list is held by reference, so the caller's list is the one read on every bind and
 * count.
 */
package com.lordefen.tx.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ExampleListAdapter extends RecyclerView.Adapter<ExampleListAdapter.ViewHolder> {

    /**
     * Its size decides how many rows exist, and each position must be a valid index into it when a
     * row is bound.
     */
    private ArrayList<String> examples;

    public ExampleListAdapter(ArrayList<String> examples) {
        this.examples = examples;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        LinearLayout allLayout;

        ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
            allLayout = view.findViewById(R.id.all_layout);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while the
        // parent still lets the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    class MyClickListener implements View.OnClickListener {
        int position;
        /**
         * A weak reference, so that keeping this listener alive does not by itself keep the holder
         * and its views alive.
         */
        WeakReference<ViewHolder> wrf;

        void setViewHolder(ViewHolder viewHolder) {
            wrf = new WeakReference<>(viewHolder);
        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvContent.setText(examples.get(position));
    }

    @Override
    public int getItemCount() {
        return examples.size();
    }
}
