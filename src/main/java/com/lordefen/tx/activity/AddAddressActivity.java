/*
 * Lets the user create an address, or edit one passed in as the "data" extra, and then save or
 * delete it through one signed, RC4-encrypted batch endpoint. The shared fields Province, city,
 * District, latitude and longitude can be set from four places: the edited record in onCreate, a
 * one-shot AMap location fix, a place returned from SearchLocationActivity through mHandler, or
 * the three-column region dialog. Whichever source writes last is what upData sends. Provinces are
 * fetched at startup, while cities and districts are fetched as the user taps down the dialog.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.apkfuns.logutils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.RegionAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddAddressBean;
import com.lordefen.tx.bean.AddressBean;
import com.lordefen.tx.bean.AddressManagerBean;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.RegionModel;
import com.lordefen.tx.bean.Ua_idBean;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.RegularUtils;
import com.lordefen.tx.utils.SPUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener {
    private RelativeLayout rl_finish;
    private TextView title, ok;
    private EditText et_name, et_phone, et_address;

    private TextView region_textview;

    private LinearLayout location_view;
    private Switch JellyToggleButton;
    private TextView tv_location;
    private TextView delete;

    /**
     * Coordinates sent with the save; parsed from the edited record, then overwritten by a
     * location fix or a picked place.
     */
    private double longitude;
    private double latitude;
    /**
     * Stays 0 when no record was passed in; otherwise holds the edited record's id, which both
     * save and delete send.
     */
    private int ua_id;

    private String city;
    private String District;
    private String Province;

    /**
     * Created on the main thread, so message 0 applies the picked place to the views there. It
     * reads addressBean, which onActivityResult replaces just before sending the message. Any
     * exception is printed and skips the remaining assignments.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    tv_location.setText(addressBean.getCityName() + addressBean.getAdName() + addressBean.getTitle());
                    et_address.setText(addressBean.getTitle());
                    latitude = addressBean.getLatitude();
                    longitude = addressBean.getLongitude();
                    city = addressBean.getCityName();
                    District = addressBean.getAdName();
                    Province = addressBean.getProvinceName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        mContext = this;
        initView();
        provinceModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        districtModels = new ArrayList<>();
        // A non-null record switches the screen to edit mode: the text fields, region label,
        // coordinates and default switch are prefilled and the delete button is shown.
        AddressManagerBean data = (AddressManagerBean) getIntent().getSerializableExtra("data");
        if (data != null) {
            title.setText("修改地址");
            ua_id = data.getUa_id();
            String address = data.getUa_address();
            String phone = data.getUa_phone();
            String name = data.getUa_name();
            et_address.setText(address);
            et_phone.setText(phone);
            et_name.setText(name);
            city = data.getUa_city();
            District = data.getUa_district();
            Province = data.getUa_province();
            region_textview.setText(data.getUa_province() +
                    " " + data.getUa_city() + " " + data.getUa_district());
            // The stored coordinates are strings; parseDouble throws if either one is missing or
            // not a number.
            latitude = Double.parseDouble(data.getUa_lat());
            longitude = Double.parseDouble(data.getUa_lng());
            tv_location.setText(data.getUa_location_address());
            delete.setVisibility(View.VISIBLE);
            // Only ua_auto equal to 1 turns the default switch on; any other value leaves it off.
            if (data.getUa_auto() == 1) {
                JellyToggleButton.setChecked(true);
            } else {
                JellyToggleButton.setChecked(false);
            }
        } else {
            delete.setVisibility(View.GONE);
        }
        // Region id 0 at level 0 loads the top-level list into provinceModels ahead of time, so
        // the region dialog can show provinces when it opens.
        getRegion(0, 0);
    }

    private void initView() {
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        ok = (TextView) findViewById(R.id.tv_ok);
        ok.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setKeyListener(InputMethodUtils.listenerPhoneTel);
        region_textview = (TextView) findViewById(R.id.region_textview);
        et_address = (EditText) findViewById(R.id.et_address);
        location_view = (LinearLayout) findViewById(R.id.location_view);
        JellyToggleButton = (Switch) findViewById(R.id.JellyToggleButton);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setOnClickListener(this);
        delete = (TextView) findViewById(R.id.delete);
        region_textview.setOnClickListener(this);
        location_view.setOnClickListener(this);
        delete.setOnClickListener(this);
        location_view.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes the edited record by ua_id; only a reply entry named User/userAddressDel with a
     * passing result code leads to upDateUser(true).
     */
    private void delete() {
        List<ApiName> list = new ArrayList<>();
        list.add(new ApiName("User/userAddressDel", new Ua_idBean(ua_id)));
        // The request is a JSON array holding one named call; the reply's callback list is scanned
        // below for the entry carrying the same api name.
        String param = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this)).params("param",
                RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param))).execute(
                new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean data = response.body();
                        if (requestCode(data)) {
                            List<CallBackBean> callBack = getCallBack(data.getData());
                            for (CallBackBean callBackBean : callBack) {
                                if (callBackBean.getApiname().equals("User/userAddressDel")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        upDateUser(true);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void upData() {
        // Checked maps to 1 and unchecked to 0, the same encoding onCreate reads back from
        // ua_auto.
        int auto = 0;
        if (JellyToggleButton.isChecked()) {
            auto = 1;
        } else {
            auto = 0;
        }
        List<ApiName> list = new ArrayList<>();
        // Sends the region label as shown plus the separately held Province, city and District, so
        // the saved parts come from whichever source last set those fields, not from the label.
        // Coordinates go as decimal strings, so 30.5 becomes "30.5".
        list.add(new ApiName("user/userAddressSave",
                new AddAddressBean(
                        ua_id,
                        region_textview.getText().toString(),
                        et_name.getText().toString().trim(),
                        et_address.getText().toString().trim(),
                        et_phone.getText().toString().trim(),
                        Province,
                        city,
                        District,
                        "" + longitude,
                        "" + latitude,
                        auto)));
        String param = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this)).params("param",
                RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param))).execute(
                new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean data = response.body();
                        if (requestCode(data)) {
                            List<CallBackBean> callBack = getCallBack(data.getData());
                            for (CallBackBean callBackBean : callBack) {
                                if (callBackBean.getApiname().equals("user/userAddressSave")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        // Runs only for a matching entry with a passing code; a
                                        // failing code leads to no action in this callback.
                                        upDateUser(true);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Starts empty and is replaced by each place returned from the search screen; mHandler reads
     * it when applying that place.
     */
    private AddressBean addressBean = new AddressBean();

    /**
     * Any earlier client is stopped and destroyed first, so repeated taps on the location row keep
     * at most one client alive.
     */
    private void initLocation() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        //设置是否开启wifi扫描
        mLocationOption.setWifiScan(true);
        //设置是否使用模拟位置
        mLocationOption.setMockEnable(false);
        //定位频率
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a non-null result with error code 0 is used; a failure is logged and leaves every
        // field and the label unchanged.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                aMapLocation.getLocationType();
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                city = aMapLocation.getCity();//城区信息
                Province = aMapLocation.getProvince();
                District = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String address = aMapLocation.getAddress();
                String streetNum = aMapLocation.getStreetNum();
                // Besides updating this screen, the fix is cached in SPUtils. The "" + prefix
                // turns a null into the text "null" for most keys, while city and streetNum are
                // stored exactly as returned.
                SPUtils.put("city", city);
                SPUtils.put("latitude", "" + latitude);
                SPUtils.put("longitude", "" + longitude);
                SPUtils.put("province", "" + Province);
                SPUtils.put("district", "" + District);
                SPUtils.put("street", "" + street);
                SPUtils.put("streetNum", streetNum);
                // A fix without a city name is shown as a failure, even though the coordinates,
                // region fields and cache were already updated above.
                if (city != null && !city.equals("")) {
                    tv_location.setText(city + District + address);

                } else {
                    tv_location.setText("定位失败");
                    LogUtils.e(aMapLocation);
                }
            } else {
                LogUtils.e("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is null when the location row was never tapped, so there is nothing to
        // release then.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * 正则表达式：验证手机号
     */
    private boolean isPhoneNumber(String phone) {
        String rule = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches() ? true : false;
    }

    private boolean isTeNumber(String phone) {
        // Accepts a 0, then two or three digits from 1 to 9, a hyphen and 5 to 10 digits; for
        // example, "021-1234567" matches.
        String rule = "^[0][1-9]{2,3}-[0-9]{5,10}$";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches() ? true : false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_ok:
                // Checks run in order and stop at the first failure with its own toast: name,
                // phone present, phone format through RegularUtils.isMobileNum, region chosen,
                // then detail address. Only when all pass is upData called.
                if (StringUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtil.showToast("请输入收件人姓名！");
                } else if (StringUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtil.showToast("请输入收件人联系电话！");
                } else if (!RegularUtils.isMobileNum(et_phone.getText().toString().trim())) {
                    ToastUtil.showToast("请核对输入号码是否正确！");
                } else if (StringUtils.isEmpty(region_textview.getText().toString().trim())) {
                    ToastUtil.showToast("请输入收件地址所在地区！");
                } else if (StringUtils.isEmpty(et_address.getText().toString().trim())) {
                    ToastUtil.showToast("请输入收件详细地址！");
                } else {
                    upData();
                }
                break;
            case R.id.delete:
                delete();
                break;
            case R.id.region_textview:
                initBottomDialog();
                break;
            // Both rows start a background location fix and open the place search under request
            // code 101; onActivityResult stops that fix when a place comes back.
            case R.id.location_view:
            case R.id.tv_location:
                initLocation();
                Intent intent = new Intent(AddAddressActivity.this, SearchLocationActivity.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * city_listview and district_listview are assigned only in initBottomDialog, which is why
     * getRegion levels 1 and 2 are requested only from the dialog's own item clicks.
     */
    private ListView city_listview;
    private ListView district_listview;
    private RegionAdapter provinceAdapter;
    private RegionAdapter cityAdapter;
    private RegionAdapter districtAdapter;
    private List<RegionModel> provinceModels;
    private List<RegionModel> cityModels;
    private List<RegionModel> districtModels;
    /**
     * The tapped province and city are staged here and copied into Province and city only when a
     * district is tapped, so closing the dialog midway keeps the previous region.
     */
    private String selectProvince;
    private String selectCity;

    /**
     * level picks which list the reply fills (0 provinces, 1 cities, 2 districts), and region_id
     * is the parent region. Every reply entry with a passing code is parsed by level, without
     * checking its api name.
     */
    private void getRegion(final int level, final int region_id) {
        List<ApiName> list = new ArrayList<>();
        Map map = new HashMap();
        map.put("region_id", region_id);
        list.add(new ApiName("goods/region", map));
        String param = JSON.toJSON(list).toString();
        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this)).params("param",
                RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param))).execute(
                new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();
                        if (requestCode(body)) {
                            List<CallBackBean> callBackBeans = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackBeans) {
                                CallBackBean.ResultBean result = callBackBean.getResult();
                                if (callBackCode(result)) {
                                    switch (level) {
                                        case 0:
                                            // Level 0 only stores the list; its adapter is built
                                            // each time the dialog opens.
                                            provinceModels = gson.fromJson(result.getData(), new TypeToken<List<RegionModel>>() {
                                            }.getType());
                                            Loger.e("getRegion", gson.toJson(provinceModels));
                                            break;
                                        case 1:
                                            // A new adapter replaces the city column on each
                                            // province tap, so the column shows the children of
                                            // the last reply received.
                                            cityModels = gson.fromJson(result.getData(), new TypeToken<List<RegionModel>>() {
                                            }.getType());
                                            cityAdapter = new RegionAdapter(mContext, cityModels);
                                            city_listview.setAdapter(cityAdapter);
                                            Loger.e("getRegion", gson.toJson(cityModels));
                                            break;
                                        case 2:
                                            districtModels = gson.fromJson(result.getData(), new TypeToken<List<RegionModel>>() {
                                            }.getType());
                                            districtAdapter = new RegionAdapter(mContext, districtModels);
                                            district_listview.setAdapter(districtAdapter);
                                            Loger.e("getRegion", gson.toJson(districtModels));
                                            break;
                                    }
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Builds a new dialog on every open, with provinceModels as the first column; the city and
     * district columns stay empty until their parent is tapped.
     */
    private void initBottomDialog() {
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_region, null);
        ImageView close = (ImageView) contentView.findViewById(R.id.close_imageview);
        ListView province_listview = (ListView) contentView.findViewById(R.id.province_listview);
        city_listview = (ListView) contentView.findViewById(R.id.city_listview);
        district_listview = (ListView) contentView.findViewById(R.id.district_listview);
        bottomDialog.setContentView(contentView);
        // Layout params exist only after setContentView attaches the view, so this must follow it;
        // widening them to the screen width makes the bottom sheet span the display.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        provinceAdapter = new RegionAdapter(mContext, provinceModels);
        province_listview.setAdapter(provinceAdapter);
        province_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row, requests that province's cities by its region_id, and stages its
                // name for the district tap.
                provinceAdapter.setSelect(position);
                getRegion(1, provinceAdapter.getData(position).getRegion_id());
                selectProvince = provinceAdapter.getData(position).getRegion_name();
            }
        });
        city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelect(position);
                getRegion(2, cityAdapter.getData(position).getRegion_id());
                selectCity = cityAdapter.getData(position).getRegion_name();
            }
        });
        district_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the staged names plus the tapped district; for example, province A, city
                // B and district C give the label "A B C". The dialog then closes.
                Province = selectProvince;
                city = selectCity;
                District = districtAdapter.getData(position).getRegion_name();
                region_textview.setText(Province + " " + city + " " + District);
                bottomDialog.cancel();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
        bottomDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or a missing addressBean extra throws inside the try and is only logged,
        // leaving the fields unchanged.
        if (requestCode == 101) {
            try {
                if (!data.getStringExtra("addressBean").equals("")) {
                    String s = data.getStringExtra("addressBean");
                    LogUtils.e(s);
                    addressBean = JSON.parseObject(s, AddressBean.class);
                    // Stopping the client keeps a later fix, from the run started in onClick, from
                    // replacing the picked place.
                    if (null != mLocationClient) {
                        mLocationClient.stopLocation();
                    }
                    // The view and field update goes through mHandler; message 0 copies the new
                    // addressBean into the labels and shared fields.
                    mHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
