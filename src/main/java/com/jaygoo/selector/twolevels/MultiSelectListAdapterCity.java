/*
 * Keeps one boolean flag per row, indexed like the name list, and draws each flagged row as
 * selected. A row tap flips its flag, updates that row's view, reports the new selected indexes
 * and count, and then reports whether every row is selected. selectAll and cancelAll set every
 * flag, rebind all rows and report only the count change. Selected indexes are always recomputed
 * from the flags, so callers get a fresh list each time.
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
import java.util.Arrays;

/**
 * Multi-choice list: tapping a row toggles it; every change reports the selected indexes and
 * their count, and whether all rows are now selected.
 */
public class MultiSelectListAdapterCity extends RecyclerView.Adapter<MultiSelectListAdapterCity.ChoiceViewHolder> {

    private ArrayList<String> choiceNames;
    /**
     * Sized once from the name list in the constructor, so it has exactly one flag per row as the
     * list stood then.
     */
    private boolean[] selectStates;
    private OnSelectChangeListener mOnSelectChangeListener;
    private OnSelectAllListener mOnSelectAllListener;

    public MultiSelectListAdapterCity(ArrayList<String> choiceNames) {
        // A null list becomes empty, giving zero rows and a zero-length flag array.
        this.choiceNames = choiceNames == null ? new ArrayList<String>() : choiceNames;
        selectStates = new boolean[this.choiceNames.size()];
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ChoiceViewHolder holder, final int position) {
        holder.choiceNameBtn.setText(choiceNames.get(position));
        holder.choiceNameBtn.setSelected(selectStates[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row changes, so its own view is updated directly instead of notifying
                // the adapter.
                selectStates[position] = !selectStates[position];
                holder.choiceNameBtn.setSelected(selectStates[position]);
                // The count report goes first, then the all-selected report.
                reportChange();
                if (mOnSelectAllListener != null) {
                    // Example: with 3 names, selecting the third while the first two are already
                    // selected reports true. An empty list always reports false, never true for
                    // zero of zero.
                    mOnSelectAllListener.onChanged(!choiceNames.isEmpty() && getSelectedPosition().size() == choiceNames.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return choiceNames.size();
    }

    /**
     * Selected row indexes in ascending order.
     */
    public ArrayList<Integer> getSelectedPosition() {
        ArrayList<Integer> ret = new ArrayList<>();
        for (int i = 0; i < selectStates.length; i++) {
            if (selectStates[i]) {
                ret.add(i);
            }
        }
        return ret;
    }

    public void selectAll() {
        Arrays.fill(selectStates, true);
        // Rebinds every visible row so all of them show the new state.
        notifyDataSetChanged();
        // Does not call the select-all listener; in the popup, the box that triggered this already
        // shows the right state.
        reportChange();
    }

    public void cancelAll() {
        Arrays.fill(selectStates, false);
        notifyDataSetChanged();
        reportChange();
    }

    private void reportChange() {
        if (mOnSelectChangeListener != null) {
            ArrayList<Integer> selected = getSelectedPosition();
            mOnSelectChangeListener.onChanged(selected, selected.size());
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.mOnSelectChangeListener = listener;
    }

    public void setOnSelectAllListener(OnSelectAllListener listener) {
        this.mOnSelectAllListener = listener;
    }

    public interface OnSelectChangeListener {
        void onChanged(ArrayList<Integer> selectePositions, int number);
    }

    public interface OnSelectAllListener {
        void onChanged(boolean allSelect);
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        TextView choiceNameBtn;

        ChoiceViewHolder(View itemView) {
            super(itemView);
            choiceNameBtn = itemView.findViewById(R.id.choiceNameBtn);
        }
    }
}
