/*
 * Binds product records (GoodModel) to rows showing an image, title, new/used label, shop name,
 * price, payment count and a review-status label. getView reuses rows through a ViewHoledr stored
 * in the view tag, sizes the image from the screen width, and loads it with Glide. A tap passes
 * the whole record, serialised to JSON with Gson, to the handler given at construction, unless the
 * record is still under review. setData and cleanData replace the list and addData extends it,
 * each followed by a full refresh, while the two notifyDataSetChanged overloads redraw a single
 * visible row.
 */
package com.lordefen.tx.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.GoodModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    private List<GoodModel> list;
    private Context mContext;
    private Activity activity;
    private Handler handler;
    /**
     * Labels indexed by goods_status: 0 under review, 1 listed, 2 not approved, 3 delisted.
     * getView indexes this array directly, so a status outside 0–3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] goodsState = {"审核中","已上架","未通过","已下架"};
    /**
     * Returns the live list, not a copy; changes made through it show only after a refresh.
     */
    public List<GoodModel> getDataList(){
        return list;
    }

    public GoodsAdapter(Context context, Activity activity, Handler handler, List<GoodModel> list){
        this.list = list;
        this.mContext = context;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list != null ? list.size() : 0;
    }

    /**
     * Appends without notifying; the caller must refresh for the new item to appear.
     */
    public void setItem(GoodModel bean) {
        list.add(bean);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when convertView is null; otherwise the holder in its tag is
        // reused, so every view below must be set on each call to overwrite values left by the
        // row's previous item.
        ViewHoledr holedr=null;
        if (null==convertView){
            convertView = View.inflate(mContext, R.layout.item_good_index,null);
            holedr=new ViewHoledr();
            holedr.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holedr.title_textview = (TextView) convertView.findViewById(R.id.title_textview);
            holedr.on_textview = (TextView) convertView.findViewById(R.id.on_textview);
            holedr.subject_textview = (TextView) convertView.findViewById(R.id.subject_textview);
            holedr.price_textview = (TextView) convertView.findViewById(R.id.price_textview);
            holedr.volume_textview = (TextView) convertView.findViewById(R.id.volume_textview);
            holedr.tv_goods_state = (TextView) convertView.findViewById(R.id.tv_goods_state);
            convertView.setTag(holedr);
        }else {
            holedr = (ViewHoledr) convertView.getTag();
        }
        final GoodModel model = list.get(position);
        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.loading_img)
                .placeholder(R.drawable.loading_anim)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Image height is half of the screen width minus 15dp. Example: with a 1080 px screen and
        // dip2px(15) giving 45, the height is (1080 − 45) / 2 = 517 px.
        int with = (dm.widthPixels - DensityUtils.dip2px(15)) / 2;
        // The cast requires the image's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holedr.imageview.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = with;
        holedr.imageview.setLayoutParams(params);
        holedr.imageview.setAdjustViewBounds(true);
        holedr.imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(10));
        transformation.setExceptCorner(false, false, true, true);
        // Loading into the reused ImageView lets Glide drop any request still running for the
        // row's earlier item.
        Glide.with(mContext).load(model.getGoods_img()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(transformation)
                .placeholder(R.mipmap.loading_img).into(holedr.imageview);
        holedr.title_textview.setText(model.getGoods_title());
        if (model.getGoods_new() == 1) {
            holedr.on_textview.setText("全新");
        } else {
            holedr.on_textview.setText("二手");
        }
        holedr.subject_textview.setText(model.getShop_cooperation_name());
        holedr.price_textview.setText(model.getPrice()+"");
        holedr.volume_textview.setText(model.getGoods_sum()+"人付款");
        // Status 1 (listed) shows an empty label, so only the other states are marked on the card.
        if (model.getGoods_status()==1){
            holedr.tv_goods_state.setText("");
        }else {
            holedr.tv_goods_state.setText(goodsState[model.getGoods_status()]);
        }
       // The listener is replaced on each bind so that a reused row acts for its current item.
       // Status 0 only shows a toast; any other status sends message what 0 to the handler.
       convertView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (model.getGoods_status()==0){
                   ToastUtil.showToast("审核中");
               }else {
                   Message message = new Message();
                   message.what = 0;
                   // Reads list at tap time with the position bound earlier, so it serialises
                   // whatever item is at that index then; model is used only for the status check.
                   message.obj = new Gson().toJson(list.get(position));
                   handler.sendMessage(message);
               }
           }
       });
        return convertView;
    }
    public GoodModel getData(int position) {
        return list.get(position);
    }

    /**
     * Always builds a new list and copies into it, so the caller's list is not held and a list
     * obtained earlier from getDataList stops being the live one.
     */
    public void setData(List<GoodModel> dataList) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list = new ArrayList<>();
        list.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which right after construction is the caller's own list, so the
     * caller sees the added items as well.
     */
    public void addData(List<GoodModel> dataList) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list rather than clearing it, so a list obtained earlier from getDataList keeps
     * its items.
     */
    public void cleanData() {
        list = new ArrayList<GoodModel>();
        notifyDataSetChanged();
    }

    /**
     * Redraws one row without a full refresh by running getView on that row's existing child view;
     * off-screen positions are skipped because their rows are bound when scrolled into view.
     */
    public void notifyDataSetChanged(ListView mListView, int position) {

        /**
         * 第一个可见条目的位置
         */
        int mFirstVisiblePosition = mListView.getFirstVisiblePosition();

        /**
         * 最后一个可见条目的位置
         */
        int mLastVisiblePosition = mListView.getLastVisiblePosition();

        if (position < mFirstVisiblePosition || position > mLastVisiblePosition) {
            // 不在屏幕上直接跳过
            return;
        }

        /**
         * 找到这个条目在屏幕上的位置
         */
        int childIndex = position - mFirstVisiblePosition;

        // Children are counted from the first visible row: with first visible 10 and position 12,
        // childIndex is 2, the third child.
        View view = mListView.getChildAt(childIndex);
        // The child is passed as convertView, so getView takes the holder branch and rewrites that
        // row in place; the returned view is not needed.
        getView(position, view, mListView);
    }

    /**
     * Same single-row redraw for MyGridView, using its first and last visible positions in the
     * same way.
     */
    public void notifyDataSetChanged(MyGridView mListView, int position) {

        /**
         * 第一个可见条目的位置
         */
        int mFirstVisiblePosition = mListView.getFirstVisiblePosition();

        /**
         * 最后一个可见条目的位置
         */
        int mLastVisiblePosition = mListView.getLastVisiblePosition();

        if (position < mFirstVisiblePosition || position > mLastVisiblePosition) {
            // 不在屏幕上直接跳过
            return;
        }

        /**
         * 找到这个条目在屏幕上的位置
         */
        int childIndex = position - mFirstVisiblePosition;

        View view = mListView.getChildAt(childIndex);
        getView(position, view, mListView);
    }

    /**
     * Caches the row's child views so that rebinding skips findViewById.
     */
    static class ViewHoledr{
        public ImageView imageview;
        public TextView title_textview;
        public TextView on_textview;
        public TextView subject_textview;
        public TextView price_textview;
        public TextView volume_textview;
        public TextView tv_goods_state;
    }

}
