/*
 * Binds product reviews (EvaluationModel) into the rows of a BaseQuickAdapter list: avatar, name,
 * time, text and a grid of attached images. Each convert builds a new ImgAdapter for the row's
 * images together with a Handler. When that Handler receives message what 0 carrying an image
 * record as JSON, it forwards the URL, the review and the row position to the listener set through
 * setItemOnclickListnner. The Handler parses with the gson field of the hosting activity, so the
 * context passed in must be a GoodsAllEvaluationActivity.
 */
package com.lordefen.tx.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.GoodsAllEvaluationActivity;
import com.lordefen.tx.bean.EvaluationModel;
import com.lordefen.tx.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsAllEvaluationAdapter extends BaseQuickAdapter<EvaluationModel, BaseViewHolder> {
    private AppCompatActivity context;
    /**
     * Same list reference that is handed to the base adapter, not a copy.
     */
    List<EvaluationModel> datas;
    private ItemOnclickListnner itemOnclickListnner;
    public GoodsAllEvaluationAdapter(AppCompatActivity context, int layoutResId, @Nullable List<EvaluationModel> data) {
        super(layoutResId, data);
        this.context = context;
        this.datas = data;
    }

    /**
     * Any exception while binding is caught and printed. A failing row, for example one with a
     * null image list, has its image grid hidden and cleared instead of stopping the list.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final EvaluationModel item) {
        try{
            CircleImageView logo_imageview = helper.getView(R.id.logo_imageview);
            Glide.with(mContext).load(item.getU_headimg()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(logo_imageview);
            helper.setText(R.id.name_textview, StringUtils.getStringFirstAndEnd(item.getU_name()));
            helper.setText(R.id.time_textview, item.getEvaluation_ctime());
            helper.setText(R.id.content_textview, item.getEvaluation_text());
            if(item.getEvaluation_img().size()>0){
                helper.getView(R.id.img_gridview).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.img_gridview).setVisibility(View.GONE);
            }
            // A new ImgAdapter and Handler on each bind keep image taps tied to the review this
            // row currently shows.
            ImgAdapter imgAdapter = new ImgAdapter(mContext, new Handler(){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0){
                        // Casts context, so any other activity type throws ClassCastException
                        // here, when an image is tapped rather than while the row is bound.
                        EvaluationModel.ImgBean bean = ((GoodsAllEvaluationActivity) context).gson.fromJson((String) msg.obj,new TypeToken<EvaluationModel.ImgBean>(){}.getType());
                        if (itemOnclickListnner != null){
                            // The type is the text after the last dot: "a/b.jpg" gives "jpg". A
                            // URL with no dot gives lastIndexOf −1, so substring(0) returns the
                            // whole URL, which falls through to the last branch.
                            String type = bean.getUrl().substring(bean.getUrl().lastIndexOf(".")+1);
                            if (type.equals("mp4")){
                                // video files are not passed on
                            }else if (type.equals("png") || type.equals("jpg")){
                                // png, jpg and every other non-mp4 type pass a one-item list
                                // holding the URL; helper.getPosition() is read when the tap
                                // arrives, not when the row is bound.
                                List<Object> gridData = new ArrayList<>();
                                gridData.add(bean.getUrl());
                                itemOnclickListnner.itemOnclickListnner(item,gridData,helper.getPosition());
                            }else {
                                List<Object> gridData = new ArrayList<>();
                                gridData.add(bean.getUrl());
                                itemOnclickListnner.itemOnclickListnner(item,gridData,helper.getPosition());
                            }
                        }
                    }
                }
            },item.getEvaluation_img());
            GridView imgGridview = helper.getView(R.id.img_gridview);
            imgGridview.setAdapter(imgAdapter);
        }catch (Exception e){
            e.printStackTrace();
            GridView failedGridview = helper.getView(R.id.img_gridview);
            failedGridview.setVisibility(View.GONE);
            failedGridview.setAdapter(null);
        }
    }

    /**
     * Until a listener is set, image taps are dropped, because the Handler checks for null first.
     */
    public void setItemOnclickListnner(ItemOnclickListnner itemOnclickListnner) {
        this.itemOnclickListnner = itemOnclickListnner;
    }

    /**
     * Callback for image taps: it receives the review, a list holding the tapped URL, and the
     * holder's position.
     */
    public interface ItemOnclickListnner{
        void itemOnclickListnner(EvaluationModel model,List<Object> img,int index);
        void startVideo(String url);
    }
}
