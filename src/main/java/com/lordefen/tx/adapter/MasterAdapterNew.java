/*
 * Binds each order entry of MasterDataBean into one list row built by BaseQuickAdapter, filling
 * its title, its creation time shown to the hour, its order type and its number of people. Numeric
 * fields decide which badges show, and the status code picks the label text and its color. Rows
 * are recycled, so visibility is set on every pass rather than left from an earlier item.
 */
package com.lordefen.tx.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.MasterDataBean;
import com.lordefen.tx.utils.DateUtils;

import java.util.List;

public class MasterAdapterNew extends BaseQuickAdapter<MasterDataBean.DataListBean, BaseViewHolder> {
  private String[] personNums = {"1人", "2-3人", "4-5人", "其他"};

  public MasterAdapterNew(int layoutResId, @Nullable List<MasterDataBean.DataListBean> data) {
    super(layoutResId, data);
  }

  @Override protected void convert(@NonNull BaseViewHolder helper, MasterDataBean.DataListBean item) {
    TextView tv_scale_type= helper.getView(R.id.tv_scale_type);
    TextView tv_person_num = helper.getView(R.id.tv_person_num);
    ImageView iv_video = helper.getView(R.id.iv_video);
    ImageView iv_image = helper.getView(R.id.iv_image);
    LinearLayout ll_one_money = helper.getView(R.id.ll_one_money);
    TextView tv_price = helper.getView(R.id.tv_price);
    ImageView iv_order_finish = helper.getView(R.id.iv_order_finish);
    TextView tv_type= helper.getView(R.id.tv_type);
    // bt_details is registered as a child-click target, so taps on it reach the adapter's
    // item-child click listener rather than the plain row click.
    helper.setText(R.id.tv_title,item.getR_title())
            .setText(R.id.tv_time, DateUtils.getDataToHour(item.getR_ctime()))
            .addOnClickListener(R.id.bt_details);
    tv_scale_type.setText(item.getR_order_type());
    tv_person_num.setText(item.getR_number());
    // A flag of 0 uses INVISIBLE rather than GONE, so the price block keeps its space and the row
    // layout does not shift from item to item.
    if (item.getR_noe_price_status()==0){
      ll_one_money.setVisibility(View.INVISIBLE);
    }else {
      ll_one_money.setVisibility(View.VISIBLE);
    }
    // type works as a two-bit selection: 1 shows only the image icon, 2 only the video icon and 3
    // both. Any other value, such as 0, hides both.
    switch (item.getType()){
      default:
        iv_video.setVisibility(View.GONE);
        iv_image.setVisibility(View.GONE);
        break;
      case 1:
        iv_video.setVisibility(View.GONE);
        iv_image.setVisibility(View.VISIBLE);
        break;
      case 2:
        iv_video.setVisibility(View.VISIBLE);
        iv_image.setVisibility(View.GONE);
        break;
      case 3:
        iv_video.setVisibility(View.VISIBLE);
        iv_image.setVisibility(View.VISIBLE);
        break;
    }
    // The finished mark is reset to GONE first because views are reused, and only status 2 turns
    // it back on. A recycled row that last showed a completed order therefore does not carry the
    // mark into another order.
    iv_order_finish.setVisibility(View.GONE);
    // Status 0, 1, 2 and -1 each set the label text and color. Status 0 gets its own color, while
    // the other three share one grey.
    if (item.getR_status()==0){
      tv_type.setTextColor(Color.parseColor("#2785EF"));
      tv_type.setText("待接单");
    }else {
      if (item.getR_status()==1){
        tv_type.setTextColor(Color.parseColor("#999999"));
        tv_type.setText("已接单");
      }else {
        if (item.getR_status()==2){
          tv_type.setTextColor(Color.parseColor("#999999"));
          tv_type.setText("已完成");
          iv_order_finish.setVisibility(View.VISIBLE);
        }else {
          if (item.getR_status()==-1){
            tv_type.setTextColor(Color.parseColor("#999999"));
            tv_type.setText("已取消");
          }
        }
      }
    }
    tv_scale_type.setText(item.getR_order_type());
  }
}
