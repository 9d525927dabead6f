/*
 * A BaseAdapter for posts in a grid or list. Each row shows a cover image sized from the screen
 * width, decoded post text, an avatar, city, level, play count and time. It also shows a video
 * badge and a follow-state label that is hidden on the current user's own posts. Clicks are not
 * handled here: they are posted to the supplied Handler with what 0 for the row or 1 for the info
 * area, and obj set to the post serialised to JSON by Gson. setData and cleanData replace the list
 * with a new ArrayList, while addData and setItem append to the current one. The two
 * notifyDataSetChanged overloads rebind a single visible row in place.
 */
package com.lordefen.tx.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.WorkmatesCircleBean;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkerCircleAdapter extends BaseAdapter {
    private List<WorkmatesCircleBean.DataListBean> list;
    /**
     * Shared across getView calls, it holds the holder of whichever row was bound last. Click
     * listeners read list by position, not this field.
     */
    private ViewHoledr holedr = null;
    private Context mContext;
    private Handler handler;
    private Activity activity;

    public WorkerCircleAdapter(Context mContext, Activity activity, Handler handler, List<WorkmatesCircleBean.DataListBean> list) {
        this.list = list;
        this.mContext = mContext;
        this.handler = handler;
        this.activity = activity;
    }

    //获取总数据
    public List<WorkmatesCircleBean.DataListBean> getDataList() {
        return list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    //将输入传到list
    public void setItem(WorkmatesCircleBean.DataListBean info) {
        // Appends without notifying, so the view shows the new item only after the next notify
        // call.
        list.add(info);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getTxt(String txt) {
        // Returns the text after the last dot, so "a/b.mp4" gives "mp4". With no dot, lastIndexOf
        // returns -1 and the whole string comes back.
        return txt.substring(txt.lastIndexOf(".") + 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates its views once and stores the holder as the view tag. A recycled row
        // gets the holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_worker_circle, null);
            holedr = new ViewHoledr();
            holedr.cover_imageview = convertView.findViewById(R.id.cover_imageview);
            holedr.content_textview = convertView.findViewById(R.id.content_textview);
            holedr.info_view = convertView.findViewById(R.id.info_view);
            holedr.head_imageview = convertView.findViewById(R.id.head_imageview);
            holedr.isvideo_imageview = convertView.findViewById(R.id.isvideo_imageview);
            holedr.friend_textview = convertView.findViewById(R.id.friend_textview);
            holedr.city_textview = convertView.findViewById(R.id.city_textview);
            holedr.level_textview = convertView.findViewById(R.id.level_textview);
            holedr.views_textview = convertView.findViewById(R.id.views_textview);
            holedr.time_textview = convertView.findViewById(R.id.time_textview);
            convertView.setTag(holedr);

        } else {
            holedr = (ViewHoledr) convertView.getTag();
        }

        // Any exception while binding is printed and the row is returned as far as it got bound,
        // with later fields still showing the recycled row's values.
        try {
            final WorkmatesCircleBean.DataListBean workersBean = list.get(position);

            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.loading_img)
                    .placeholder(R.drawable.loading_anim)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            //根据屏幕尺寸设置图片大小
            DisplayMetrics metrics1 = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics1);
            // The cover height is 1.5 times half the screen width. A 1080 px wide screen gives
            // 540, so the height is 810, with the width matching the parent.
            int screenWidth = metrics1.widthPixels / 2;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holedr.cover_imageview.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (screenWidth * 1.5);
            holedr.cover_imageview.setLayoutParams(layoutParams);
            holedr.cover_imageview.setAdjustViewBounds(true);
            holedr.cover_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //加载图片
            if (workersBean.getType() == 2) {
                // For a video post, the cover is loaded from fc_video with a fixed query suffix
                // appended, not from fc_imgs.
                Glide.with(mContext).load(workersBean.getFc_video() + "?vframe/jpg/offset/0").diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img_angle)
                        .into(holedr.cover_imageview);
            } else {
                // When fc_imgs splits into exactly four comma-separated parts, it is parsed as a
                // JSON object and its "img" field is loaded. Otherwise the whole string is used as
                // the URL.
                // A missing or unparsable value shows the loading image instead.
                try {
                    String[] split = workersBean.getFc_imgs().split(",");
                    if (split.length == 4) {
                        JSONObject jsonObject = JSONObject.parseObject(workersBean.getFc_imgs());
                        String s = jsonObject.get("img").toString();
                        Glide.with(mContext).load(s).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img_angle).into(holedr.cover_imageview);
                    } else {
                        Glide.with(mContext).load(workersBean.getFc_imgs()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.mipmap.loading_img_angle).into(holedr.cover_imageview);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Glide.with(mContext).load(R.mipmap.loading_img).into(holedr.cover_imageview);
                }
            }

            // Empty text hides the view. A malformed Base64 value throws into the outer catch,
            // leaving the fields below unbound.
            if (!StringUtils.isEmpty(workersBean.getFc_info())) {
                byte[] bytes = Base64.decode(workersBean.getFc_info(), Base64.DEFAULT);
                holedr.content_textview.setText(new String(bytes));
                holedr.content_textview.setVisibility(View.VISIBLE);
            } else {
                holedr.content_textview.setVisibility(View.GONE);
            }

            // The avatar is resized to 300 by 300 with 10 px rounded corners and skips the disk
            // cache.
            Glide.with(mContext).load(workersBean.getU_headimg())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10))
                            .override(300, 300)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.mipmap.loading_img))
                    .into(holedr.head_imageview);

            holedr.city_textview.setText(workersBean.getFc_city());
            // level_name is shown after the prefix, so "3" becomes "LV.3".
            holedr.level_textview.setText("LV." + workersBean.getLevel_name());
            holedr.views_textview.setText("播放 " + workersBean.getFc_number());
            holedr.time_textview.setText(DateUtils.getLongToString(workersBean.getFc_ctime(), "yyyy-MM-dd HH:mm"));

            if (workersBean.getType() == 2) {//视频
                holedr.isvideo_imageview.setVisibility(View.VISIBLE);
            } else {
                holedr.isvideo_imageview.setVisibility(View.GONE);
            }

            //判断是否自己
            if (APP.getInstance().getUser_2().getU_id().equals("" + workersBean.getU_id())) {
                holedr.friend_textview.setVisibility(View.GONE);
            } else {
                holedr.friend_textview.setVisibility(View.VISIBLE);
            }

            // A subscribe value outside 0 to 3 leaves the label showing the text from whatever
            // post the recycled row held before.
            switch (workersBean.getSubscribe()) {
                case 0:
                    holedr.friend_textview.setText("未关注");
                    break;
                case 1:
                    holedr.friend_textview.setText("已关注");
                    break;
                case 2:
                    holedr.friend_textview.setText("回关");
                    break;
                case 3:
                    holedr.friend_textview.setText("好友");
                    break;
            }

            // list.get(position) is read at click time, so after setData or cleanData replaces the
            // list, the position indexes the new list.
            holedr.info_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg2 = new Message();
                    msg2.what = 1;
                    msg2.obj = new Gson().toJson(list.get(position));
                    handler.sendMessage(msg2);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A video post is reported only when fc_video_state is 1. Otherwise a toast
                    // asks the user to wait for the upload. A non-video post always sends message
                    // 0.
                    if (list.get(position).getType() == 2) {
                        if (list.get(position).getFc_video_state() == 1) {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = new Gson().toJson(list.get(position));
                            handler.sendMessage(msg);
                        } else
                            ToastUtil.showToast("上传中请稍等");
                    } else {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = new Gson().toJson(list.get(position));
                        handler.sendMessage(msg);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public WorkmatesCircleBean.DataListBean getData(int index) {
        return list.get(index);
    }

    //设置数据
    public void setData(List<WorkmatesCircleBean.DataListBean> data) {
        // Copies into a new ArrayList, so later changes to the caller's list do not show. A null
        // argument throws NullPointerException from addAll.
        list = new ArrayList<>();
        list.addAll(data);
        notifyDataSetChanged();
    }

    //多添加集合
    public void addData(List<WorkmatesCircleBean.DataListBean> list_) {
        // Creates the list when none exists yet, so appending works even if the constructor was
        // given null.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(list_);
        notifyDataSetChanged();
    }

    //清空集合
    public void cleanData() {
        // Replaces the list instead of clearing it, so a list obtained earlier from getDataList
        // keeps its items.
        list = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(ListView mListView, int position) {
        // Rebinds one row only if it is on screen. The child index is the position minus the first
        // visible position: with 5 first visible and position 7, child 2 is passed to getView as
        // convertView and rebound in place. Rows off screen are skipped because they bind when
        // scrolled in.
        int visiblePosition = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        if (position < visiblePosition || position > lastPosition) {// 不可见的过滤掉
        } else {
            int itemnum = position - visiblePosition;
            View view = mListView.getChildAt(itemnum);
            getView(position, view, mListView);
        }
    }

    /**
     * Same in-place rebind as the ListView overload, for a MyGridView.
     */
    public void notifyDataSetChanged(MyGridView mListView, int position) {
        int visiblePosition = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        if (position < visiblePosition || position > lastPosition) {// 不可见的过滤掉
        } else {
            int itemnum = position - visiblePosition;
            View view = mListView.getChildAt(itemnum);
            getView(position, view, mListView);
        }
    }

    /**
     * Caches the row's child views so that getView avoids repeated findViewById calls on recycled
     * rows.
     */
    static class ViewHoledr {
        public ImageView cover_imageview;
        public ImageView isvideo_imageview;
        public TextView friend_textview;
        public TextView content_textview;
        public ImageView head_imageview;
        public TextView city_textview;
        public TextView level_textview;
        public TextView views_textview;
        public TextView time_textview;
        public LinearLayout info_view;
    }
}
