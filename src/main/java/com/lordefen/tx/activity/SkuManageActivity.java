/*
 * Keeps the editable list of package entries behind a SkusAdapter and returns the final list to
 * its caller. The list starts from the skus JSON extra, or empty when it is absent. Adding and
 * editing both go through SkuActivity: request code 0 appends the returned entry, and code 1
 * replaces the entry at the echoed position. The adapter triggers edits and deletes by sending
 * messages to handler. After each change skuModels is re-read from the adapter, so confirming
 * returns what the list shows, plus each entry's image and the positions recorded from picker
 * results.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.SkusAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.utils.StringUtils;

import com.luck.picture.lib.config.PictureConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkuManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_left_imageview;
    private TextView title_middle_textview, title_right_textview;
    private ListView listView;
    private FloatingActionButton add_floatingactionbutton;
    private SkusAdapter skusAdapter;
    private List<SkuModel> skuModels;
    /**
     * Indexes collected from CHOOSE_REQUEST results, in arrival order and possibly repeated,
     * returned as JSON on confirm.
     */
    private List<Integer> positions;
    /**
     * A message with what 0 carries a JSON string holding position and data, and opens SkuActivity
     * with request code 1. A message with what 1 carries the index to delete.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://编辑
                    Map<String, Object> map = gson.fromJson((String) msg.obj, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    int position = Integer.parseInt(map.get("position").toString());
                    Intent intent = new Intent(mContext, SkuActivity.class);
                    intent.putExtra("position", position);
                    // The data value is forwarded as the sku extra, which SkuActivity parses to
                    // fill its fields.
                    intent.putExtra("sku", map.get("data").toString());
                    startActivityForResult(intent, 1);
                    break;
                case 1://删除
                    int pos = (int) msg.obj;
                    skusAdapter.deleteData(pos);
                    // Re-reading keeps skuModels matched to the adapter after the deletion.
                    skuModels = skusAdapter.getDataList();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview_manage);
        mContext = this;
        findViewById();
        setListener();
        initData();
    }

    private void findViewById() {
        title_left_imageview = findViewById(R.id.title_left_imageview);
        title_middle_textview = findViewById(R.id.title_middle_textview);
        title_right_textview = findViewById(R.id.title_right_textview);
        listView = findViewById(R.id.listView);
        add_floatingactionbutton = findViewById(R.id.add_floatingactionbutton);
    }

    private void setListener() {
        title_left_imageview.setOnClickListener(this);
        title_right_textview.setOnClickListener(this);
        add_floatingactionbutton.setOnClickListener(this);
    }

    private void initData() {
        title_middle_textview.setText("套餐管理");
        title_right_textview.setText("确定");
        title_middle_textview.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        title_right_textview.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        add_floatingactionbutton.setVisibility(View.VISIBLE);
        skuModels = new ArrayList<>();
        positions = new ArrayList<>();
        String skus = getIntent().getStringExtra("skus");
        if (!StringUtils.isEmpty(skus)) {
            skuModels = gson.fromJson(skus, new TypeToken<List<SkuModel>>() {
            }.getType());
        }
        skusAdapter = new SkusAdapter(mContext, handler, skuModels);
        listView.setAdapter(skusAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_imageview:
                finish();
                break;
            case R.id.title_right_textview:
                Intent intent = new Intent();
                List<String> skuimgs = new ArrayList<>();
                // Built in list order, so image i belongs to entry i of skuModels.
                for (int i = 0; i < skuModels.size(); i++) {
                    skuimgs.add(skuModels.get(i).getSku_img());
                }
                intent.putExtra("skuModels", gson.toJson(skuModels));
                intent.putExtra("skuimgs", gson.toJson(skuimgs));
                intent.putExtra("positions", gson.toJson(positions));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.add_floatingactionbutton:
                // Request code 0 marks an add; SkuActivity opens without a sku extra and so starts
                // empty.
                startActivityForResult(new Intent(mContext, SkuActivity.class), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0://添加
                SkuModel skuModel = gson.fromJson(data.getStringExtra("skuModel"), new TypeToken<SkuModel>() {
                }.getType());
                // Appends the returned entry; any position in the result is ignored for adds.
                skusAdapter.addData(skuModel);
                skuModels = skusAdapter.getDataList();
                break;
            case 1://编辑
                SkuModel skuModel1 = gson.fromJson(data.getStringExtra("skuModel"), new TypeToken<SkuModel>() {
                }.getType());
                // The position echoed back by SkuActivity picks the row to replace, defaulting to
                // 0.
                int position = data.getIntExtra("position", 0);
                skusAdapter.editData(position, skuModel1);
                skuModels = skusAdapter.getDataList();
                break;
            case PictureConfig.CHOOSE_REQUEST:
                SkuModel skuModel2 = gson.fromJson(data.getStringExtra("skuModel"), new TypeToken<SkuModel>() {
                }.getType());
                int position2 = data.getIntExtra("position", 0);
                // Records the index before updating, so positions lists every row changed through
                // this path.
                positions.add(position2);
                skuModels.set(position2, skuModel2);
                skusAdapter.editData(position2, skuModel2);
                break;
        }
    }
}
