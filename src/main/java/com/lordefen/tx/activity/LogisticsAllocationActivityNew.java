/*
 * A shop-owner screen for setting up one shipping template. It holds a name, a postage amount or a
 * free-shipping flag, the provinces and cities that get no delivery, and the provinces and cities
 * that are not free, each with its own fee. On start it fetches the province list through
 * getRegion with type 0. That response builds all four selection pop-up windows. In the two city
 * windows, picking a province calls getRegion again with type 1 or 2, and the result refills the
 * shared cityName list shown in that window. Confirm callbacks save choices in the RecordBean and
 * DataListBean fields, and commit merges them into a LogisticsAllocationBean and posts it.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.jaygoo.selector.MultiSelectPopWindow;
import com.jaygoo.selector.nofreecity.MultiSelectPopWindowCityNoFree;
import com.jaygoo.selector.nofreeprovince.MultiSelectPopWindowNoFreeProvince;
import com.jaygoo.selector.twolevels.MultiSelectPopWindowCity;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.LogisticsAllocationBean;
import com.lordefen.tx.bean.RecordBean;
import com.lordefen.tx.bean.RegionModel;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every row, checkbox and clear button. The checked state of the
 * four section checkboxes is driven only by the pop-up confirm callbacks and the clear methods.
 */
public class LogisticsAllocationActivityNew extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Not-free province entries, each holding a province name and its fee. Each confirm in the
     * not-free province window rebuilds this list from scratch.
     */
    private List<LogisticsAllocationBean.DataListBean> recordNoFreeProvince;
    /**
     * Not-free city entries, with the city name stored in the province field plus its fee.
     * Confirms merge into this list by name instead of replacing it.
     */
    private List<LogisticsAllocationBean.DataListBean> recordNoFreeCiyts;
    /**
     * Province models from the type 0 request. Their order matches proviceNames, so a list
     * position picked in a pop-up can be used to find the region_id here.
     */
    private List<RegionModel> provinceModels;
    /**
     * The four pop-up windows stay null until the province request succeeds, so the show methods
     * do nothing before then.
     */
    private MultiSelectPopWindow noSendProviceMultiSelectPopWindow;
    private MultiSelectPopWindowNoFreeProvince noFreeProvince;
    private MultiSelectPopWindowCity noSendCityMultiSelectPopWindowCity;
    private MultiSelectPopWindowCityNoFree noFreeCitys;


    /**
     * Province names built from provinceModels and passed to all four windows.
     */
    private ArrayList<String> proviceNames = new ArrayList<>();
    /**
     * City names for the province last picked in either city window. The list is shared by both
     * city windows, refilled by getRegion types 1 and 2, and emptied by clearCitys before a city
     * window is rebuilt.
     */
    private ArrayList<String> cityName = new ArrayList<>();
    /**
     * City models from the latest type 1 or 2 request. Each response overwrites them, whichever
     * window asked.
     */
    private List<RegionModel> cityModels = new ArrayList<>();
    /**
     * Not-delivered provinces chosen in the most recent province confirm.
     */
    private RecordBean recordNosendProvince;
    /**
     * Not-delivered cities added up over every city confirm since the last clear.
     */
    private RecordBean recordNosendCity;
    @BindView(R.id.tv_send_goods)
    EditText tv_send_goods;
    @BindView(R.id.tv_no_send_select_province_num)
    TextView tv_no_send_select_province_num;
    @BindView(R.id.tv_no_send_select_city_num)
    TextView tv_no_send_select_city_num;
    @BindView(R.id.ll_nosend_province)
    LinearLayout ll_nosend_province;

    @BindView(R.id.checkbox_nosend_province)
    CheckBox checkbox_nosend_province;
    @BindView(R.id.ll_nosend_city)
    LinearLayout ll_nosend_city;
    @BindView(R.id.checkbox_nosend_city)
    CheckBox checkbox_nosend_city;
    @BindView(R.id.ll_nofree_province)
    LinearLayout ll_nofree_province;
    @BindView(R.id.checkbox_nofree_province)
    CheckBox checkbox_nofree_province;
    @BindView(R.id.ll_nofree_city)
    LinearLayout ll_nofree_city;
    @BindView(R.id.checkbox_nofree_city)
    CheckBox checkbox_nofree_city;
    @BindView(R.id.tv_clear_one)
    TextView tv_clear_one;
    @BindView(R.id.tv_clear_two)
    TextView tv_clear_two;
    @BindView(R.id.tv_clear_three)
    TextView tv_clear_three;
    @BindView(R.id.tv_clear_four)
    TextView tv_clear_four;
    @BindView(R.id.tv_no_free_province_num)
    TextView no_free_province_num;
    @BindView(R.id.tv_no_free_city_num)
    TextView tv_no_free_city_num;
    @BindView(R.id.bt_commit)
    Button bt_commit;
    @BindView(R.id.checkbox_is_free)
    CheckBox checkbox_is_free;
    @BindView(R.id.et_money)
    EditText et_money;
    /**
     * Shop id read from the launching intent under "shop_id". commit refuses to send while it is
     * empty.
     */
    private String shopId;
    /**
     * Created once in initData and filled in by each commit before it is serialised.
     */
    private LogisticsAllocationBean logisticsAllocationBean;

    /**
     * ButterKnife.bind must run before init and setListenner, because both touch bound views.
     * initData comes last because it starts the network load that builds the pop-ups.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_allocation);
        ButterKnife.bind(this);

        shopId = getIntent().getStringExtra("shop_id");
        init();
        setListenner();
        initData();
    }

    /**
     * Disabled checkboxes take no touches, so the user cannot tick them by hand. Their state only
     * shows whether a selection exists, and taps reach the surrounding rows instead.
     */
    private void init() {
        checkbox_nosend_province.setEnabled(false);
        checkbox_nosend_city.setEnabled(false);
        checkbox_nofree_province.setEnabled(false);
        checkbox_nofree_city.setEnabled(false);
    }

    /**
     * Every view but the free-shipping checkbox routes to onClick(View), which branches on the
     * view id. Registering the same listener twice on a view simply replaces it with itself.
     */
    private void setListenner() {
        bt_commit.setOnClickListener(this);
        checkbox_nosend_province.setOnClickListener(this);
        checkbox_nosend_city.setOnClickListener(this);
        checkbox_nofree_province.setOnClickListener(this);
        checkbox_nofree_city.setOnClickListener(this);

        tv_no_send_select_province_num.setOnClickListener(this);
        ll_nosend_province.setOnClickListener(this);
        checkbox_nosend_province.setOnClickListener(this);
        ll_nosend_city.setOnClickListener(this);
        checkbox_nosend_city.setOnClickListener(this);
        tv_no_send_select_city_num.setOnClickListener(this);
        ll_nofree_province.setOnClickListener(this);
        checkbox_nofree_province.setOnClickListener(this);
        ll_nofree_city.setOnClickListener(this);
        checkbox_nofree_city.setOnClickListener(this);

        tv_clear_one.setOnClickListener(this);
        tv_clear_two.setOnClickListener(this);
        tv_clear_three.setOnClickListener(this);
        tv_clear_four.setOnClickListener(this);

        // Ticking free shipping hides the postage amount and its title. commit then skips reading
        // the amount and sends 0.
        checkbox_is_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_is_free.isChecked()) {
                    checkbox_is_free.setChecked(true);
                    tv_title.setVisibility(View.GONE);
                    et_money.setVisibility(View.GONE);
                } else {
                    checkbox_is_free.setChecked(false);
                    tv_title.setVisibility(View.VISIBLE);
                    et_money.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The records are created before the request so the confirm callbacks and commit never meet
     * null lists. Region id 0 asks for the top level, meaning the provinces.
     */
    private void initData() {
        recordNosendProvince = new RecordBean();
        recordNosendCity = new RecordBean();
        recordNoFreeProvince = new ArrayList<>();
        recordNoFreeCiyts = new ArrayList<>();
        logisticsAllocationBean = new LogisticsAllocationBean();

        getRegion(0, 0);
    }

    /**
     * 清除不发货省份
     */
    private void clearNoSendProvince() {
        checkbox_nosend_province.setChecked(false);
        tv_no_send_select_province_num.setText("");
        tv_clear_one.setVisibility(View.INVISIBLE);
        recordNosendProvince.clear();
    }

    /**
     * 把字符串数组转换成以 separator 分隔的字符串
     */
    public String toSeparatedString(ArrayList<String> source, char separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < source.size(); i++) {
            if (i < source.size() - 1) {
                builder.append(source.get(i)).append(separator);
            } else {
                builder.append(source.get(i));
            }
        }

        return builder.toString();
    }

    /**
     * 初始化不发货省份多选框
     *
     * @param proviceNames 省份名称数据
     */
    private void initProviceName(ArrayList<String> proviceNames) {

        //选择对话框
        noSendProviceMultiSelectPopWindow = new MultiSelectPopWindow.Builder(this)
                .setNameArray(proviceNames)
                .setConfirmListener(new MultiSelectPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onClick(ArrayList<Integer> selectedPosition, ArrayList<String> selectedText) {
                        // Confirming with nothing selected counts as clearing the section.
                        if (selectedPosition.size() > 0) {
                            // The count shown comes from the stored record, so it matches what
                            // commit will send.
                            if (provinceModels != null && selectedText.size() > 0) {
                                recordNosendProvince.setSelectedCitys(selectedText);
                                checkbox_nosend_province.setChecked(true);
                                tv_no_send_select_province_num.setText("选择了" + recordNosendProvince.getSelectedCitys().size() + "个");
                                tv_clear_one.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showToast("无数据");
                            }
                        } else {
                            clearNoSendProvince();
                        }
                    }
                })
                .setCancel("取消")
                .setConfirm("完成")
                .setTitle("不发货省份")
                .build();
    }

    /**
     * 不包邮省份
     *
     * @param proviceNames 省份名称数据
     */
    private void initNoFreeProvince(ArrayList<String> proviceNames) {
        //选择对话框
        noFreeProvince = new MultiSelectPopWindowNoFreeProvince.Builder(this)
                .setNameArray(proviceNames)
                .setConfirmListener(new MultiSelectPopWindowNoFreeProvince.OnConfirmClickListener() {

                    @Override
                    public void onClick(ArrayList<Integer> selectedPosition, ArrayList<String> provinces, ArrayList<String> moneys) {
                        // An empty confirm clears the section. Otherwise the list is cleared and
                        // refilled, so the last confirm fully decides the not-free provinces.
                        if (selectedPosition.size() > 0) {
                            checkbox_nofree_province.setChecked(true);
                            no_free_province_num.setText("选择了" + selectedPosition.size() + "个");
                            tv_clear_three.setVisibility(View.VISIBLE);
                            recordNoFreeProvince.clear();
                            // Loops over the province list, so moneys must have at least as many
                            // entries. Integer.parseInt throws NumberFormatException on empty or
                            // non-integer fee text.
                            for (int i = 0; i < provinces.size(); i++) {
                                LogisticsAllocationBean.DataListBean dataListBean = new LogisticsAllocationBean.DataListBean();
                                dataListBean.setProvince(provinces.get(i));
                                dataListBean.setMoney(Integer.parseInt(moneys.get(i)));
                                recordNoFreeProvince.add(dataListBean);
                            }
                        } else {
                            clearNoFreeProvince();
                        }
                    }
                })
                .setCancel("取消")
                .setConfirm("完成")
                .setTitle("不包邮省份")
                .build();
    }

    /**
     * 清除不包邮省份
     */
    private void clearNoFreeProvince() {
        checkbox_nofree_province.setChecked(false);
        no_free_province_num.setText("");
        tv_clear_three.setVisibility(View.INVISIBLE);
        recordNoFreeProvince.clear();
    }

    /**
     * 清除不包邮城市缓存
     */
    private void clearNoFreeCitys() {
        checkbox_nofree_city.setChecked(false);
        tv_no_free_city_num.setText("");
        tv_clear_four.setVisibility(View.INVISIBLE);
        recordNoFreeCiyts.clear();
    }

    /**
     * 清除不发货城市缓存
     */
    private void clearNoSendCity() {
        checkbox_nosend_city.setChecked(false);
        tv_no_send_select_city_num.setText("");
        tv_clear_two.setVisibility(View.INVISIBLE);
        recordNosendCity.clear();
    }

    /**
     * 初始化不发货城市对话框
     *
     * @param proviceNames 省份名称数据
     * @param cityNames    城市名称数据
     */
    private void initCitysName(ArrayList<String> proviceNames, ArrayList<String> cityNames, final boolean isShow) {
        //选择对话框
        noSendCityMultiSelectPopWindowCity = new MultiSelectPopWindowCity.Builder(this)
                .setNameArrayProvince(proviceNames)
                .setNameArrayCitys(cityNames)
                .setConfirmListener(new MultiSelectPopWindowCity.OnConfirmClickListener() {

                    @Override
                    public void onClick(ArrayList<Integer> selectedPositionProvince, ArrayList<String> selectedTextProvince, ArrayList<Integer> selectedPositionCity, ArrayList<String> selectedTextCity) {
                        // An empty confirm clears every stored city, not only those of the current
                        // province.
                        if (selectedPositionCity.size() > 0) {
                            //先判断本地是否已经有数据了 没有 就直接往里面添加
                            // 有 就在判断有没有重复的 去除重复的，在添加
                            if (recordNosendCity.getSelectedCitys().size() == 0) {
                                recordNosendCity.setSelectedCitys(selectedTextCity);
                            } else {
                                ArrayList<String> copy = recordNosendCity.getSelectedCitys();
                                ArrayList<String> citys = new ArrayList<String>(selectedTextCity);
                                for (int i = 0; i < selectedTextCity.size(); i++) {
                                    for (int j = 0; j < copy.size(); j++) {
                                        if (selectedTextCity.get(i).equals(copy.get(j)))
                                            citys.remove(selectedTextCity.get(i));
                                    }
                                }
                                if (citys.size() > 0)
                                    recordNosendCity.addCitys(citys);
                            }
                            checkbox_nosend_city.setChecked(true);
                            // The count covers all cities added up across confirms and provinces,
                            // not just this confirm.
                            tv_no_send_select_city_num.setText("选择了" + recordNosendCity.getSelectedCitys().size() + "个");
                            tv_clear_two.setVisibility(View.VISIBLE);
                        } else {
                            clearNoSendCity();
                        }
                    }
                })
                .setOnSelectItemListener(new MultiSelectPopWindowCity.OnSelectItemListener() {
                    @Override
                    public void onSlectItem(ArrayList<Integer> selectPosition, int position) {
                        getRegion(1, provinceModels.get(selectPosition.get(0)).getRegion_id());
                    }
                })
                .setCancel("取消")
                .setConfirm("完成")
                .setTitle("不发货城市")
                .build();
        if (isShow) {
            noSendCityMultiSelectPopWindowCity.show(ll_nosend_city);
        }
    }

    /**
     * 初始化不包邮城市对话框
     *
     * @param proviceNames 省份名称数据
     * @param cityNames    城市名称数据
     */
    private void initNoFreeCitysName(ArrayList<String> proviceNames, ArrayList<String> cityNames, final boolean isShow) {
        //选择对话框
        noFreeCitys = new MultiSelectPopWindowCityNoFree.Builder(this)
                .setNameArrayProvince(proviceNames)
                .setNameArrayCitys(cityNames)
                .setConfirmListener(new MultiSelectPopWindowCityNoFree.OnConfirmClickListener() {

                    @Override
                    public void onClick(ArrayList<Integer> selectedPositionProvince, ArrayList<String> selectedTextProvince2, ArrayList<Integer> selectedPositionCity, ArrayList<String> selectedTextCity2, ArrayList<String> selectCityMonery) {
                        if (selectedPositionCity.size() > 0) {
                            // Walks the selected cities by position, pairing each name with the
                            // fee at the same index. Integer.parseInt throws NumberFormatException
                            // on a fee that is not an integer.
                            for (int i = 0; i < selectedPositionCity.size(); i++) {
                                LogisticsAllocationBean.DataListBean dataListBean = new LogisticsAllocationBean.DataListBean();
                                dataListBean.setProvince(selectedTextCity2.get(i));
                                dataListBean.setMoney(Integer.parseInt(selectCityMonery.get(i)));
                                // Drops any stored entry with the same name before adding the new
                                // one, so confirming a city again replaces its fee. For example, X
                                // at 5 confirmed again at 8 leaves one X entry at 8.
                                for (int j = 0; j < recordNoFreeCiyts.size(); j++) {
                                    if (recordNoFreeCiyts.get(j).getProvince().equals(selectedTextCity2.get(i))) {
                                        recordNoFreeCiyts.remove(j);
                                    }
                                }
                                recordNoFreeCiyts.add(dataListBean);
                            }

                            checkbox_nofree_city.setChecked(true);
                            // The count is the size of the whole merged list.
                            tv_no_free_city_num.setText("选择了" + recordNoFreeCiyts.size() + "个");
                            tv_clear_four.setVisibility(View.VISIBLE);
                        } else {
                            clearNoFreeCitys();
                        }
                    }
                })
                .setOnSelectItemListener(new MultiSelectPopWindowCityNoFree.OnSelectItemListener() {
                    @Override
                    public void onSlectItem(ArrayList<Integer> selectPosition, int position) {
                        getRegion(2, provinceModels.get(selectPosition.get(0)).getRegion_id());
                    }
                })
                .setCancel("取消")
                .setConfirm("完成")
                .setTitle("不包邮城市")
                .build();
        if (isShow) {
            noFreeCitys.show(ll_nofree_city);
        }
    }

    /**
     * 更新不发货城市对话框数据
     */
    private void updateCitysData(ArrayList<String> cityNames) {
        if (noSendCityMultiSelectPopWindowCity != null) {
            noSendCityMultiSelectPopWindowCity.updateCitysData(cityNames);
        }
    }

    /**
     * 更新不包邮城市对话框数据
     */
    private void updateNoFreeCitysData(ArrayList<String> cityNames) {
        if (noFreeCitys != null) {
            noFreeCitys.updateCitysData(cityNames);
        }
    }

    /**
     * Closes the screen without saving.
     */
    public void exitOnclick(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                commit();
                break;
            case R.id.checkbox_nosend_province:
            case R.id.ll_nosend_province:
                noSendProviceShow();
                break;
            case R.id.checkbox_nosend_city:
            case R.id.ll_nosend_city:
                noSendCitysShow();
                break;
            case R.id.checkbox_nofree_province:
            case R.id.ll_nofree_province:
                noFreeProvinceShow();
                break;
            case R.id.checkbox_nofree_city:
            case R.id.ll_nofree_city:
                noFreeCitysShow();
                break;
            case R.id.tv_clear_one:
                clearNoSendProvince();
                recordNosendProvince.clear();
                break;
            case R.id.tv_clear_two:
                clearNoSendCity();
                break;
            case R.id.tv_clear_three:
                clearNoFreeProvince();
                break;
            case R.id.tv_clear_four:
                clearNoFreeCitys();
                break;
            case R.id.tv_no_free_province_num:
                clearNoSendCity();
                break;
            case R.id.tv_no_send_select_city_num:
                noSendCitysShow();
                break;
            case R.id.tv_no_send_select_province_num:
                noSendProviceShow();
                break;
        }
    }

    /**
     * Empties the shared city list so a rebuilt city window starts with no cities until a province
     * is picked.
     */
    private void clearCitys() {
        if (cityName != null) {
            cityName.clear();
        }
    }

    /**
     * 不发货省份
     */
    private void noSendProviceShow() {
        if (noSendProviceMultiSelectPopWindow != null) {
            if (!noSendProviceMultiSelectPopWindow.isShowing())
                noSendProviceMultiSelectPopWindow.show(ll_nosend_province);
        }
    }

    /**
     * 不发货城市
     */
    private void noSendCitysShow() {
        // Rebuilds the window on every open instead of reusing it. Earlier picks survive because
        // they live in recordNosendCity, not in the window.
        if (noSendCityMultiSelectPopWindowCity != null) {
            if (!noSendCityMultiSelectPopWindowCity.isShowing()) {
                clearCitys();
                initCitysName(proviceNames, cityName, true);
            }
        }
    }

    /**
     * 不包邮省份
     */
    private void noFreeProvinceShow() {
        if (noFreeProvince != null) {
            if (!noFreeProvince.isShowing())
                noFreeProvince.show(ll_nofree_province);
        }
    }

    /**
     * 不包邮城市
     */
    private void noFreeCitysShow() {
        if (noFreeCitys != null) {
            if (!noFreeCitys.isShowing()) {
                clearCitys();
                initNoFreeCitysName(proviceNames, cityName, true);
            }
        }
    }

    /**
     * type = 0 获取省份
     * type = 1 获取不发货城市
     * type = 2 获取不包邮城市
     *
     * @param regionId 上级地区 id
     */
    private void getRegion(final int type, int regionId) {
        List<ApiName> params = new ArrayList<>();
        Map<String, Object> regionIdMap = new HashMap<>();
        regionIdMap.put("region_id", regionId);
        ApiName regionName = new ApiName("goods/region", regionIdMap);
        params.add(regionName);

        String json = JSON.toJSON(params).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean responseBean = response.body();
                        if (requestCode(responseBean)) {
                            List<CallBackBean> callBackBeanList = getCallBack(responseBean.getData());
                            for (CallBackBean callBackBean : callBackBeanList) {
                                CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                if (callBackCode(resultBean)) {
                                    switch (type) {
                                        case 0:
                                            // The province response rebuilds the names and then
                                            // all four windows. The city windows are built hidden,
                                            // holding whatever the shared city list contains.
                                            provinceModels = gson.fromJson(resultBean.getData(), new TypeToken<List<RegionModel>>() {
                                            }.getType());
                                            // Cleared first so a repeated province load does not
                                            // add the names twice.
                                            proviceNames.clear();
                                            for (int i = 0; i < provinceModels.size(); i++) {
                                                proviceNames.add(provinceModels.get(i).getRegion_name());
                                            }
                                            initProviceName(proviceNames);
                                            initCitysName(proviceNames, cityName, false);
                                            initNoFreeProvince(proviceNames);
                                            initNoFreeCitysName(proviceNames, cityName, false);
                                            break;
                                        case 1:
                                            // Types 1 and 2 both overwrite cityModels and
                                            // cityName. They differ only in which window gets the
                                            // new names.
                                            cityModels = gson.fromJson(resultBean.getData(), new TypeToken<List<RegionModel>>() {
                                            }.getType());
                                            cityName.clear();
                                            for (int i = 0; i < cityModels.size(); i++) {
                                                cityName.add(cityModels.get(i).getRegion_name());
                                            }
                                            updateCitysData(cityName);

                                            break;
                                        case 2:
                                            cityModels = gson.fromJson(resultBean.getData(), new TypeToken<List<RegionModel>>() {
                                            }.getType());
                                            cityName.clear();
                                            for (int i = 0; i < cityModels.size(); i++) {
                                                cityName.add(cityModels.get(i).getRegion_name());
                                            }
                                            updateNoFreeCitysData(cityName);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 校验数据并提交物流配置
     */
    private void commit() {
        if (TextUtils.isEmpty(tv_send_goods.getText().toString().trim())) {
            ToastUtil.showToast("设置命名不能为空");
            tv_send_goods.requestFocus();
            return;
        }
        String allocationParam = "";
        if (!checkbox_is_free.isChecked()) {
            allocationParam = et_money.getText().toString().trim();
            if (TextUtils.isEmpty(allocationParam)) {
                ToastUtil.showToast("请输入邮费金额");
                et_money.requestFocus();
                return;
            }
        }
        if (TextUtils.isEmpty(shopId)) {
            ToastUtil.showToast("shopid 为空");
            return;
        }
        logisticsAllocationBean.setTransport_shop_id(shopId);
        // The package flag is 1 for free shipping and 0 otherwise.
        logisticsAllocationBean.setTransport_package(checkbox_is_free.isChecked() ? 1 : 0);
        // The amount is 0 when free shipping leaves allocationParam empty. Any other text goes
        // through Integer.parseInt, which throws NumberFormatException on non-integer input.
        logisticsAllocationBean.setTransport_money(TextUtils.isEmpty(allocationParam) ? 0 : Integer.parseInt(allocationParam));
        logisticsAllocationBean.setTransport_name(tv_send_goods.getText().toString().trim());
        // Not-delivered provinces come first, then cities, all in one comma list. Provinces [P1]
        // and cities [C1, C2] give "P1,C1,C2".
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(recordNosendProvince.getSelectedCitys());
        arrayList.addAll(recordNosendCity.getSelectedCitys());

        String noSendResult = toSeparatedString(arrayList, ',');
        logisticsAllocationBean.setTransport_no_delivery(TextUtils.isEmpty(noSendResult) ? "" : noSendResult);
        // Province and city fee entries go into one list. Both kinds hold their name in the
        // province field.
        List<LogisticsAllocationBean.DataListBean> noFreeResult = new ArrayList<>();
        noFreeResult.addAll(recordNoFreeProvince);
        noFreeResult.addAll(recordNoFreeCiyts);
        logisticsAllocationBean.setTransport_province(noFreeResult);

        List<ApiName> paramValue = new ArrayList<>();
        // The whole bean is the payload of a single "goods/addtransport" call, encoded the same
        // way as the region request.
        ApiName logisticsAllocation = new ApiName("goods/addtransport", logisticsAllocationBean);
        paramValue.add(logisticsAllocation);

        String json = JSON.toJSON(paramValue).toString();

        OkGo.<BaseBean>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(json)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean responseBean = response.body();
                        LogUtils.e(JSON.toJSONString(responseBean));
                        // Only an outer code of 200 is handled here. Only the callback item named
                        // "goods/addtransport" can show its message and close the screen, and only
                        // when callBackCode accepts it.
                        if (responseBean.getCode() == 200) {
                            List<CallBackBean> callBackBeanList = getCallBack(responseBean.getData());
                            LogUtils.e(callBackBeanList);
                            LogUtils.e(JSON.toJSONString(callBackBeanList));
                            for (CallBackBean callBackBean : callBackBeanList) {
                                if (callBackBean.getApiname().equals("goods/addtransport")) {
                                    CallBackBean.ResultBean resultBean = callBackBean.getResult();
                                    if (callBackCode(resultBean)) {
                                        ToastUtil.showToast(resultBean.getMsg());
                                        finish();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        ToastUtil.showError();
                    }
                });
    }
}
