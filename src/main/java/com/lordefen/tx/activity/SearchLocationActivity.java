/*
 * Lets the user pick an address from map POI search results and returns it to the caller. onCreate
 * takes the city and a chosen point from the intent, falls back to values stored through SPUtils,
 * and runs an empty-keyword search at once. Each text change starts a new PoiSearch; the is flag
 * is true only while the text is empty, and only then is the search bounded to a radius around the
 * point. onPoiSearched drops results of superseded queries, turns the POIs into AddressBean items
 * and refreshes the list. Tapping an item returns that AddressBean as JSON with result code 101
 * and finishes.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.SearchAddressAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.AddressBean;
import com.lordefen.tx.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    private RelativeLayout rlFinish;
    //输入查询地址
    private EditText etSearch;
    //查询列表
    private RecyclerView recyclerView;
    //列表适配器
    private SearchAddressAdapter adapter;
    //标识是否以为查询
    private boolean is=true;

    private ImageView iv;



    //搜索地址的查询相关
    /**
     * 搜索查询的Query相关
     *
     */
    private PoiSearch.Query mQuery;
    /**
     * 进行poi搜索
     */
    private PoiSearch mPoiSearch;
    //获取跳转传递的城市
    private String city;
    //当前定位的经纬度

    private Double choiceLatitude;
    //查询时候，如果是以为查询，则使用
    private LatLonPoint latLonPoint;

    /**
     * Zero means no point was chosen, since the intent extras default to 0.
     */
    private Double choiceLongitude;

    /**
     * Shared result buffer: cleared by each new query and refilled by the callbacks, then handed
     * as it is to adapter.setList.
     */
    private List<AddressBean>list=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_location);
        initView();
        //初始化传递过来的指
        city = getIntent().getStringExtra("city");
        // A default of 0 marks a missing coordinate and is tested below.
        choiceLatitude = getIntent().getDoubleExtra("choiceLatitude", 0);
        choiceLongitude = getIntent().getDoubleExtra("choiceLongitude", 0);

        // With no city in the intent, the stored city is used, or "" if none was stored.
        if (city == null || city.equals("")) {
            city = SPUtils.get("city", "").toString();


        }

        // Stored coordinates are strings; an empty latitude means none was saved.
        String latitude = SPUtils.get("latitude", "").toString();
        String longitude = SPUtils.get("longitude", "").toString();

        //判断当前选中的经纬度，如果不是0，则使用选中经纬度，如果是0，再进行判断缓存的经纬度
        if (choiceLongitude != 0) {
            // A chosen point wins; otherwise the stored point is used when a latitude was saved;
            // with neither, latLonPoint stays null and no search is bounded.
            latLonPoint = new LatLonPoint(choiceLatitude, choiceLongitude);
        } else {
            if (!latitude.equals("")) {

                double lng = Double.valueOf(longitude);
                double lat = Double.valueOf(latitude);


                latLonPoint = new LatLonPoint(lat, lng);
            }
        }

        // The adapter is set up before the first search so the result callback has a list to fill.
        initAdapter();

        //输入框开始输入的时候
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches search; only the flag differs, e.g. clearing the box searches
                // around latLonPoint, while typing a word searches the whole city by keyword.
                if (s != null) {
                    if (s.length() == 0 ){
                        is=true;
                        doSearchQuery(s.toString(),city);
                    }else {
                        is=false;
                        doSearchQuery(s.toString(),city);
                    }
                }
            }
        });
        //默认输入为空的时候
        doSearchQuery("",city);

    }

    private void initView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出查询
                finish();

            }
        });
        iv = (ImageView) findViewById(R.id.iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        etSearch = (EditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is filled later through setList.
        adapter = new SearchAddressAdapter(SearchLocationActivity.this, new ArrayList<AddressBean>());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickLisenter(new SearchAddressAdapter.OnItemClickLisenter() {
            @Override
            public void onItemClick(int position) {
                // The item is read from the adapter's own list, so the position matches what is
                // shown.
                AddressBean addressBean=(AddressBean) adapter.getmList().get(position);

                Intent intent = new Intent();
                intent.putExtra("addressBean", JSON.toJSONString(addressBean));//返回选中的地址
                // The caller receives result code 101 with the address as a JSON string under
                // "addressBean".
                setResult(101, intent);
                finish();

            }
        });

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyword, String city) {
        // Old results are dropped as soon as a new query starts.
        if (list != null) {
            list.clear();

        }

        mQuery = new PoiSearch.Query(keyword, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // Only the first page of up to 40 items is requested; there is no further paging.
        mQuery.setPageSize(40);// 设置每页最多返回多少条poiitem
        mQuery.setPageNum(1);// 设置查第一页

        // Results come back sorted by distance.
        mQuery.setDistanceSort(true);


        // A new PoiSearch replaces the previous one on every call; late answers for older queries
        // are filtered out in onPoiSearched by comparing against mQuery.
        mPoiSearch = new PoiSearch(this, mQuery);

        //以为查询
        if (is && latLonPoint != null) {
            // The bound centred on latLonPoint with radius 10000 applies only to empty-keyword
            // searches.
            mPoiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 10000,true));// 设置周边搜索的中心点以及半径
        }

        mPoiSearch.setOnPoiSearchListener(this);
        //异步查询
        mPoiSearch.searchPOIAsyn();

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only code 1000 is handled; any other code leaves the list as it is.
        if (i == 1000) {
            int size = regeocodeResult.getRegeocodeAddress().getPois().size();

            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress().getPois() != null) {

                List<PoiItem> poiItems = regeocodeResult.getRegeocodeAddress().getPois();

                for (PoiItem poiItem : poiItems) {
                    String cityName = poiItem.getCityName();
                    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                    double latitude = latLonPoint.getLatitude();
                    double longitude = latLonPoint.getLongitude();


                    String adName = poiItem.getAdName();


                    String snippet = poiItem.getSnippet();

                    String title = poiItem.getTitle();



                    String provinceName = poiItem.getProvinceName();

                    // Same mapping as in onPoiSearched, but here the POIs are appended without
                    // clearing the list first.
                    AddressBean addressBean = new AddressBean(provinceName, cityName, adName, title, snippet, latitude, longitude);
                    list.add(addressBean);


                }
                // The list is passed together with the current trimmed search text.
                adapter.setList(list, etSearch.getText().toString().trim());
                // The change notice is posted through runOnUiThread so the RecyclerView is updated
                // on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter.notifyDataSetChanged();

                    }
                });
                recyclerView.smoothScrollToPosition(0);

            }

        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int i) {
        if (i == 1000) {
            if (result != null && result.getPois() != null) {
                PoiSearch.Query query = result.getQuery();
                // A result whose query is not the latest mQuery belongs to an older keyword and is
                // ignored, so fast typing cannot show stale items.
                if (query != null && !query.equals(mQuery)) {
                    return;
                }
                // Cleared again here so only the latest result set is shown.
                list.clear();
                List<PoiItem> poiItems = result.getPois();

                for (PoiItem poiItem : poiItems) {
                    String cityName = poiItem.getCityName();
                    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                    double latitude = latLonPoint.getLatitude();
                    double longitude = latLonPoint.getLongitude();


                    String adName = poiItem.getAdName();


                    String snippet = poiItem.getSnippet();

                    String title = poiItem.getTitle();


                    String provinceName = poiItem.getProvinceName();

                    AddressBean addressBean = new AddressBean(provinceName, cityName, adName, title, snippet, latitude, longitude);
                    list.add(addressBean);


                }
                adapter.setList(list, etSearch.getText().toString().trim());
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter.notifyDataSetChanged();

                    }
                });
                // Scrolls back to the top so the new list is seen from its first item.
                recyclerView.smoothScrollToPosition(0);


            }

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the last search when the screen is destroyed.
        if (mPoiSearch != null) {
            mPoiSearch = null;

        }
    }
}
