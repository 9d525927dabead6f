/*
 * Backs a RecyclerView list in which each row pairs a toggleable name with an editable amount.
 * Selection flags and amounts are kept in two parallel arrays, sized to the name list at
 * construction and indexed by adapter position. The bind, click and text-change handlers all read
 * and write these arrays. Each toggle reports the selected positions and count to the change
 * listener, and tells the select-all listener whether every row is now selected. Typing a
 * non-empty amount into an unselected row selects it, and bulk setters overwrite amounts before
 * redrawing the whole list.
 */
package com.jaygoo.selector.nofreecity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davidecirillo.multichoicerecyclerview.MultiChoiceAdapter;
import com.jaygoo.selector.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MultiSelectListAdapterCityNoFree extends MultiChoiceAdapter<MultiSelectListAdapterCityNoFree.ChoiceViewHolder> {
    private ArrayList<String> choiceNames = new ArrayList<>();
    /**
     * One flag per name. It stays null when the list passed in is null or empty, which is why the
     * selection methods check for null.
     */
    private Boolean[] selectStates;
    /**
     * One amount string per name. Entries start null, and binding shows null or empty as an empty
     * field.
     */
    private String[] choiceMoney;
    private OnSelectChangeListener mOnSelectChangeListener;
    private OnSelectAllListener mOnSelectAllListener;


    public MultiSelectListAdapterCityNoFree(ArrayList<String> choiceNames) {
        this.choiceNames = choiceNames;
        if (this.choiceNames != null && this.choiceNames.size() > 0) {
            // Both arrays take the list's size at this moment, so every position used later must
            // lie within that size.
            selectStates = new Boolean[this.choiceNames.size()];
            // Boolean elements default to null, and unboxing null in the toggle and scan loops
            // would throw, so every flag starts false.
            Arrays.fill(selectStates, false);
            choiceMoney = new String[this.choiceNames.size()];
        }
        notifyDataSetChanged();
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.muli_select_list_item_money_city, parent, false));
    }


    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.choiceNameBtn.setText(choiceNames.get(position));
        holder.choiceNameBtn.setSelected(selectStates[position]);
        holder.choiceNameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this row's flag and mirrors it on the button's selected look. It then
                // notifies the full selection first and the toggled position second.
                selectStates[position] = !selectStates[position];
                holder.choiceNameBtn.setSelected(selectStates[position]);
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.onChanged(getSelectedPosition(), getSelectedNumber());
                    mOnSelectChangeListener.onSelectPosition(position);
                }
                if (mOnSelectAllListener != null) {
                    // With three rows all selected, the count 3 equals the size 3 and true is
                    // reported. An empty list never reports true.
                    if (getSelectedNumber() == choiceNames.size() && choiceNames.size() > 0) {
                        mOnSelectAllListener.onChanged(true);
                    } else {
                        mOnSelectAllListener.onChanged(false);
                    }
                }
            }
        });
        // The watcher holds only the holder, so it reads this tag to learn which amount slot to
        // write; the tag must be set before the setText below.
        holder.et_money.setTag(position);
        // Setting the text also fires the watcher, which writes the same value back into this
        // slot. If the row is unselected and the stored amount is non-empty, the watcher also
        // selects it.
        holder.et_money.setText(TextUtils.isEmpty(choiceMoney[position]) ? "" : choiceMoney[position]);
        // Puts the cursor after the last character, or at 0 when the field is empty.
        holder.et_money.setSelection(TextUtils.isEmpty(holder.et_money.getText()) ? 0 : holder.et_money.getText().length());
    }

    private void specialUpdate() {
        // Posts to a Handler on the calling thread's looper. After 400 ms it redraws only the last
        // row, whichever row actually changed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(getItemCount() - 1);
            }
        }, 400);
    }

    @Override
    protected View.OnClickListener defaultItemViewClickListener(final ChoiceViewHolder holder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStates[position] = !selectStates[position];
                holder.choiceNameBtn.setSelected(selectStates[position]);
                if (mOnSelectChangeListener != null) {
                    mOnSelectChangeListener.onChanged(getSelectedPosition(), getSelectedNumber());
                    mOnSelectChangeListener.onSelectPosition(position);
                }
                if (mOnSelectAllListener != null) {
                    if (getSelectedNumber() == choiceNames.size() && choiceNames.size() > 0) {
                        mOnSelectAllListener.onChanged(true);
                    } else {
                        mOnSelectAllListener.onChanged(false);
                    }
                }
                holder.et_money.setTag(position);
                holder.et_money.setText(TextUtils.isEmpty(choiceMoney[position]) ? "" : choiceMoney[position]);
                holder.et_money.setSelection(TextUtils.isEmpty(holder.et_money.getText()) ? 0 : holder.et_money.getText().length());
            }
        };
    }

    @Override
    public int getItemCount() {
        return choiceNames.size();
    }

    /**
     * Scans the flags into an ascending list of indices. The list is empty when there are no flags
     * or none are set.
     */
    public ArrayList<Integer> getSelectedPosition() {
        ArrayList<Integer> ret = new ArrayList<>();
        if (selectStates == null) return ret;
        for (int i = 0; i < selectStates.length; i++) {
            if (selectStates[i]) {
                ret.add(i);
            }
        }
        return ret;
    }

    /**
     * Rebuilds the index list on each call, so one toggle scans the flags twice for the listener.
     */
    public int getSelectedNumber() {
        ArrayList<Integer> selectedPositions = getSelectedPosition();
        return selectedPositions.size();
    }


    @Override
    public void selectAll() {
        if (selectStates != null) {
            Arrays.fill(selectStates, true);
            notifyDataSetChanged();
            if (mOnSelectChangeListener != null) {
                mOnSelectChangeListener.onChanged(getSelectedPosition(), getSelectedNumber());
            }
        }
    }

    public void cancelAll() {
        if (selectStates != null) {
            Arrays.fill(selectStates, false);
            notifyDataSetChanged();
            if (mOnSelectChangeListener != null) {
                mOnSelectChangeListener.onChanged(getSelectedPosition(), getSelectedNumber());
            }
        }
    }

    /**
     * Returns every row's amount in row order, selected or not. The result has one entry per row,
     * and rows never given an amount hold null.
     */
    public ArrayList<String> getSelectedSetMoney() {
        ArrayList<String> ret = new ArrayList<>();
        if (choiceMoney == null) return ret;
        for (int i = 0; i < choiceMoney.length; i++) {
            ret.add(choiceMoney[i]);
        }
        return ret;
    }


    /**
     * A non-empty amount is copied into every row, selected or not. An empty or null amount clears
     * only unselected rows and leaves selected rows' amounts in place.
     */
    public void setAllItemMoney(String money) {
        if (choiceMoney != null) {
            if (TextUtils.isEmpty(money)) {
                for (int i = 0; i < selectStates.length; i++) {
                    if (!selectStates[i]) {
                        choiceMoney[i] = "";
                    }
                }
            } else {
                Arrays.fill(choiceMoney, money);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty becomes "" and is written only into selected rows. Unselected rows keep their
     * amounts.
     */
    public void setSelectItemMoney(String money) {
        if (selectStates != null && choiceMoney != null) {
            if (TextUtils.isEmpty(money)) {
                money = "";
            }
            for (int i = 0; i < selectStates.length; i++) {
                if (selectStates[i]) {
                    choiceMoney[i] = money;
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * The position is not range-checked here, so it must be a valid row index.
     */
    public void setSingleItemMoney(int position, String money) {
        if (choiceMoney != null) {
            money = TextUtils.isEmpty(money) ? "" : money;
            choiceMoney[position] = money;
            notifyDataSetChanged();
        }
    }

    public interface OnSelectChangeListener {
        void onChanged(ArrayList<Integer> selectePositions, int number);

        void onSelectPosition(int position);
    }

    public interface OnSelectAllListener {
        void onChanged(boolean allSelect);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.mOnSelectChangeListener = listener;
    }

    public void setOnSelectAllListener(OnSelectAllListener listener) {
        this.mOnSelectAllListener = listener;
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView choiceNameBtn;
        public EditText et_money;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            choiceNameBtn = (TextView) itemView
                    .findViewById(R.id.choiceNameBtn);
            et_money = (EditText) itemView.findViewById(R.id.et_money);
            // Each holder gets one watcher, created once. Because holders are reused across rows,
            // the watcher finds its row through the field's tag rather than a fixed position.
            et_money.addTextChangedListener(new TextSwitcher(this));

        }
    }

    class TextSwitcher implements TextWatcher {
        private ChoiceViewHolder mHolder;

        public TextSwitcher(ChoiceViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Any exception here, such as a missing tag or arrays that were never created, is
                // caught and printed rather than propagated.
                int position = Integer.parseInt(mHolder.et_money.getTag().toString());
                // Stores the raw text, which becomes an empty string when the field is cleared.
                choiceMoney[position] = TextUtils.isEmpty(s.toString()) ? "" : s.toString();
                // entering an amount selects an unselected item
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    // This only moves a row from unselected to selected; clearing the amount never
                    // deselects it. The button's look is not updated here and changes only on the
                    // delayed redraw, which is scheduled only when a change listener is set.
                    if (selectStates != null && !selectStates[position]) {
                        selectStates[position] = !selectStates[position];
                        if (mOnSelectChangeListener != null) {
                            mOnSelectChangeListener.onChanged(getSelectedPosition(), getSelectedNumber());
                            mOnSelectChangeListener.onSelectPosition(position);
                            specialUpdate();
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
