/*
 * Keeps at most one selected row index, NO_POSITION when none, and highlights the row whose
 * position matches it. A tap on a different row moves the selection there, rebinds all rows so the
 * old highlight clears, and reports a one-element index list with count 1. A tap on the current
 * row does nothing, and cancelAll clears the selection without reporting.
 */
package com.jaygoo.selector.twolevels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.selector.R;

import java.util.ArrayList;

/**
 * Single-choice list: tapping a row selects it (and only it) and reports the new choice.
 */
public class SingleSelectListAdapterProvince extends RecyclerView.Adapter<SingleSelectListAdapterProvince.ChoiceViewHolder> {

    private ArrayList<String> choiceNames;
    /**
     * NO_POSITION is -1, which matches no row, so nothing is highlighted until the first tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private OnSelectChangeListener mOnSelectChangeListener;

    public SingleSelectListAdapterProvince(ArrayList<String> choiceNames) {
        // A null list becomes empty, giving zero rows.
        this.choiceNames = choiceNames == null ? new ArrayList<String>() : choiceNames;
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder holder, final int position) {
        holder.choiceNameBtn.setText(choiceNames.get(position));
        holder.choiceNameBtn.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the selected row neither rebinds nor reports, so listeners see each
                // choice once.
                if (position == selectedPosition) {
                    return;
                }
                selectedPosition = position;
                // A full rebind is used because both the old and the new row change, and the old
                // row's holder is not kept.
                notifyDataSetChanged();
                if (mOnSelectChangeListener != null) {
                    ArrayList<Integer> indexes = new ArrayList<>();
                    indexes.add(position);
                    // The count is always 1, matching the single index; for example, tapping row 4
                    // reports [4] and 1.
                    mOnSelectChangeListener.onChanged(indexes, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return choiceNames.size();
    }

    /**
     * Clears the choice without reporting it (a listener expects at least one index).
     */
    public void cancelAll() {
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.mOnSelectChangeListener = listener;
    }

    public interface OnSelectChangeListener {
        void onChanged(ArrayList<Integer> selectePositions, int number);
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView choiceNameBtn;

        ChoiceViewHolder(View itemView) {
            super(itemView);
            choiceNameBtn = itemView.findViewById(R.id.choiceNameBtn);
        }
    }
}
