/*
 * Binds an endless list of rows. Each row shows either an image carousel or a video, plus the
 * author, the time, decoded text, a like count and a reply count. getItemCount reports
 * Integer.MAX_VALUE whenever the list is non-empty, and every row maps its adapter position to a
 * list index with pos%dataSize, so the same items repeat as the user scrolls. Like state lives in
 * two lists, is_like and fc_like, copied from the beans at construction and on upData. Taps change
 * those copies and the on-screen count, while upFcLike and downFcLike change the bean at the
 * stored position. Each user action is reported through OnItemClickLitener with the tapped view
 * and an id.
 */
package com.lordefen.tx.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import xyz.doikki.videoplayer.player.VideoView;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.GoodBannerModel;
import com.lordefen.tx.bean.WorkmatesDetailsBean;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TiktokAdapter extends RecyclerView.Adapter<TiktokAdapter.ViewHolder> {
    private  String TAG="CrashHandlerUtil";
    private Context mContext;
    /**
     * Counts taps on a video within one 300 ms window. This single field is shared by every row,
     * so taps on two videos close together add to the same count.
     */
    private int clickNum=0;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the adapter. The delayed tap checks are posted here.
     */
    private Handler handler = new Handler();
    private List<WorkmatesDetailsBean> list=null;
    /**
     * Holds a raw adapter position, not a list index; every reader reduces it with %dataSize.
     */
    private int position;
    /**
     * One like flag per list index (1 liked, 0 not). It drives the heart icon and decides whether
     * a double tap likes.
     */
    private List<Integer> is_like=new ArrayList<>();
    /**
     * One like count per list index, shown in tv_fabulous_number and moved by one on each like or
     * unlike tap.
     */
    private List<Integer> fc_like=new ArrayList<>();
    /**
     * Modulus that maps positions to list indexes. When it is zero, getItemCount returns 0, so no
     * row is ever bound.
     */
    private int dataSize;
    private WorkmatesDetailsBean detailsBean;
    /**
     * Rebuilt for each bound row without a video, so it only holds the list built for the most
     * recent such row.
     */
    private List<GoodBannerModel> pics;
    /**
     * Double-tap window for banner images. lastClickTime is static, so it is shared by every row
     * and adapter instance: a tap on one image followed within 300 ms by a tap on another counts
     * as a double tap on the second.
     */
    private static final long CLICK_INTERVAL_TIME = 300;
    private static long lastClickTime = 0;

    /**
     * Returns dataSize, the number of distinct items the endless positions wrap over.
     */
    public int getA() {
        return dataSize;
    }

    /**
     * Changes only the modulus used by every row and by getItemCount; list, is_like and fc_like
     * are left untouched.
     */
    public void setA(int dataSize) {
        this.dataSize = dataSize;
    }

    public List<WorkmatesDetailsBean> getList() {
        return list;
    }

    /**
     * Replaces the list without updating dataSize or the two like lists; upData updates all three.
     */
    public void setList(List<WorkmatesDetailsBean> list) {
        this.list = list;
    }

    /**
     * A null list is treated as empty, so dataSize becomes 0 and getItemCount returns 0. is_like
     * and fc_like are rebuilt here from the new list.
     */
    public void upData(List<WorkmatesDetailsBean> list) {
        if (list == null) {
            list = new ArrayList<>(0);
        }
        this.list =list;
        this.dataSize =list.size();
        is_like.clear();
        fc_like.clear();
        for(int i=0;i<list.size();i++){
            fc_like.add(list.get(i).getFc_like());
            is_like.add(list.get(i).getIs_like());
        }

    }

    /**
     * Acts on the item at the position whose like was tapped last, not on a position passed in.
     * dataSize must be non-zero.
     */
    public void upFcLike(int like) {
        // Maps the stored raw position to an index, e.g. position 7 with dataSize 3 gives index 1.
        // Only the bean's own flag and count change here; the is_like and fc_like copies stay as
        // they are.
        detailsBean=list.get(position%dataSize);
        detailsBean.setIs_like(like);
        detailsBean.setFc_like(list.get(position%dataSize).getFc_like()+1);
        // Puts the same bean object back at the same index, so the list size does not change.
        list.set(position%dataSize,detailsBean);
    }


    /**
     * Same index mapping as upFcLike, but lowers the bean's count by one; a count of 0 becomes -1.
     */
    public void downFcLike(int like) {
        detailsBean=list.get(position%dataSize);
        detailsBean.setIs_like(like);
        detailsBean.setFc_like(list.get(position%dataSize).getFc_like()-1);
        list.set(position%dataSize,detailsBean);
    }

    /**
     * list must be non-null. The like flags and counts are copied in list order (again on each
     * upData), so later taps change these copies rather than the beans.
     */
    public TiktokAdapter(Context mContext, List<WorkmatesDetailsBean> list) {
        this.mContext=mContext;
        this.list=list;
        for(int i=0;i<list.size();i++){
            fc_like.add(list.get(i).getFc_like());
            is_like.add(list.get(i).getIs_like());
        }
        // Taken from the same list right after the copies, so dataSize matches the lengths of both
        // like lists.
        dataSize=list.size();
    }




    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the parent's layout params apply and RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tiktok_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int pos) {
        // Runs outside the try, so a failure here is not caught. A bound pos always has a non-zero
        // dataSize, because getItemCount returns 0 otherwise.
        Log.d(TAG, "onBindViewHolder: "+list.get(pos%dataSize).getIs_like());
        try {
            // Remembered for upFcLike and downFcLike, and set again when this item's like is tapped.
            this.position=pos;
            // An empty fc_video selects the carousel; any other value is used as the video URL. A
            // null fc_video throws here, and the catch skips the rest of the text binding.
            if(list.get(pos%dataSize).getFc_video().equals("")){
                // 无视频时用轮播图展示图片
                holder.banner.setVisibility(View.VISIBLE);
                holder.mVideoView.setVisibility(View.GONE);
                holder.mThumb.setVisibility(View.GONE);

                // Adds one type-1 GoodBannerModel per entry of fc_imgs_arr, in order; an empty
                // array gives an empty banner.
                pics = new ArrayList<>();
                for (int i=0;i<list.get(pos%dataSize).getFc_imgs_arr().size();i++){
                    GoodBannerModel goodBannerModel=new GoodBannerModel();
                    goodBannerModel.setUrl(list.get(pos%dataSize).getFc_imgs_arr().get(i));
                    goodBannerModel.setType(1);

                    pics.add(goodBannerModel);
                }
                holder.banner.setData(R.layout.item_banner, pics, null);
                holder.banner.setClipToOutline(true);
                holder.banner.setIndicatorVisibility(false);
                // fillBannerItem runs once per page: it loads that page's URL with Glide and gives
                // the page its own tap and long-press listeners, which capture this bind's pos and
                // holder.
                holder.banner.setAdapter(new BGABanner.Adapter<View, GoodBannerModel>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, View itemView, @Nullable GoodBannerModel model, int position) {
                        try {
                            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview);
                            imageView.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(model.getUrl()).placeholder(R.mipmap.loading_img)
                                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                                    .fitCenter().into(imageView);

                            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // Reports the banner with the item's fc_id. Returning false
                                    // leaves the long click unconsumed.
                                    mOnItemClickLitener.onItemLongClick(holder.banner, list.get(pos%dataSize).getFc_id());
                                    return false;
                                }
                            });
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // uptimeMillis does not jump with wall-clock changes. Example:
                                    // taps at 1000 and 1200 ms differ by 200 < 300, so an unliked
                                    // item is liked. A third tap at 1350 also passes the time
                                    // test, but is_like is now 1, so nothing more changes.
                                    long currentTime = SystemClock.uptimeMillis();

                                    if ((currentTime - lastClickTime) < CLICK_INTERVAL_TIME&&is_like.get(pos%dataSize)==0) {
                                        // 在这里执行双击事件的代码
                                        TiktokAdapter.this.position=pos;
                                        is_like.set(pos%dataSize,1);
                                        fc_like.set(pos%dataSize,fc_like.get(pos%dataSize)+1);
                                        holder.tv_fabulous_number.setText(fc_like.get(pos%dataSize)+"");
                                        mOnItemClickLitener.onItemClick(holder.ll_herd,list.get(pos%dataSize).getFc_id());
                                    }
                                    // Updated on every tap, whether or not it liked, so each tap
                                    // starts a new 300 ms window.
                                    lastClickTime = currentTime;
                                    // Every tap, single or double, also reports the banner with
                                    // fc_id, after any like report.
                                    mOnItemClickLitener.onItemClick(holder.banner,list.get(pos%dataSize).getFc_id());
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // On a banner item click, an unliked item is liked at once, with no double-tap
                // timing; this path never unlikes.
                holder.banner.setDelegate(new BGABanner.Delegate() {

                    @Override
                    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                        if (is_like.get(pos%dataSize)==0) {
                            TiktokAdapter.this.position=pos;
                            is_like.set(pos%dataSize,1);
                            fc_like.set(pos%dataSize,fc_like.get(pos%dataSize)+1);
                            holder.tv_fabulous_number.setText(fc_like.get(pos%dataSize)+"");
                            mOnItemClickLitener.onItemClick(holder.ll_herd,list.get(pos%dataSize).getFc_id());
                        }
                        mOnItemClickLitener.onItemClick(holder.banner,list.get(pos%dataSize).getFc_id());
                    }

                });

                // With exactly one image there is no indicator and no autoplay; two or more images
                // turn autoplay on. setData is called again after these flags are chosen.
                if (list.get(pos%dataSize).getFc_imgs_arr().size() == 1) {
                    holder.banner.setIsNeedShowIndicatorOnOnlyOnePage(false);
                    holder.banner.setAutoPlayAble(false);
                    holder.banner.setData(R.layout.item_banner, pics, null);
                } else {
                    holder.banner.setAutoPlayAble(true);
                    holder.banner.setData(R.layout.item_banner, pics, null);
                }

            } else {
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.mThumb.setVisibility(View.VISIBLE);
                holder.banner.setVisibility(View.GONE);

                // Loads the video's cover into mThumb from the video URL with a fixed query suffix
                // appended. AUTOMATIC lets Glide pick the disk cache strategy.
                Glide.with(mContext)
                        .load(list.get(pos%dataSize).getFc_video() + "?vframe/jpg/offset/0")
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.mipmap.loading_img_angle)
                        .into(holder.mThumb);
                // Only sets the source; the tap handler below starts and pauses playback.
                holder.mVideoView.setUrl(list.get(pos%dataSize).getFc_video());
            }
            Log.d(TAG, "onClick: getIs_like5="+list.get(pos%dataSize).getIs_like());
            // mContext is cast to Activity; a context that is not an Activity throws, and the
            // catch skips the remaining fields.
            ImageUtils.glideRoundOrUser((Activity) mContext, list.get(pos%dataSize).getU_headimg(), holder.head_imageview);
            holder.tv_fabulous_number.setText(fc_like.get(pos%dataSize) + "");
            holder.num_textview.setText(list.get(pos%dataSize).getFc_number() + "");
            holder.tv_name.setText(list.get(pos%dataSize).getU_name());
            holder.time_textview.setText(DateUtils.getLongToString(list.get(pos%dataSize).getFc_ctime(), "yyyy-MM-dd HH:mm"));
            // fc_info is stored as Base64, and the decoded bytes become a String in the platform
            // default charset. Malformed Base64 throws IllegalArgumentException, which the catch
            // below handles.
            byte[] asBytes = Base64.decode(list.get(pos%dataSize).getFc_info(), Base64.DEFAULT);
            String data = new String(asBytes);
            holder.tv_context.setText(data);
            // When the reply count is 0, the layout's original text is shown.
            if(list.get(pos%dataSize).getFc_reply()!=0){
                holder.tv_pinglun.setText(list.get(pos%dataSize).getFc_reply()+"");
            }else{
                holder.tv_pinglun.setText(holder.pinglunDefault);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // The heart icon follows the is_like copy, not the bean, so it reflects taps made since
        // the last upData whenever the row is bound again.
        if(is_like.get(pos%dataSize)==1){
            holder.herd_imageview.setImageResource(R.drawable.herd_full);
        }else{
            holder.herd_imageview.setImageResource(R.drawable.herd);

        }

        // Compares APP's user_2 id with the item's u_id, both as strings. INVISIBLE keeps the
        // delete area's space in the layout, and an invisible view takes no taps.
        if (APP.getInstance().getUser_2().getU_id().equals(list.get(pos%dataSize).getU_id()+"")){
            holder.tv_delete.setVisibility(View.VISIBLE);
        }else{
            holder.tv_delete.setVisibility(View.INVISIBLE);

        }

        // If no listener is set at bind time, none of the handlers below are attached for this
        // row.
        if (mOnItemClickLitener != null) {
            holder.head_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Author taps use the three-argument overload with the item's u_id and u_name.
                    mOnItemClickLitener.onItemClick(holder.head_imageview, list.get(pos%dataSize).getU_id(),list.get(pos%dataSize).getU_name());
                }
            });

            // Toggles the like. An unliked item gets flag 1 and count +1; a liked one gets flag 0
            // and count -1. Both cases report ll_herd with the same fc_id, so like and unlike send
            // identical arguments, and the banner is reported afterwards in both cases.
            holder.ll_herd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the toggle, so upFcLike or downFcLike called from the listener
                    // act on this item.
                    position=pos;
                    if(is_like.get(pos%dataSize)==0){
                        is_like.set(pos%dataSize,1);
                        fc_like.set(pos%dataSize,fc_like.get(pos%dataSize)+1);
                        holder.tv_fabulous_number.setText(fc_like.get(pos%dataSize)+"");
                        mOnItemClickLitener.onItemClick(holder.ll_herd,list.get(pos%dataSize).getFc_id());
                    }else{
                        is_like.set(pos%dataSize,0);
                        fc_like.set(pos%dataSize,fc_like.get(pos%dataSize)-1);
                        holder.tv_fabulous_number.setText(fc_like.get(pos%dataSize)+"");
                        mOnItemClickLitener.onItemClick(holder.ll_herd,list.get(pos%dataSize).getFc_id());
                    }
                    mOnItemClickLitener.onItemClick(holder.banner,list.get(pos%dataSize).getFc_id());
                }
            });

            holder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.ll_pinglun,list.get(pos%dataSize).getFc_id());
                }
            });
            // Reports tv_delete with fc_id; for other users' items the view is INVISIBLE and
            // cannot be tapped.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.tv_delete,list.get(pos%dataSize).getFc_id());
                }
            });

            holder.tv_context.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.tv_context,list.get(pos%dataSize).getFc_id());
                }
            });

            // Reports mVideoView with fc_id and returns false, leaving the long click unconsumed.
            holder.mVideoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(holder.mVideoView, list.get(pos%dataSize).getFc_id());
                    return false;
                }
            });
            // Tells single taps from double taps by counting taps and checking 300 ms after each
            // one. One tap gives clickNum 1 at the check, which toggles pause or play and the
            // mPlay icon. Two taps 100 ms apart give clickNum 2 at the first check, which likes an
            // unliked item. A double tap on an already liked item does nothing.
            holder.mVideoView.setOnClickListener(new View.OnClickListener() {
                boolean isPlaying=true;
                @Override
                public void onClick(View v) {
                    clickNum++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (clickNum == 1) {
                                // 在这里执行单击事件的代码
                                if (holder.mVideoView.isPlaying()) {
                                    holder.mPlay.setVisibility(View.VISIBLE);
                                    holder.mVideoView.pause();
                                    isPlaying = false;
                                } else {
                                    // 在这里执行视频播放的代码
                                    holder.mPlay.setVisibility(View.GONE);
                                    holder.mVideoView.start();
                                    isPlaying = true;
                                }
                            } else if (clickNum == 2) {
                                if (is_like.get(pos%dataSize)==0) {
                                    // 在这里执行双击事件的代码
                                    TiktokAdapter.this.position=pos;
                                    is_like.set(pos%dataSize,1);
                                    fc_like.set(pos%dataSize,fc_like.get(pos%dataSize)+1);
                                    holder.tv_fabulous_number.setText(fc_like.get(pos%dataSize)+"");
                                    mOnItemClickLitener.onItemClick(holder.ll_herd,list.get(pos%dataSize).getFc_id());
                                }
                            }
                            // Drops every pending callback on the shared handler, including the
                            // second tap's check, then resets the count for the next gesture.
                            handler.removeCallbacksAndMessages(null);
                            clickNum = 0;
                        }
                    }, 300);
                    // Reported at once on every tap, before the delayed check decides between a
                    // single and a double tap.
                    mOnItemClickLitener.onItemClick(holder.banner, list.get(pos%dataSize).getFc_id());
                }
            });
        }
    }


    /**
     * Integer.MAX_VALUE positions let scrolling go on endlessly; with dataSize 3, positions 0, 3
     * and 6 all show item 0.
     */
    @Override
    public int getItemCount() {
        // 无数据时不展示条目，否则 pos%dataSize 会除以零
        return dataSize == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Looks up each view of the row once, when the holder is created, so rebinding a reused holder
     * needs no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mRootView;
        ImageView mThumb;
        VideoView mVideoView;
        ImageView head_imageview;
        TextView tv_fabulous_number;
        TextView num_textview;
        TextView tv_name;
        TextView time_textview;
        TextView tv_context;
        ImageView mPlay;
        LinearLayout ll_pinglun;
        LinearLayout tv_delete;
        LinearLayout ll_herd;
        ImageView herd_imageview;
        TextView tv_pinglun;
        CharSequence pinglunDefault;
        BGABanner banner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mRootView = itemView.findViewById(R.id.mRootView);
            mThumb = itemView.findViewById(R.id.mThumb);
            mVideoView = itemView.findViewById(R.id.mVideoView);
            head_imageview = itemView.findViewById(R.id.head_imageview);
            tv_fabulous_number = itemView.findViewById(R.id.tv_fabulous_number);
            num_textview = itemView.findViewById(R.id.num_textview);
            tv_name = itemView.findViewById(R.id.tv_name);
            time_textview = itemView.findViewById(R.id.time_textview);
            tv_context = itemView.findViewById(R.id.tv_context);
            mPlay = itemView.findViewById(R.id.mPlay);
            ll_pinglun = itemView.findViewById(R.id.ll_pinglun);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            ll_herd = itemView.findViewById(R.id.ll_herd);
            herd_imageview = itemView.findViewById(R.id.herd_imageview);
            tv_pinglun = itemView.findViewById(R.id.tv_pinglun);
            // Captured before any bind changes tv_pinglun, so a reused holder can still restore
            // the layout's original label.
            pinglunDefault = tv_pinglun.getText();
            banner=itemView.findViewById(R.id.bgabanne);

        }
    }


    // 定义接口
    public interface OnItemClickLitener {
        /**
         * Carries fc_id for like, banner, reply, delete and text taps; the receiver tells these
         * apart only by the view passed.
         */
        void onItemClick(View view,int lid);
        /**
         * Used only for taps on the author's head image.
         */
        void onItemClick(View view,int u_id,String u_name);
        /**
         * Fired by long presses on banner images and on the video.
         */
        void onItemLongClick(View view,int lid);
    }

    // 声明变量
    private OnItemClickLitener mOnItemClickLitener;

    // 提供set方法
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        // Read when rows are bound, so setting it later only affects the guarded listeners of rows
        // bound afterwards.
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}
