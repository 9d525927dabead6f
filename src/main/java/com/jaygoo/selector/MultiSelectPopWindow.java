/*
 * Shows a bottom popup with a multi-choice list. It is built through Builder from an activity, a
 * list of names, optional title and button texts, and a confirm listener. The constructor inflates
 * the layout, configures the PopupWindow, binds the views to the builder's values and only then
 * wires the listeners, so every view exists before a listener touches it. The adapter owns the
 * selection: its change callbacks drive the count label and the select-all box, and clicks on the
 * box drive the adapter back. Showing dims the activity window, and every dismissal (confirm,
 * cancel, outside touch or back) restores it through the dismiss listener.
 */
package com.jaygoo.selector;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.selector.twolevels.MultiSelectListAdapterCity;

import java.util.ArrayList;

/**
 * A bottom popup with one multi-choice list (select-all box and a count). Confirm reports the
 * selected indexes and names, possibly none, and closes.
 */
public class MultiSelectPopWindow {
    /**
     * Kept after construction because the confirm handler reads the listener and the name list
     * from it at click time, and backgroundAlpha reaches the activity through it.
     */
    private Builder mBuilder;
    private PopupWindow mPopupWindow;
    private MultiSelectListAdapterCity adapter;
    private TextView titleTV, confirmBtn, cancelBtn, selectedNumberTV;
    private CheckBox selectAllBtn;

    private MultiSelectPopWindow(Builder builder) {
        this.mBuilder = builder;
        View contentView = View.inflate(mBuilder.mActivity, R.layout.multi_select_list_popwindow, null);
        // The popup is full width, and its height wraps the content, so the layout alone decides
        // how tall the sheet is.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // A background drawable lets outside touches dismiss the popup on older platform versions;
        // because it is transparent, the layout keeps its own look.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the popup takes key input, including back to dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        initViews(contentView);
        // Must follow initViews, since the listeners attach to the views and the adapter created
        // there.
        initListener();
    }

    private void initViews(View view) {
        titleTV = view.findViewById(R.id.title);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        confirmBtn = view.findViewById(R.id.confirmBtn);
        selectedNumberTV = view.findViewById(R.id.selectedNumber);
        selectAllBtn = view.findViewById(R.id.selectAllBtn);
        // Texts left unset on the builder are null and are skipped by setText, so the layout's
        // default text stays.
        setText(titleTV, mBuilder.title);
        setText(cancelBtn, mBuilder.cancelText);
        setText(confirmBtn, mBuilder.confirmText);
        RecyclerView recyclerView = view.findViewById(R.id.mRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mBuilder.mActivity.getApplication()));
        // The adapter sizes its selection flags from this list once; a null list gives an empty
        // adapter with nothing to select.
        adapter = new MultiSelectListAdapterCity(mBuilder.choiceNameList);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every kind of dismissal, so the dimming applied in show is always
                // undone.
                backgroundAlpha(1f);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm only closes the popup.
                if (mBuilder.mOnConfirmListener != null) {
                    // Example: names A, B, C with rows 0 and 2 selected give indexList [0, 2] and
                    // selectedList [A, C]. With nothing selected both lists are empty and the
                    // listener is still called.
                    ArrayList<Integer> indexList = adapter.getSelectedPosition();
                    ArrayList<String> selectedList = new ArrayList<>();
                    for (Integer index : indexList) {
                        selectedList.add(mBuilder.choiceNameList.get(index));
                    }
                    mBuilder.mOnConfirmListener.onClick(indexList, selectedList);
                }
                // Closes whether or not a listener ran.
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This is a click listener, not a checked-change one. The adapter's select-all callback
        // calls setChecked, which fires no click, so the box and the adapter cannot trigger each
        // other in a loop.
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state.
                if (selectAllBtn.isChecked()) {
                    adapter.selectAll();
                } else {
                    adapter.cancelAll();
                }
            }
        });
        adapter.setOnSelectChangeListener(new MultiSelectListAdapterCity.OnSelectChangeListener() {
            @Override
            public void onChanged(ArrayList<Integer> selectePositions, int number) {
                // Zero hides the count label instead of showing 0.
                if (number > 0) {
                    selectedNumberTV.setText(String.valueOf(number));
                    selectedNumberTV.setVisibility(View.VISIBLE);
                } else {
                    selectedNumberTV.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnSelectAllListener(new MultiSelectListAdapterCity.OnSelectAllListener() {
            @Override
            public void onChanged(boolean allSelect) {
                // Keeps the box in step when row taps select or unselect every row one by one.
                selectAllBtn.setChecked(allSelect);
            }
        });
    }

    private void setText(TextView view, String text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void show(View parent) {
        // Dims before showing; the dismiss listener sets alpha back to 1.
        backgroundAlpha(0.8f);
        // parent only supplies the window token; the popup is placed at the bottom edge with no
        // offset.
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    private void backgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not of the popup.
        WindowManager.LayoutParams attributes = mBuilder.mActivity.getWindow().getAttributes();
        attributes.alpha = alpha;
        mBuilder.mActivity.getWindow().setAttributes(attributes);
    }

    public interface OnConfirmClickListener {
        void onClick(ArrayList<Integer> indexList, ArrayList<String> selectedList);
    }

    /**
     * Each build() makes a new popup with its own views and adapter, so selections do not carry
     * over between popups built from the same builder.
     */
    public static class Builder {
        private Activity mActivity;
        /**
         * Defaults to empty, so a builder without names still yields a popup, with an empty list.
         */
        private ArrayList<String> choiceNameList = new ArrayList<>();
        private String title, confirmText, cancelText;
        private OnConfirmClickListener mOnConfirmListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setNameArray(ArrayList<String> names) {
            // Stores the caller's list as given; the adapter and the confirm handler both read
            // this same list.
            choiceNameList = names;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirm(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancel(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmListener(OnConfirmClickListener listener) {
            this.mOnConfirmListener = listener;
            return this;
        }

        public MultiSelectPopWindow build() {
            return new MultiSelectPopWindow(this);
        }
    }
}
