/*
 * Binds a list of CompleteGoodModel records into list rows, each showing the product image, title,
 * SKU text, total, the review text, a three-column grid of review photos and an anonymous/public
 * marker. Data comes in through the constructor, setData, addData or setItem, and the views read
 * it through getView. The hosting screen learns of taps through the InterfaceAdapterGoodsDPJ
 * callback registered with setPJInterfaceListenner. The Activity passed in must be a
 * ToBeEvaluatedActivity, because getView borrows its gson instance to convert the photo list. Rows
 * keep a ViewHoledr in the view tag, and the two-argument notifyDataSetChanged overloads rebind
 * one visible row by calling getView directly.
 */
package com.lordefen.tx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.ToBeEvaluatedActivity;
import com.lordefen.tx.bean.CompleteGoodModel;
import com.lordefen.tx.bean.RecycleViewBean;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面适配器
 *
 */
public class GoodsCompletePJAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list itself, while setData and cleanData swap in new
     * ArrayLists, so getDataList returns whichever list is current.
     */
    private List<CompleteGoodModel> list;
    private Context mContext;
    /**
     * Holds the holder of the row bound most recently; every getView call overwrites it, including
     * calls made by the single-row refresh methods.
     */
    private GoodsCompletePJAdapter.ViewHoledr holedr = null;
    private Activity activity;//传递activity对象

    private InterfaceAdapterGoodsDPJ interfaceAdapter;//活动点击事件接口

    public GoodsCompletePJAdapter(Context context, Activity activity, List<CompleteGoodModel> list) {
        this.list = list;
        this.mContext = context;
        this.activity=activity;


    }

    /**
     * 获取数据
     */
    public List<CompleteGoodModel> getDataList() {
        return this.list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Appends without notifying the view, so the caller must call notifyDataSetChanged afterwards;
     * the list must already be non-null.
     */
    public void setItem(CompleteGoodModel reeBean) {

        list.add(reeBean);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift when rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View converView, ViewGroup viewGroup) {
        // A null converView means there is no recycled row, so the layout is inflated and its
        // child views are looked up once and cached in the tag.
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.adapter_ypj_item, null);
            holedr = new GoodsCompletePJAdapter.ViewHoledr();

            holedr.iv_goods_picture = (ImageView) converView.findViewById(R.id.iv_goods_picture);
            holedr.tv_goods_describ = (TextView) converView.findViewById(R.id.tv_goods_describ);
            holedr.tv_goods_type = (TextView) converView.findViewById(R.id.tv_goods_type);
            holedr.recyclerView = (RecyclerView) converView.findViewById(R.id.recyclerView);
            holedr.tv_pjcontent = (TextView) converView.findViewById(R.id.tv_pjcontent);
            holedr.tv_goods_price = (TextView) converView.findViewById(R.id.tv_goods_price);
            holedr.tv_eye_state = (TextView) converView.findViewById(R.id.tv_eye_state);
            holedr.rl_goods_info = (RelativeLayout) converView.findViewById(R.id.rl_goods_info);

          converView.setTag(holedr);
        } else {
            holedr = (GoodsCompletePJAdapter.ViewHoledr) converView.getTag();
        }



       final CompleteGoodModel itemReeBean = list.get(position);

       // INVISIBLE rather than GONE keeps the space of the review text in the layout when a row
       // has no text.
       if (TextUtils.isEmpty(itemReeBean.getEvaluation_text())){
           holedr.tv_pjcontent.setVisibility(View.INVISIBLE);
       }else {
           holedr.tv_pjcontent.setVisibility(View.VISIBLE);
           holedr.tv_pjcontent.setText(itemReeBean.getEvaluation_text());

       }

        // The image list must not be null. An empty list skips the grid setup and clears the grid.
        if (itemReeBean.getEvaluation_img().size() > 0) {
            // A new three-column manager and a new image adapter are built on every bind of a row
            // that has photos.
            holedr.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

            // fastjson serialises the image list to JSON text and Gson parses it back as
            // RecycleViewBean items, which converts the elements whatever type getEvaluation_img
            // holds; the cast throws ClassCastException unless activity is a
            // ToBeEvaluatedActivity.
            String replaceTest = JSON.toJSON(itemReeBean.getEvaluation_img()).toString();
            List<RecycleViewBean> listbean= ((ToBeEvaluatedActivity) activity).gson.fromJson(replaceTest, new TypeToken<List<RecycleViewBean>>() {
            }.getType());
            //泛型指定类型
            final RecyclerImageViewAdapterTwo recyclerImageAdapter = new RecyclerImageViewAdapterTwo(mContext, listbean);
            // A photo tap passes the image adapter's whole list and the tapped index, so a viewer
            // can open at that photo; if no listener is set, the tap is ignored.
            recyclerImageAdapter.setOnPhotoClickListener(new RecyclerImageViewAdapterTwo.onPhotoClickListener() {
                @Override
                public void onClick(View view, RecycleViewBean model, int pos) {
                    if (interfaceAdapter != null) {
                        interfaceAdapter.imgBrows(recyclerImageAdapter.getListObj(), pos);
                    }
                }
            });
            holedr.recyclerView.setAdapter(recyclerImageAdapter);
            // With nested scrolling off, the outer list handles scroll gestures made over the
            // photo grid.
            holedr.recyclerView.setNestedScrollingEnabled(false);
        } else {
            holedr.recyclerView.setAdapter(null);
        }

        // The product image is center-cropped and then given 10-pixel rounded corners, with a
        // placeholder shown until the load finishes.
        Glide.with(mContext)
                .load(itemReeBean.getOrder_sku_img())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.mipmap.loading_img)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                .into(holedr.iv_goods_picture);
        holedr.tv_goods_price.setText(itemReeBean.getOrder_total());
        holedr.tv_goods_describ.setText(itemReeBean.getOrder_goods_title());
        holedr.tv_goods_type.setText(itemReeBean.getOrder_sku_title());

        // An evaluation_anonymous of 0 shows the anonymous label with the closed-eye icon; any
        // other value shows the public label with the open-eye icon.
        if (itemReeBean.getEvaluation_anonymous() == 0){
            holedr.tv_eye_state.setText("匿名");
            Drawable drawable= activity.getResources().getDrawable(R.mipmap.close_eye);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示  分别是x,y,width,height
            holedr.tv_eye_state.setCompoundDrawables(drawable, null, null, null); //设置左图标
        }

        else {
            holedr.tv_eye_state.setText("公开");
            Drawable drawable= activity.getResources().getDrawable(R.mipmap.open_eye);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示  分别是x,y,width,height
            holedr.tv_eye_state.setCompoundDrawables(drawable, null, null, null); //设置左图标
        }



        // A new listener is set on each bind, so the captured itemReeBean matches the row's
        // current position even when the view is recycled.
        holedr.rl_goods_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interfaceAdapter != null) {
                    interfaceAdapter.jump(itemReeBean);
                }
            }
        });


        return converView;
    }




    /**
     * 通过下标获取数据
     */
    public CompleteGoodModel getData(int ids) {
        return list.get(ids);
    }


    /**
     * 更新数据
     */
    public void setData(List<CompleteGoodModel> bean) {

        if (list == null) {
            this.list = new ArrayList<>();
        }

        // Copies bean into a new list, so later changes to the caller's list do not reach the
        // adapter; bean must be non-null or addAll throws.
        this.list = new ArrayList<>();
        this.list.addAll(bean);
        notifyDataSetChanged();
    }

    /**
     * 更新数据刷新页面
     */
    public void addData(List<CompleteGoodModel> bean) {

        if (list == null) {
            this.list = new ArrayList<>();
        }
        // Appends to the current list, which may still be the caller's own list from the
        // constructor; a null bean throws from addAll.
        this.list.addAll(bean);


        notifyDataSetChanged();

    }

    /**
     * 清除数据
     */
    public void cleanData() {

        // Replaces the list instead of clearing it, so a list passed to the constructor is left
        // untouched.
        list = new ArrayList<>();

        notifyDataSetChanged();
    }


    /**
     * 刷新指定item
     *
     * @param listView listview，可以时ListView GridView等
     * @param position 下标
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        // Rebinds one row in place instead of refreshing the whole list. The child index is
        // position minus the first visible position: with first visible 5 and position 7, getView
        // runs on child 2. Positions off screen are skipped and get bound when they scroll into
        // view.
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        if (position >= visibleFirstPosi && position <= visibleLastPosi) {
            View view = listView.getChildAt(position - visibleFirstPosi);
            this.getView(position, view, listView);

        }
    }

    /**
     * 刷新指定item
     *
     * @param listView listview，可以时ListView GridView等
     * @param position 下标
     */
    public void notifyDataSetChanged(MyGridView listView, int position) {
        // Applies the same visibility check and in-place rebind to a MyGridView.
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        if (position >= visibleFirstPosi && position <= visibleLastPosi) {
            View view = listView.getChildAt(position - visibleFirstPosi);
            this.getView(position, view, listView);

        }
    }

    public void setPJInterfaceListenner(InterfaceAdapterGoodsDPJ interfaceListenner) {
        this.interfaceAdapter = interfaceListenner;
    }

    /**
     * getView calls jump when the goods info area is tapped and imgBrows when a review photo is
     * tapped.
     */
    public interface InterfaceAdapterGoodsDPJ {


        void jump(CompleteGoodModel completeGoodModel);//跳转

        void imgBrows(List<Object> listObj, int position);//图片浏览

    }


    /**
     * Caches a row's child views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHoledr {
        public ImageView iv_goods_picture;//商品图片
        public TextView tv_goods_describ;//商品描述
        public TextView tv_goods_type;//商品分类
        public RecyclerView recyclerView;//评论图片列表

        public TextView tv_pjcontent;//评论

        public TextView tv_goods_price;//商品价格

        public TextView tv_eye_state;//隐藏状态
        public RelativeLayout rl_goods_info;//点击跳转


    }


}
