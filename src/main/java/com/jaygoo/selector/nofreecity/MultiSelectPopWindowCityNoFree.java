/*
 * A bottom popup where the user picks one province and several cities, and gives each chosen city
 * a money amount before confirming. The Builder gathers names, texts, colours and listeners. The
 * constructor inflates the layout, then runs initViews, initListener and initCityListenner in that
 * order, because the listeners use the adapters that initViews creates. When the province changes,
 * OnSelectItemListener is told, and updateCitysData can then swap in a new city list. The province
 * and city index lists come from adapter callbacks and are read on confirm. show dims the activity
 * window and dismissal restores it.
 */
package com.jaygoo.selector.nofreecity;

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

public class MultiSelectPopWindowCityNoFree {

    /**
     * Index list last passed by the province adapter's change callback; null until the first
     * selection, and its first element is taken as the chosen province.
     */
    private ArrayList<Integer> mIndexListProvince;
    /**
     * City index list last passed by the city adapter's callback; null until the first city
     * change. The values index both Builder.choiceNameListCitys and the adapter's money list.
     */
    private ArrayList<Integer> mIndexListCitys;
    private MultiSelectPopWindowCityNoFree.Builder mBuilder;
    private OnSelectItemListener onSelectItemListener;
    private TextView titleTV;
    private TextView cancelBtn;
    private TextView confirmBtn;
    private TextView selectedNumberTV;
    private CheckBox selectAllBtn;
    private EditText et_transportation_money;
    private CheckBox checkbox_is_all_money;
    private CheckBox checkbox_select_money;


    RecyclerView recyclerView;
    private SingleSelectListAdapterProvinceNoFree adapterProvince;//省份

    RecyclerView recyclerViewCity;
    private MultiSelectListAdapterCityNoFree adapterCity;//市

    private OnConfirmClickListener mOnConfirmListener;
    private PopupWindow mPopupWindow;


    /**
     * The builder copies the names into its own list, so the new adapter reads that same list. A
     * new adapter has no callbacks yet, so initCityListenner must run again to hook the select-all
     * box and the count badge to it.
     */
    public void updateCitysData(ArrayList<String> choiceNameListCitys) {
        mBuilder.setNameArrayCitys(choiceNameListCitys);
        adapterCity = new MultiSelectListAdapterCityNoFree(mBuilder.choiceNameListCitys);
        recyclerViewCity.setAdapter(adapterCity);
        initCityListenner();
    }

    /**
     * Deselects items in whichever adapters exist; a null adapter is skipped.
     */
    public void clear() {
        if (adapterProvince != null) adapterProvince.cancelAll();
        if (adapterCity != null) adapterCity.cancelAll();
    }

    private void clearEditFoucs() {
        et_transportation_money.clearFocus();
    }


    /**
     * Private; instances come only from Builder.build, which reads the texts, colours and
     * outside-touch flag right here.
     */
    private MultiSelectPopWindowCityNoFree(MultiSelectPopWindowCityNoFree.Builder builder) {

        mBuilder = builder;
        View view = View.inflate(builder.mActivity, R.layout.multi_select_list_popwindow_city_nofree, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard for the money field open and
        // resize the content. setFocusable(true) lets the EditText take typing.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(builder.isOutsideTouchable);
        initViews(mPopupWindow.getContentView());
        initListener();
        initCityListenner();

    }

    public interface OnConfirmClickListener {
        void onClick(
                ArrayList<Integer> mIndexListProvince,
                ArrayList<String> mNameListProvince,
                ArrayList<Integer> mIndexListCitys,
                ArrayList<String> mNamesListCitys,
                ArrayList<String> mMoneyListCitys);
    }

    public interface OnSelectItemListener {
        void onSlectItem(ArrayList<Integer> mIndexListProvince, int province);
    }

    /**
     * Returns the live list, not a copy, or null before any province is picked.
     */
    public ArrayList<Integer> getmIndexListProvince() {
        return mIndexListProvince;
    }

    /**
     * Returns the live list, not a copy, or null before any city change.
     */
    public ArrayList<Integer> getmIndexListCitys() {
        return mIndexListCitys;
    }


    /**
     * Maps each stored province index to its name. A province must have been picked first, or the
     * null index list throws.
     */
    public ArrayList<String> getProvinceStringList(){
        ArrayList<String> choiceNameListProvince = new ArrayList<>();
        for (int i = 0; i < mIndexListProvince.size(); i++) {
            choiceNameListProvince.add(mBuilder.choiceNameListProvince.get(mIndexListProvince.get(i)));
        }
        return choiceNameListProvince;
    }

    /**
     * Maps each city index to its name in the builder's current city list; it needs a prior city
     * change, for the same null reason.
     */
    public ArrayList<String> getCitysStringList(){
        ArrayList<String> choiceNameListCitys = new ArrayList<>();
        for (int i = 0; i < mIndexListCitys.size(); i++) {
            choiceNameListCitys.add(mBuilder.choiceNameListCitys.get(mIndexListCitys.get(i)));
        }
        return choiceNameListCitys;
    }

    private void initListener() {
        mOnConfirmListener = mBuilder.mOnConfirmListener;
        onSelectItemListener = mBuilder.onSelectItemListener;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.8 dimming that show applied, however the window was closed.
                backgroundAlpha(1f);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no confirm listener, or no province or city yet picked, nothing is reported
                // and the window just closes.
                if (mBuilder.mOnConfirmListener != null && mIndexListProvince != null && mIndexListCitys != null) {
                    ArrayList<String> choiceNameListProvince = new ArrayList<>();
                    for (int i = 0; i < mIndexListProvince.size(); i++) {
                        choiceNameListProvince.add(mBuilder.choiceNameListProvince.get(mIndexListProvince.get(i)));
                    }
                    //城市金额列表
                    ArrayList<String> listMoneyAll = adapterCity.getSelectedSetMoney();
                    ArrayList<String> choiceNameListCitys = new ArrayList<>();
                    ArrayList<String> choiceMoneyListCitys = new ArrayList<>();
                    // Example: selected cities [0, 2] with amounts ["5", "", "8"] give names for 0
                    // and 2 and money ["5", "8"]. If city 1 were also selected, its empty amount
                    // would show a toast and return early, leaving the window open.
                    for (int i = 0; i < mIndexListCitys.size(); i++) {
                        choiceNameListCitys.add(mBuilder.choiceNameListCitys.get(mIndexListCitys.get(i)));
                        String money = listMoneyAll.get(mIndexListCitys.get(i));
                        if (TextUtils.isEmpty(money)){
                            Toast.makeText(mBuilder.mActivity,"请给选择城市设置金额",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        choiceMoneyListCitys.add(listMoneyAll.get(mIndexListCitys.get(i)));
                    }
                    mOnConfirmListener.onClick(mIndexListProvince, choiceNameListProvince, mIndexListCitys, choiceNameListCitys,choiceMoneyListCitys);
                }
                // Reached after a delivered callback or a failed guard; only the empty-amount
                // return skips it.
                dismiss();
            }
        });
        // With no cancel listener, the touch handler below still closes the window.
        if (mBuilder.mOnCancelListener != null) {
            cancelBtn.setOnClickListener(mBuilder.mOnCancelListener);
        }
        // The window closes when the touch is released; the cancel click listener set above is
        // run first. Other events are left to the view.
        cancelBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                    dismiss();
                    return true;
                }
                return false;
            }
        });


        /**
         * 一键给全部城市设置金额
         */
        checkbox_is_all_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // View.post runs this later on the UI thread, so the checkbox state is read when
                // the runnable runs.
                recyclerViewCity.post(new Runnable() {
                    public void run() {
                        // Checked copies the typed amount to every city item; unchecked blanks
                        // every amount.
                        if (checkbox_is_all_money.isChecked()){
                            adapterCity.setAllItemMoney(et_transportation_money.getText().toString());
                        }else{
                            adapterCity.setAllItemMoney("");
                        }
                    }
                });

            }
        });

        /**
         * 只设置选择的金额
         */
        checkbox_select_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerViewCity.post(new Runnable() {
                    public void run() {
                        // Only acts while checked; unchecking leaves the amounts as they are. An
                        // empty field passes "" either way.
                        if (checkbox_select_money.isChecked()){
                            if (TextUtils.isEmpty(et_transportation_money.getText().toString())){
                                adapterCity.setSelectItemMoney("");
                            }else{
                                adapterCity.setSelectItemMoney(et_transportation_money.getText().toString());
                            }
                        }
                    }
                });

            }
        });


        adapterProvince.setOnSelectChangeListener(new SingleSelectListAdapterProvinceNoFree.OnSelectChangeListener() {
            @Override
            public void onChanged(ArrayList<Integer> indexList, int selectNumber) {
                // Acts when no province was stored yet or the first index differs from the stored
                // one. The incoming list is assumed non-empty.
                if (mIndexListProvince == null || mIndexListProvince.get(0) != indexList.get(0)) {
                    mIndexListProvince = indexList;
                    if (onSelectItemListener != null) {
                        onSelectItemListener.onSlectItem(indexList, indexList.get(0));
                    }
                    // Empties the stored city index list in place and resets the badge and
                    // select-all box, so cities of the old province are not carried over.
                    if (mIndexListCitys != null) {
                        mIndexListCitys.clear();
                        selectedNumberTV.setText("");
                        selectedNumberTV.setVisibility(View.GONE);
                        selectAllBtn.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Must run after adapterCity is assigned, and again whenever updateCitysData replaces it. The
     * select-all click reads the adapterCity field at click time.
     */
    private void initCityListenner() {
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In per-selection money mode, select all also fills every amount with the typed
                // text, and clearing all blanks them; in other modes only the selection changes.
                if (selectAllBtn.isChecked()) {
                    adapterCity.selectAll();
                    if (checkbox_select_money.isChecked()){
                        adapterCity.setAllItemMoney(et_transportation_money.getText().toString());
                    }
                } else {
                    adapterCity.cancelAll();
                    if (checkbox_select_money.isChecked()){
                        adapterCity.setAllItemMoney("");
                    }
                }
            }
        });

        adapterCity.setOnSelectChangeListener(new MultiSelectListAdapterCityNoFree.OnSelectChangeListener() {
            @Override
            public void onChanged(ArrayList<Integer> choiceNameListCitys, int selectNumber) {
                // Taking focus off the money field before updating keeps typing from going on in
                // the background. If the badge view is missing, the method returns before storing
                // the index list.
                clearEditFoucs();
                if (selectedNumberTV == null) return;
                // Example: 3 selected shows "3"; 0 hides the badge.
                if (selectNumber > 0) {
                    selectedNumberTV.setText("" + selectNumber);
                    selectedNumberTV.setVisibility(View.VISIBLE);
                } else {
                    selectedNumberTV.setVisibility(View.GONE);
                }
                mIndexListCitys = choiceNameListCitys;
            }

            @Override
            public void onSelectPosition(int itemPositionClick) {
                recyclerViewCity.post(new Runnable() {
                    public void run() {
                        clearEditFoucs();
                        if (checkbox_select_money.isChecked()){
                            adapterCity.setSingleItemMoney(itemPositionClick,
                                    TextUtils.isEmpty(et_transportation_money.getText())?"":et_transportation_money.getText().toString());
                        }

                    }
                });
            }
        });


        // Keeps the select-all box in step when the user selects or deselects every item one by
        // one.
        adapterCity.setOnSelectAllListener(new MultiSelectListAdapterCityNoFree.OnSelectAllListener() {
            @Override
            public void onChanged(boolean isAllSelected) {
                selectAllBtn.setChecked(isAllSelected);
            }
        });

    }

    /**
     * Finds the views by id and applies only the texts and colours that were set on the builder.
     * It builds both lists from the builder's name lists.
     */
    private void initViews(View root) {
        titleTV = (TextView) root.findViewById(R.id.title);
        cancelBtn = (TextView) root.findViewById(R.id.cancelBtn);
        confirmBtn = (TextView) root.findViewById(R.id.confirmBtn);
        selectedNumberTV = (TextView) root.findViewById(R.id.selectedNumber);
        selectAllBtn = (CheckBox) root.findViewById(R.id.selectAllBtn);
        checkbox_is_all_money = (CheckBox) root.findViewById(R.id.checkbox_is_all_money);
        et_transportation_money = (EditText) root.findViewById(R.id.et_transportation_money);
        checkbox_select_money = (CheckBox) root.findViewById(R.id.checkbox_select_money);

        setText(titleTV, mBuilder.title);
        setText(cancelBtn, mBuilder.cancelText);
        setText(confirmBtn, mBuilder.confirmText);

        setTextColor(titleTV, mBuilder.mTitleTextColor);
        setTextColor(cancelBtn, mBuilder.mCancelTextColor);
        setTextColor(confirmBtn, mBuilder.mConfirmTextColor);

        recyclerView = (RecyclerView) mPopupWindow.getContentView().findViewById(R.id.mRecycleView);  //省
        // Uses the application context for the layout manager of each list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mBuilder.mActivity.getApplication()));
        adapterProvince = new SingleSelectListAdapterProvinceNoFree(mBuilder.choiceNameListProvince);
        recyclerView.setAdapter(adapterProvince);

        recyclerViewCity = (RecyclerView) mPopupWindow.getContentView().findViewById(R.id.mRecycleView_city);  //市
        recyclerViewCity.setLayoutManager(new LinearLayoutManager(mBuilder.mActivity.getApplication()));
        adapterCity = new MultiSelectListAdapterCityNoFree(mBuilder.choiceNameListCitys);
        recyclerViewCity.setAdapter(adapterCity);

    }


    /**
     * A null text leaves the layout's own text in place.
     */
    private void setText(TextView textView, String text) {
        if (textView != null && text != null) textView.setText(text);
    }

    /**
     * Colour 0 counts as unset, so a fully transparent colour can never be applied this way.
     */
    private void setTextColor(TextView textView, int color) {
        if (textView != null && color != 0) textView.setTextColor(color);
    }

    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    /**
     * Dims the activity to 0.8 alpha, then anchors the popup to the bottom of the parent's window
     * with no offset.
     */
    public void show(View parent) {
        if (mPopupWindow != null) {
            backgroundAlpha(0.8f);
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. Any exception is printed and swallowed,
        // so a missing window leaves the screen undimmed rather than crashing.
        try {
            WindowManager.LayoutParams lp = mBuilder.mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            mBuilder.mActivity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when no window was ever created.
     */
    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * Unset strings stay null and colours stay 0, so the layout defaults are kept. Outside touch
     * defaults to false.
     */
    public static class Builder {
        private String cancelText;
        private String confirmText;
        private String title;

        private int mTitleTextColor;
        private int mConfirmTextColor;
        private int mCancelTextColor;
        private boolean isOutsideTouchable;

        private OnConfirmClickListener mOnConfirmListener;
        private View.OnClickListener mOnCancelListener;

        private ArrayList<String> choiceNameListProvince = new ArrayList<>();
        private ArrayList<String> choiceNameListCitys = new ArrayList<>();

        private Activity mActivity;
        private OnSelectItemListener onSelectItemListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * Stores the caller's list itself, so later changes to it are seen by the province names.
         */
        public Builder setNameArrayProvince(ArrayList<String> nameArray) {
            this.choiceNameListProvince = nameArray;
            return this;
        }

        /**
         * Copies into the builder's own list rather than swapping the reference, so anything
         * holding that list sees the new names. A null argument makes addAll throw.
         */
        public Builder setNameArrayCitys(ArrayList<String> nameArray) {
            choiceNameListCitys.clear();
            choiceNameListCitys.addAll(nameArray);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirmText = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancelText = cancel;
            return this;
        }


        public Builder setTitleTextColor(int titleTextColor) {
            this.mTitleTextColor = titleTextColor;
            return this;
        }

        public Builder setConfirmTextColor(int confirmTextColor) {
            this.mConfirmTextColor = confirmTextColor;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            this.mCancelTextColor = cancelTextColor;
            return this;
        }


        public Builder setOutsideTouchable(boolean isOutsideTouchable) {
            this.isOutsideTouchable = isOutsideTouchable;
            return this;
        }

        /**
         * Inflates and wires the popup at once, so the texts, colours and outside-touch flag must
         * be set before this call.
         */
        public MultiSelectPopWindowCityNoFree build() {
            return new MultiSelectPopWindowCityNoFree(this);
        }

        public Builder setConfirmListener(OnConfirmClickListener listener) {
            this.mOnConfirmListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.mOnCancelListener = listener;
            return this;
        }

        public Builder setOnSelectItemListener(OnSelectItemListener listener) {
            this.onSelectItemListener = listener;
            return this;
        }
    }
}
