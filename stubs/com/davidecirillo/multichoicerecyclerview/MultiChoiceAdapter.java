// Stand-in for MultiChoiceRecyclerView's MultiChoiceAdapter (com.davidecirillo, not served): a RecyclerView
// adapter that keeps the selected positions; a row click goes to defaultItemViewClickListener, which by default
// toggles the row. Subclasses that keep their own selection override it and selectAll().
package com.davidecirillo.multichoicerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class MultiChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Set<Integer> selected = new LinkedHashSet<>();

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setActivated(selected.contains(position));
        holder.itemView.setOnClickListener(defaultItemViewClickListener(holder, position));
    }

    protected View.OnClickListener defaultItemViewClickListener(final VH holder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.remove(position)) selected.add(position);
                notifyItemChanged(position);
            }
        };
    }

    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            selected.add(i);
        }
        notifyDataSetChanged();
    }
}
