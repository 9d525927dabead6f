/*
 * Shows a read-only shop profile built from a ShopInfoModel that the caller passes as a JSON
 * string in the "shopInfoModel" intent extra. onCreate binds the views, wires the back button and
 * then fills the views in initData. The order matters because initData writes into the views bound
 * first. The business image list uses ImagesAdapter and is then stretched by setListViewHeight to
 * the summed height of its rows, so the whole list is laid out at once and does not scroll inside
 * its own bounds.
 */
package com.lordefen.tx.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.hedgehog.ratingbar.RatingBar;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImagesAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ShopInfoModel;

/**
 * 店铺详情
 */
public class ShopInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_middle_textview;
    private ImageView title_left_imageview;

    private ImageView logo_imageview;
    private TextView shop_name_textview;
    private RatingBar ratingbar;
    private TextView score_textview;
    private TextView company_textview;
    private ImageView license_imageview,gtshuiyin;
    private ListView listview;

    private ShopInfoModel shopInfoModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);

        mContext=this;

        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        title_left_imageview=(ImageView)findViewById(R.id.title_left_imageview);
        title_middle_textview=(TextView)findViewById(R.id.title_middle_textview);

        logo_imageview=(ImageView)findViewById(R.id.logo_imageview);
        shop_name_textview=(TextView)findViewById(R.id.shop_name_textview);
        ratingbar=(RatingBar)findViewById(R.id.ratingbar);
        score_textview=(TextView)findViewById(R.id.score_textview);
        company_textview=(TextView)findViewById(R.id.company_textview);
        license_imageview=(ImageView)findViewById(R.id.license_imageview);
        gtshuiyin=(ImageView)findViewById(R.id.iv_gtshuiyin);
        listview=(ListView)findViewById(R.id.listview);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        title_middle_textview.setText("店铺详情");
    }

    private void initData() {
        // The extra must hold ShopInfoModel JSON; Gson returns null for a missing string, and the
        // getters that follow would then fail.
        shopInfoModel=gson.fromJson(getIntent().getStringExtra("shopInfoModel"),new TypeToken<ShopInfoModel>(){}.getType());

        Glide.with(mContext).load(shopInfoModel.getShop_logo()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(logo_imageview);
        shop_name_textview.setText(shopInfoModel.getShop_name());
        ratingbar.setStar(shopInfoModel.getShop_score());
        // Appending an empty string turns the score into text for the label, while the rating bar
        // above receives the score value itself.
        score_textview.setText(shopInfoModel.getShop_score()+"");
        company_textview.setText(shopInfoModel.getShop_company());
        Glide.with(mContext).load(shopInfoModel.getShop_business()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(license_imageview);

        ImagesAdapter imagesAdapter=new ImagesAdapter(mContext,handler,shopInfoModel.getShop_businesss());
        imagesAdapter.setShowSY(true);
        listview.setAdapter(imagesAdapter);
        // This runs after setAdapter because setListViewHeight reads the adapter back from the
        // ListView and returns early when none is set.
        setListViewHeight(listview);
    }

    /**
     * Sizes a ListView to its full content. Each row is built fresh through getView with no
     * recycled view, measured, and the heights are summed, then one divider is added between each
     * pair of rows. Example: three rows of 200 px with a 2 px divider give 600 + 2 × 2 = 604 px.
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // height whatever the list's width is.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Reassigning the layout params triggers a new layout pass with the computed height.
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_imageview:
                finish();
                break;
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:

                    break;
            }
        }
    };

}
