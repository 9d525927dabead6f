/*
 * Shows a bottom popup listing names from a builder-supplied list. The user can tick rows, give
 * each ticked row a money amount, and get the picks back through a confirm callback. Builder
 * gathers the activity, list, texts, colors and listeners, and build() runs the private
 * constructor, which inflates the layout, creates the adapter in initViews and then wires it in
 * initListener. The adapter reports selection changes back, and the latest positions are kept in
 * mIndexList, which the confirm button and getStringList read. Amounts are typed once in a single
 * field and copied into rows by the fill checkboxes or when a row is selected.
 */
package com.jaygoo.selector.nofreeprovince;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.selector.R;

import java.util.ArrayList;

/**
 * 自定义多选弹窗
 * **/
public class MultiSelectPopWindowNoFreeProvince {

    /**
     * Holds every configured value; the activity, the name list and the listeners are read from it
     * long after construction, not only while building views.
     */
    private Builder mBuilder;

    private PopupWindow mPopupWindow;

    private TextView titleTV;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private CheckBox selectAllBtn;
    private TextView selectedNumberTV;

    private MultiSelectListAdapterNoFreeProvince adapter;

    private OnConfirmClickListener mOnConfirmListener;

    /**
     * Positions of ticked rows as last passed to the adapter's change callback; it stays null
     * until that callback first runs.
     */
    private ArrayList<Integer> mIndexList;

    /**
     * The three money controls share one amount field: this box fills every row, and
     * checkbox_select_money fills selected rows and each row that gets selected.
     */
    private CheckBox checkbox_is_all_money;
    private EditText et_transportation_money;
    private CheckBox checkbox_select_money;

    /**
     * Private, so instances come only from Builder.build(); views are found before listeners are
     * set, since initListener uses the views and the adapter that initViews creates.
     */
    private MultiSelectPopWindowNoFreeProvince(Builder mBuilder) {
        this.mBuilder = mBuilder;

        View view = View.inflate(mBuilder.mActivity, R.layout.multi_select_list_popwindow_next,null);
        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // Transparent background, so only the inflated layout is drawn around the content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Lets the soft keyboard open for the amount field and resizes the popup instead of
        // covering it.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus is needed for the EditText inside the popup to take typed input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(mBuilder.isOutsideTouchable);
        initViews(mPopupWindow.getContentView());
        initListener();
    }

    /**
     * Returns the stored reference itself, which is null until the adapter reports a selection
     * change.
     */
    public ArrayList<Integer> getmIndexList() {
        return mIndexList;
    }

    /**
     * 获取选中的省份
     * **/
    public ArrayList<String> getStringList() {
        ArrayList<String> list = new ArrayList<>();
        // Maps each stored position back to its name, keeping the adapter's order; positions [2,
        // 0] over [A, B, C] give [C, A].
        for (int i = 0; i < mIndexList.size(); i++) {
            list.add(mBuilder.choiceNameList.get(mIndexList.get(i)));
        }
        return list;
    }

    private void initListener(){
        this.mOnConfirmListener = mBuilder.mOnConfirmListener;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming done in show(), whichever way the popup closes.
                backgroundAlpha(1f);
            }
        });

        // 确定
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no confirm listener, or before any selection change has been reported, the
                // popup just closes without a callback.
                if (mBuilder.mOnConfirmListener != null && mIndexList != null) {
                    ArrayList<String> stringList = new ArrayList<>();
                    ArrayList<String> moneyList = new ArrayList<>();
                    // 取出所有的数据
                    ArrayList<String> money = adapter.getSelectedSetMoney();
                    for (int i = 0; i < mIndexList.size(); i++) {
                        stringList.add(mBuilder.choiceNameList.get(mIndexList.get(i)));
                        // Example: names [A, B, C], positions [0, 2], amounts [10, "", 5] give [A,
                        // C] and [10, 5]; if the amount at position 2 were empty, the toast would
                        // show instead.
                        if (TextUtils.isEmpty(money.get(mIndexList.get(i)))) {
                            Toast.makeText(mBuilder.mActivity, "请给选择省份添加金额" ,Toast.LENGTH_SHORT).show();
                            // Returning here skips dismiss(), so the popup stays open for the
                            // missing amount to be entered.
                            return;
                        } else {
                            moneyList.add(money.get(mIndexList.get(i)));
                        }
                    }
                    mOnConfirmListener.onClick(mIndexList,stringList,moneyList);
                }
                dismiss();
            }
        });

        // 全选
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state has already flipped by the time the click is delivered, so it
                // tells which way the user toggled.
                if (selectAllBtn.isChecked()) {
                    adapter.selectAll();
                    // Amounts follow the selection only while selection-based filling is on;
                    // otherwise existing amounts stay as they are.
                    if (checkbox_select_money.isChecked()) adapter.setAllItemMoney(et_transportation_money.getText().toString());
                } else {
                    adapter.cancelAll();
                    // Clearing all amounts along with all ticks keeps no stale amount on rows that
                    // are no longer selected.
                    if (checkbox_select_money.isChecked()) adapter.setAllItemMoney("");
                }
            }
        });

        if (mBuilder.mOnCancelListener != null) {
            // The touch handler below calls performClick, so this listener runs just before the
            // popup closes.
            cancelBtn.setOnClickListener(mBuilder.mOnCancelListener);
        }

        // On touch-up, runs the cancel click listener set above and then dismisses. Other events
        // are left unconsumed.
        cancelBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // 全部填充当前输入框的数据
        checkbox_is_all_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking copies the current field text into every row, and unchecking empties
                // every row's amount.
                if (checkbox_is_all_money.isChecked()) {
                    adapter.setAllItemMoney(et_transportation_money.getText().toString());
                } else {
                    adapter.setAllItemMoney("");
                }
            }
        });
        // 选中项填充当前输入框的数据
        checkbox_select_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking does nothing, so amounts already copied into rows are kept.
                if (checkbox_select_money.isChecked()) {
                    adapter.setSelectItemMoney(et_transportation_money.getText().toString());
                }
            }
        });

        // 选框的状态发生变化
        adapter.setOnSelectChangeListener(new MultiSelectListAdapterNoFreeProvince.OnSelectChangeListener() {
            @Override
            public void onChanged(ArrayList<Integer> indexList ,int selectedNumber) {
                // Guards against a layout without the selected-count view.
                if (selectedNumberTV == null) {
                    return;
                }
                // A count of zero hides the badge instead of showing 0.
                if (selectedNumber > 0) {
                    selectedNumberTV.setText(selectedNumber + "");
                    selectedNumberTV.setVisibility(View.VISIBLE);
                } else {
                    selectedNumberTV.setVisibility(View.GONE);
                }
                // The only place mIndexList is set, so the confirm button always sees the
                // adapter's latest selection.
                mIndexList = indexList;
            }

            @Override
            public void onSelectPosition(int position) {
                // A newly selected row takes the field's current text, or an empty string when the
                // field is empty.
                if (checkbox_select_money.isChecked()) {
                    adapter.setSingleItemMoney(position,TextUtils.isEmpty(et_transportation_money.getText()) ? "" : et_transportation_money.getText().toString());
                }
            }
        });

        // 全选框状态的更改
        adapter.setOnSelectAllListener(new MultiSelectListAdapterNoFreeProvince.OnSelectAllListener() {
            @Override
            public void onChanged(boolean checked) {
                // setChecked does not invoke the click listener, so syncing here never re-runs
                // selectAll or cancelAll.
                selectAllBtn.setChecked(checked);
            }
        });
    }

    private void initViews(View mView){

        titleTV = (TextView) mView.findViewById(R.id.title);
        cancelBtn = (TextView) mView.findViewById(R.id.cancelBtn);
        confirmBtn = (TextView) mView.findViewById(R.id.confirmBtn);
        selectedNumberTV = (TextView) mView.findViewById(R.id.selectedNumber);
        selectAllBtn = (CheckBox) mView.findViewById(R.id.selectAllBtn);
        checkbox_is_all_money = (CheckBox) mView.findViewById(R.id.checkbox_is_all_money);
        et_transportation_money = mView.findViewById(R.id.et_transportation_money);
        checkbox_select_money = mView.findViewById(R.id.checkbox_select_money);

        setText(titleTV,mBuilder.title);
        setText(cancelBtn,mBuilder.cancelText);
        setText(confirmBtn,mBuilder.confirmText);

        setTextColor(titleTV,mBuilder.mTitleTextColor);
        setTextColor(cancelBtn,mBuilder.mCancelTextColor);
        setTextColor(confirmBtn,mBuilder.mConfirmTextColor);

        RecyclerView mRecycleView = mPopupWindow.getContentView().findViewById(R.id.mRecycleView);
        // 设置布局管理器
        mRecycleView.setLayoutManager(new LinearLayoutManager(mBuilder.mActivity.getApplication()));
        mRecycleView.setNestedScrollingEnabled(false);
        // The adapter gets the same list instance that Builder holds; positions it reports index
        // into that list.
        adapter = new MultiSelectListAdapterNoFreeProvince(mBuilder.choiceNameList);
        // 设置适配器
        mRecycleView.setAdapter(adapter);
    }

    /**
     * A null text keeps whatever text the layout defines.
     */
    private void setText(TextView textView,String text) {
        if (textView != null) {
            if (text != null) {
                textView.setText(text);
            }
        }
    }

    private void setTextColor(TextView textView, int color) {
        // Zero, the default of unset Builder color fields, keeps the layout's color.
        if (textView != null && color != 0) {
            textView.setTextColor(color);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void show(View rootView){
        if (mPopupWindow != null) {
            // Dims the activity window before showing; onDismiss sets it back to full opacity.
            backgroundAlpha(0.8f);
            // Anchored to the bottom of the window that holds rootView, full width as set in the
            // constructor.
            mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM,0,0);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float alpha){
        // Any failure is printed and ignored, so a failed alpha change never stops show or
        // dismiss.
        try {
            WindowManager.LayoutParams lp = mBuilder.mActivity.getWindow().getAttributes();
            lp.alpha = alpha;
            mBuilder.mActivity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }


    public static class Builder {

        private Activity mActivity;

        private boolean isOutsideTouchable;

        /**
         * Starts empty, so a popup built without setNameArray shows no rows.
         */
        private ArrayList<String> choiceNameList = new ArrayList<>();

        private String title;
        private String confirmText;
        private String cancelText;

        /**
         * Left at zero when unset, which setTextColor treats as "keep the layout's color".
         */
        private int mTitleTextColor;
        private int mConfirmTextColor;
        private int mCancelTextColor;

        private OnConfirmClickListener mOnConfirmListener;
        private View.OnClickListener mOnCancelListener;

        public Builder(Activity mActivity) {
            this.mActivity = mActivity;
        }

        public Builder setNameArray(ArrayList<String> data){
            // Stores the caller's list itself; confirm results and getStringList read names from
            // it by position.
            this.choiceNameList = data;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setConfirm(String confirmText){
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancel(String cancelText){
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTitleTextColor(int titleColor){
            this.mTitleTextColor = titleColor;
            return this;
        }

        public Builder setConfirmTextColor(int confirmColor){
            this.mConfirmTextColor = confirmColor;
            return this;
        }

        public Builder setCancelTextColor(int cancelColor){
            this.mCancelTextColor = cancelColor;
            return this;
        }

        public Builder setOutsideTouchable(boolean isOutside){
            this.isOutsideTouchable = isOutside;
            return this;
        }

        /**
         * Everything is read from this Builder at build time, so setters called after build() do
         * not change the texts or colors already applied.
         */
        public MultiSelectPopWindowNoFreeProvince build(){
            return new MultiSelectPopWindowNoFreeProvince(this);
        }

        public Builder setConfirmListener(OnConfirmClickListener mOnConfirmListener) {
            this.mOnConfirmListener = mOnConfirmListener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener mOnCancelListener) {
            this.mOnCancelListener = mOnCancelListener;
            return this;
        }


    }

    public interface OnConfirmClickListener {
        /**
         * selectList and selectListMoney run parallel to indexList: entry i of each belongs to the
         * same row, in the adapter's reported order.
         */
        void onClick(ArrayList<Integer> indexList, ArrayList<String> selectList, ArrayList<String> selectListMoney);
    }

}
