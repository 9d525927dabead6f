/*
 * Shows a bottom popup with a single-choice province list and a multi-choice city list, and
 * reports the chosen indexes and names. A Builder gathers names, texts, colors and listeners; its
 * build method runs the constructor, which inflates the layout, creates both adapters in
 * initViews, and only then wires listeners in initListener and initCityListenner, because those
 * listeners attach to the adapters. Adapter callbacks store the latest province and city indexes
 * in mIndexListProvince and mIndexListCitys, which the confirm button and the getters map back to
 * names. A province change clears the city selection, and new cities arrive through
 * updateCitysData. The host activity's window is dimmed while the popup shows.
 */
package com.jaygoo.selector.twolevels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.selector.R;

import java.util.ArrayList;

public class MultiSelectPopWindowCity {
    private Builder mBuilder;
    private PopupWindow mPopupWindow;
    RecyclerView recyclerView;
    RecyclerView recyclerViewCity;
    private OnConfirmClickListener mOnConfirmListener;
    private OnSelectItemListener onSelectItemListener;
    private TextView titleTV, confirmBtn, cancelBtn;
    private TextView selectedNumberTV;

    private MultiSelectListAdapterCity adapterCity;
    private SingleSelectListAdapterProvince adapterProvince;
    /**
     * Latest index lists reported by the adapters. Both stay null until the first selection
     * change, and every name lookup uses them as positions in the builder's name lists.
     */
    private ArrayList<Integer> mIndexListCitys,mIndexListProvince;

    private CheckBox selectAllBtn;


    /**
     * A fresh adapter has no listeners, so initCityListenner must run after it is set. The
     * constructor attaches them for the adapter built from the builder's city list.
     */
    public void updateCitysData(ArrayList<String> citys){
        // The builder copies the names into its existing city list, so lookups in
        // getCitysStringList and the confirm handler read the same list that backs the new
        // adapter.
        mBuilder.setNameArrayCitys(citys);
        adapterCity = new MultiSelectListAdapterCity(mBuilder.choiceNameListCitys);
        recyclerViewCity.setAdapter(adapterCity);
        initCityListenner();
    }

    /**
     * Asks both adapters to drop their selections, for reuse of the same popup.
     */
    public void clear() {
        if (adapterCity != null) {
            adapterCity.cancelAll();
        }
        if (adapterProvince != null) {
            adapterProvince.cancelAll();
        }
    }

    /**
     * Reachable only through Builder.build. initViews has to run first, since initListener and
     * initCityListenner call methods on the adapters and views it creates.
     */
    private MultiSelectPopWindowCity(Builder builder) {
        this.mBuilder = builder;
        View contentView = View.inflate(mBuilder.mActivity, R.layout.multi_select_list_popwindow_city, null);
        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // With outside touch enabled, a tap outside the focusable popup dismisses it, and the
        // dismiss listener then restores the window alpha.
        mPopupWindow.setOutsideTouchable(builder.isOutsideTouchable);
        initViews(mPopupWindow.getContentView());
        initListener();
        initCityListenner();
    }

    public ArrayList<Integer> getmIndexListProvince() {
        return mIndexListProvince;
    }

    public ArrayList<Integer> getmIndexListCitys() {
        return mIndexListCitys;
    }

    /**
     * Throws a NullPointerException if called before any province selection was reported, because
     * mIndexListProvince starts as null.
     */
    public ArrayList<String> getProvinceStringList(){
        ArrayList<String> selectedStrings = new ArrayList<>();
        for (int i = 0; i < mIndexListProvince.size(); i++) {
            selectedStrings.add(mBuilder.choiceNameListProvince.get(mIndexListProvince.get(i)));
        }
        return selectedStrings;
    }

    /**
     * Same mapping as getProvinceStringList; it needs at least one reported city change, since
     * mIndexListCitys starts as null.
     */
    public ArrayList<String> getCitysStringList(){
        ArrayList<String> selectedStrings = new ArrayList<>();
        for (int i = 0; i < mIndexListCitys.size(); i++) {
            selectedStrings.add(mBuilder.choiceNameListCitys.get(mIndexListCitys.get(i)));
        }
        return selectedStrings;
    }

    private void initListener() {
        this.mOnConfirmListener = mBuilder.mOnConfirmListener;
        this.onSelectItemListener = mBuilder.onSelectItemListener;
        // Every dismissal, whether by confirm, cancel, outside touch or the back key, undoes the
        // dimming applied in show.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is skipped until both a province and a city change have been
                // reported. The popup is dismissed in any case.
                if (mBuilder.mOnConfirmListener != null && mIndexListProvince != null && mIndexListCitys != null) {
                    ArrayList<String> provinceStringList = new ArrayList<>();
                    for (int i = 0; i < mIndexListProvince.size(); i++) {
                        provinceStringList.add(mBuilder.choiceNameListProvince.get(mIndexListProvince.get(i)));
                    }
                    ArrayList<String> citysStringList = new ArrayList<>();
                    for (int i = 0; i < mIndexListCitys.size(); i++) {
                        citysStringList.add(mBuilder.choiceNameListCitys.get(mIndexListCitys.get(i)));
                    }
                    // Example: province indexes [2] and city indexes [0, 3] yield province names
                    // [provinces[2]] and city names [cities[0], cities[3]], passed as parallel
                    // index and name lists.
                    mOnConfirmListener.onClick(mIndexListProvince, provinceStringList,
                            mIndexListCitys, citysStringList);
                }
                dismiss();
            }
        });

        // Also registered as a click listener. The touch listener below usually dismisses the
        // popup before a click completes.
        if (mBuilder.mOnCancelListener != null) {
            cancelBtn.setOnClickListener(mBuilder.mOnCancelListener);
        }
        // Dismisses on the first touch event of any kind. The cancel listener, if set, is
        // called here first, since the dismissed button gets no later click.
        cancelBtn.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBuilder.mOnCancelListener != null) {
                    mBuilder.mOnCancelListener.onClick(v);
                }
                dismiss();
                // Returning false leaves the event unconsumed, so normal touch handling continues.
                return false;
            }
        });

        //选择省市
        adapterProvince.setOnSelectChangeListener(new SingleSelectListAdapterProvince.OnSelectChangeListener() {
            @Override
            public void onChanged(ArrayList<Integer> indexes, int newValue) {
                // Acts only when there is no stored province yet or the first reported index
                // differs from the stored one. Selecting the same province again changes nothing.
                if (mIndexListProvince == null || mIndexListProvince.get(0) != indexes.get(0)){
                    mIndexListProvince = indexes;
                    if (onSelectItemListener != null) {
                        // For a single-choice list, the first index is passed as the new value.
                        onSelectItemListener.onSlectItem(indexes,indexes.get(0));
                    }
                    // A new province invalidates the chosen cities, so the stored city indexes,
                    // the count badge and the select-all box are reset. Before any city change
                    // nothing is stored, and nothing is reset.
                    if (mIndexListCitys != null){
                        mIndexListCitys.clear();
                        selectedNumberTV.setText("");
                        selectedNumberTV.setVisibility(View.GONE);
                        selectAllBtn.setChecked(false);
                    }
                }
            }
        });

    }

    private void initCityListenner(){
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles its state before its click listener runs, so isChecked
                // already holds the new state.
                if (selectAllBtn.isChecked()) {
                    adapterCity.selectAll();
                } else {
                    adapterCity.cancelAll();
                }
            }
        });

        adapterCity.setOnSelectChangeListener(new MultiSelectListAdapterCity.OnSelectChangeListener() {
            @Override
            public void onChanged(ArrayList<Integer> indexes, int count) {
                // The guard skips every update, including storing the indexes, if the layout has
                // no count view.
                if (selectedNumberTV == null) return;
                if (count > 0) {
                    // Example: three selected cities show "3". A count of 0 hides the badge but
                    // keeps its old text.
                    selectedNumberTV.setText((count) + "");
                    selectedNumberTV.setVisibility(View.VISIBLE);
                } else {
                    selectedNumberTV.setVisibility(View.GONE);
                }
                mIndexListCitys = indexes;
            }
        });
        adapterCity.setOnSelectAllListener(new MultiSelectListAdapterCity.OnSelectAllListener() {
            @Override
            public void onChanged(boolean isCheck) {
                // Keeps the box in step when the adapter reports that all or none are selected.
                // setChecked fires no click listener, so this cannot loop back into selectAll or
                // cancelAll.
                selectAllBtn.setChecked(isCheck);
            }
        });
    }

    private void initViews(View view) {
        titleTV = view.findViewById(R.id.title);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        confirmBtn = view.findViewById(R.id.confirmBtn);
        selectedNumberTV = view.findViewById(R.id.selectedNumber);

        selectAllBtn = view.findViewById(R.id.selectAllBtn);

        setText(titleTV, mBuilder.title);
        setText(cancelBtn, mBuilder.cancelText);
        setText(confirmBtn, mBuilder.confirmText);
        setTextColor(titleTV, mBuilder.mTitleTextColor);
        setTextColor(cancelBtn, mBuilder.mCancelTextColor);
        setTextColor(confirmBtn, mBuilder.mConfirmTextColor);

        //省、市两个列表
        recyclerView = mPopupWindow.getContentView().findViewById(R.id.mRecycleView);
        // The application context is used for both layout managers, so they hold no reference to
        // the activity.
        recyclerView.setLayoutManager(new LinearLayoutManager(mBuilder.mActivity.getApplication()));
        // The province adapter is created only here. Unlike the city adapter, it is never
        // replaced.
        adapterProvince = new SingleSelectListAdapterProvince(mBuilder.choiceNameListProvince);
        recyclerView.setAdapter(adapterProvince);

        recyclerViewCity = mPopupWindow.getContentView().findViewById(R.id.mRecycleView_city);
        recyclerViewCity.setLayoutManager(new LinearLayoutManager(mBuilder.mActivity.getApplication()));
        adapterCity = new MultiSelectListAdapterCity(mBuilder.choiceNameListCitys);
        recyclerViewCity.setAdapter(adapterCity);

    }

    private void setText(TextView view, String text) {
        // A null text leaves whatever text the layout defines.
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    private void setTextColor(TextView view, int color) {
        // A color of 0 counts as unset, so fully transparent (0) can't be chosen as a text color.
        if (view != null && color != 0) {
            view.setTextColor(color);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    /**
     * With Gravity.BOTTOM and zero offsets, the popup sits at the bottom of the window that holds
     * postionView; the view only identifies that window.
     */
    public void show(View postionView) {
        if (mPopupWindow != null) {
            backgroundAlpha(0.8f);
            mPopupWindow.showAtLocation(postionView, Gravity.BOTTOM, 0, 0);
        }
    }

    //更改界面透明度
    public void backgroundAlpha(float alpha) {
        try {
            // Changes the alpha of the whole activity window: 0.8 while shown, 1 after dismissal.
            // Any exception is printed and ignored, so dimming can fail without affecting the
            // popup.
            WindowManager.LayoutParams attributes = mBuilder.mActivity.getWindow().getAttributes();
            attributes.alpha = alpha;
            mBuilder.mActivity.getWindow().setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Receives the stored index lists together with the names they map to, in the same order.
     */
    public interface OnConfirmClickListener {
        void onClick(ArrayList<Integer> indexProvinceList, ArrayList<String> valuesProvinceList,
                     ArrayList<Integer> indexCityList, ArrayList<String> valuesCityList);
    }

    /**
     * indexes is the province adapter's reported list, and newValue is its first entry.
     */
    public interface OnSelectItemListener {
        void onSlectItem(ArrayList<Integer> indexes, int newValue);
    }


    public static class Builder {
        /**
         * Defaults: empty name lists, no outside-touch dismissal, null texts and 0 colors, so the
         * layout's own texts and colors remain.
         */
        private ArrayList<String> choiceNameListProvince = new ArrayList<>();
        private ArrayList<String> choiceNameListCitys = new ArrayList<>();
        private OnConfirmClickListener mOnConfirmListener;
        private View.OnClickListener mOnCancelListener;
        private OnSelectItemListener onSelectItemListener;
        private boolean isOutsideTouchable;
        private String title, confirmText, cancelText;
        private int mTitleTextColor, mConfirmTextColor, mCancelTextColor;
        private Activity mActivity;

        public Builder(Activity context) {
            mActivity = context;
        }

        public Builder setNameArrayProvince(ArrayList<String> names) {
            // Keeps the caller's list reference, so later changes by the caller show up in the
            // popup's name lookups.
            choiceNameListProvince = names;
            return this;
        }

        public Builder setNameArrayCitys(ArrayList<String> names) {
            // Copies the names into the builder's own list instead of replacing it. Every popup
            // built from this builder shares that list, including updates made through
            // updateCitysData.
            choiceNameListCitys.clear();
            choiceNameListCitys.addAll(names);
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

        public Builder setTitleTextColor(int color) {
            this.mTitleTextColor = color;
            return this;
        }

        public Builder setConfirmTextColor(int color) {
            this.mConfirmTextColor = color;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            this.mCancelTextColor = color;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.isOutsideTouchable = outsideTouchable;
            return this;
        }

        public MultiSelectPopWindowCity build() {
            // Each call creates a new popup that reads from this same builder.
            return new MultiSelectPopWindowCity(this);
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
