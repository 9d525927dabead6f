/*
 * Lists the SKUs chosen for one shop on the order screen. Each row has a thumbnail, a title, a
 * quantity with plus and minus buttons, and a discounted price. The quantity is kept between 1 and
 * the SKU's stock. It is changed in the adapter's own SkuModel objects, and after each change the
 * view refreshes and a message goes to the Handler with what set to 0. That message is a JSON map
 * holding shop_position, the row index and the updated SKU, so the receiver can find which shop
 * and which row changed. Tapping the quantity opens AddNumberDialog to type a value. Tapping the
 * thumbnail passes its image to PlaceOrdersActivity, so the Context must be that activity.
 */
package com.lordefen.tx.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordefen.tx.Dialog.AddNumberDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.PlaceOrdersActivity;
import com.lordefen.tx.bean.SkuModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.DensityUtils;
import com.lordefen.tx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceGoodAdapter extends BaseAdapter {
    private List<SkuModel> list;
    private Context mContext;
    private Activity activity;
    private Handler handler;
    private ViewHoledr holedr = null;
    /**
     * The index of the shop this adapter belongs to. It is sent with each quantity change so the
     * receiver can find the matching shop.
     */
    private int shop_position;

    public PlaceGoodAdapter(Context context, Handler handler, List<SkuModel> list, int shop_position) {
        this.list = list;
        this.mContext = context;
        this.handler = handler;
        this.shop_position = shop_position;
    }

    public List<SkuModel> getDataList() {
        return list;
    }

    public int getCount() {
        // Returns zero rows while the list is null.
        return (list != null) ? list.size() : 0;
    }

    public void setItem(SkuModel skuModel) {
        // Does not refresh the view, and it needs a non-null list.
        list.add(skuModel);
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回 View
     */
    public View getView(final int position, View view, ViewGroup parent) {
        // Inflates item_place_good only when no recycled view is given, and caches its children in
        // the tag.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_place_good, null);
            holedr = new ViewHoledr();
            holedr.imageview = view.findViewById(R.id.imageview);
            holedr.title_textview = view.findViewById(R.id.title_textview);
            holedr.logistics_textview = view.findViewById(R.id.logistics_textview);
            holedr.plus_imageview = view.findViewById(R.id.plus_imageview);
            holedr.num_textview = view.findViewById(R.id.num_textview);
            holedr.subtract_imageview = view.findViewById(R.id.subtract_imageview);
            holedr.price_textview = view.findViewById(R.id.price_textview);
            view.setTag(holedr);
        } else {
            holedr = ((ViewHoledr) view.getTag());
        }

        final SkuModel skuModel = list.get(position);

        RequestOptions options = new RequestOptions()
                .error(R.mipmap.loading_img)
                .placeholder(R.drawable.loading_anim)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px((float) 4));
        transformation.setExceptCorner(false, false, false, false);

        // Shows the loading_img placeholder while the image loads, and rounds the corners with the
        // 4dp transform.
        Glide.with(mContext)
                .load(skuModel.getSku_img())
                .transform(transformation)
                .placeholder(R.mipmap.loading_img)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(holedr.imageview);

        holedr.title_textview.setText(skuModel.getSku_title() + "");

        // The quantity comes from the model, so after a plus or minus tap and notifyDataSetChanged
        // the row shows the new value.
        holedr.num_textview.setText(skuModel.getNum() + "");

        holedr.price_textview.setText("￥" + skuModel.getSku_discount() + "");

        holedr.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sku_img = skuModel.getSku_img();
                // This local list shadows the field and holds only this SKU's image, so the
                // browser opens at index 0.
                List<Object> list = new ArrayList<>();
                list.add(sku_img);
                ((PlaceOrdersActivity) mContext).startImageBrowse(list, 0);
            }
        });

        holedr.plus_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item again from the list when the tap happens, rather than using the
                // one captured at bind time.
                SkuModel skuModel = list.get(position);
                // Stops at stock. For example, with num 5 and stock 5 a toast is shown and nothing
                // changes; with num 4 it becomes 5.
                if (skuModel.getNum() >= skuModel.getSku_stock()) {
                    ToastUtil.showToast("选购数量不可大于库存数量！");
                    return;
                }
                // The model is changed in place; set stores the same object back at its index.
                skuModel.setNum(skuModel.getNum() + 1);
                list.set(position, skuModel);
                // Refreshes the whole list so the new quantity is drawn before the owner is told
                // about it.
                notifyDataSetChanged();

                // Every quantity path sends the same message: what is 0, and obj is a JSON map of
                // strings in which "data" is the SKU serialized again as JSON.
                Map<String, String> map = new HashMap<>();
                map.put("shop_position", shop_position + "");
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 0;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });

        holedr.subtract_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkuModel skuModel = list.get(position);
                // Stops at 1. For example, num 1 shows a toast; num 3 becomes 2.
                if (skuModel.getNum() <= 1) {
                    ToastUtil.showToast("数量不可少于1！");
                    return;
                }
                skuModel.setNum(skuModel.getNum() - 1);
                list.set(position, skuModel);
                notifyDataSetChanged();

                Map<String, String> map = new HashMap<>();
                map.put("shop_position", shop_position + "");
                map.put("position", position + "");
                map.put("data", new Gson().toJson(list.get(position)));
                Message message = new Message();
                message.what = 0;
                message.obj = new Gson().toJson(map);
                handler.sendMessage(message);
            }
        });

        holedr.num_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on each tap. Only the confirm button changes data; cancel
                // does nothing.
                final AddNumberDialog addNumberDialog = new AddNumberDialog(mContext);
                addNumberDialog.builder().setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Parses the dialog's text as an int, so text that is not a number throws
                        // NumberFormatException. Then the value is checked against 1 first and
                        // against stock second.
                        int add_num = Integer.parseInt(addNumberDialog.getData().getKey());
                        SkuModel skuModel = list.get(position);
                        if (add_num < 1) {
                            ToastUtil.showToast("数量不可少于1！");
                            return;
                        }
                        // For example, with stock 10, an entry of 12 is refused, an entry of 0 was
                        // already refused by the check above, and an entry of 7 sets num to 7.
                        if (add_num > skuModel.getSku_stock()) {
                            ToastUtil.showToast("选购数量不可大于库存数量！");
                            return;
                        }
                        skuModel.setNum(add_num);
                        list.set(position, skuModel);
                        notifyDataSetChanged();

                        Map<String, String> map = new HashMap<>();
                        map.put("shop_position", shop_position + "");
                        map.put("position", position + "");
                        map.put("data", new Gson().toJson(list.get(position)));
                        Message message = new Message();
                        message.what = 0;
                        message.obj = new Gson().toJson(map);
                        handler.sendMessage(message);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            }
        });

        // The whole row gets a click handler with an empty body, so a tap outside the buttons
        // changes nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    public SkuModel getData(int position) {
        return list.get(position);
    }

    /**
     * Always replaces the list with a new one holding moreList's elements, and moreList must be
     * non-null.
     */
    public void setData(List<SkuModel> moreList) {
        if (list == null)
            list = new ArrayList<>();
        list = new ArrayList<>();
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    /**
     * Creates the list if it is null, then appends. A list passed to the constructor is changed
     * too.
     */
    public void addData(List<SkuModel> moreList) {
        if (list == null)
            list = new ArrayList<>();
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    public void cleanData() {
        // Replaces the reference and leaves any list held elsewhere as it is.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class ViewHoledr {
        public ImageView imageview;
        public TextView title_textview;
        public TextView logistics_textview;
        public ImageView plus_imageview;
        public TextView num_textview;
        public ImageView subtract_imageview;
        public TextView price_textview;
    }

    /*
     * 刷新指定位置（从0开始）的单个 item
     * */
    public void notifyDataSetChanged(ListView listView, int iPosition) {
        //得到第一个可显示控件的位置，
        int visiblePosition = listView.getFirstVisiblePosition();
        //只有在可见区域才更新,因为只有可见区域的item才是显示了的
        if (iPosition >= visiblePosition && iPosition <= listView.getLastVisiblePosition()) {
            //得到要更新的item的view
            View view = listView.getChildAt(iPosition - visiblePosition);
            // Rebinds the visible child at iPosition minus the first visible position; positions
            // off screen are skipped.
            getView(iPosition, view, listView);
        }
    }

    /*
     * 刷新指定位置（从0开始）的单个 item
     * */
    public void notifyDataSetChanged(MyGridView gridView, int iPosition) {
        //得到第一个可显示控件的位置，
        int visiblePosition = gridView.getFirstVisiblePosition();
        //只有在可见区域才更新,因为只有可见区域的item才是显示了的
        if (iPosition >= visiblePosition && iPosition <= gridView.getLastVisiblePosition()) {
            //得到要更新的item的view
            View view = gridView.getChildAt(iPosition - visiblePosition);
            // The same in-place rebind for a MyGridView.
            getView(iPosition, view, gridView);
        }
    }
}
