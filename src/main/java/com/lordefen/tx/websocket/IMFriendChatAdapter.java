/*
 * Binds a list of chat messages to RecyclerView rows, using a right-hand layout for the user's own
 * messages and a left-hand one for everyone else's. onBindViewHolder first reads each message's
 * send status and then its content type. From that it shows one of text, image, voice, system line
 * or video inside the shared row layout, and finally sets the time header, the avatar and the
 * click handlers. getDatas hands out the datas list, so callers can change it. The refresh,
 * addData and upData methods then tell the view, and the list must already match by the time they
 * notify. Clicks go to the listener supplied by IMFriendChatActivity.
 */
package com.lordefen.tx.websocket;

import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.utils.ChatTimeFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IMFriendChatAdapter extends RecyclerView.Adapter<IMFriendChatAdapter.ViewHolder> {
    /**
     * This is the backing list. getDatas returns this same reference, so a caller that changes it
     * must follow with a notify method such as refresh(int) or addData.
     */
    private List<IMChatMessage> datas = null;
    private Context context;
    private IMFriendChatActivity.OnChatItemClickListener listener;
    /**
     * Bounds in pixels for the width of the voice bubble, computed once from the screen width in
     * the constructor.
     */
    private int minAudioWidth;
    private int maxAudioWidth;


    public IMFriendChatAdapter(Context context, List<IMChatMessage> datas, IMFriendChatActivity.OnChatItemClickListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Example: on a 1080 px wide screen maxAudioWidth is 756 and minAudioWidth is 162. A
        // display change after construction does not update them.
        float ratio = 0.7f;
        maxAudioWidth = (int) (displayMetrics.widthPixels * ratio);
        minAudioWidth = (int) (displayMetrics.widthPixels * 0.15);
    }

    //在list指定的位置添加新的itemList
    public void refresh(List<IMChatMessage> list, int cout) {
        // The whole list is prepended, but only cout rows are reported as inserted at the top, so
        // cout is expected to equal list.size(). Otherwise the notified range and the real data
        // differ.
        if (null == datas) {
            datas = new ArrayList<>(0);
        }
        datas.addAll(0, list);
        notifyItemRangeInserted(0, cout);
    }

    //通知数据改变
    public void refresh(int cout) {
        // For callers that have already inserted cout items at the head of the shared list
        // themselves.
        notifyItemRangeInserted(0, cout);
    }

    //更新指定改变的item
    public void reset(int pos) {
        notifyItemRangeChanged(pos, 1);
    }

    //立刻添加进一个itemList
    public void addAndNotifyItemInserted(IMChatMessage chatMessage) {
        // Appends at the end, so with 10 items the new one sits at position 10 and only that
        // position is notified. Unlike refresh, no empty list is created here, so a null datas
        // throws.
        datas.add(chatMessage);
        notifyItemRangeInserted(datas.size()-1,1);
    }

    //手动添加进一个itemList
    public void addData(List<IMChatMessage> list,int cout) {
        if (null == list) {
            list = new ArrayList<>(0);
        }
        // When the caller passes back the same list, it has already appended cout items to the
        // tail, so only that range is notified: size 25 with cout 5 notifies positions 20 to 24. A
        // different list forces a full rebind.
        boolean sameList = list == this.datas;
        this.datas = list;
        if (sameList) {
            notifyItemRangeInserted(datas.size() - cout, cout);
        } else {
            notifyDataSetChanged();
        }

    }

    //手动更新list
    public void upData(List<IMChatMessage> list) {
        // A null list becomes an empty one so getItemCount never sees null from here. Unlike
        // addData, this always rebinds every row.
        if (null == list) {
            list = new ArrayList<>(0);
        }
        this.datas = list;
        notifyDataSetChanged();
    }

    public List<IMChatMessage> getDatas() {
        return datas;
    }

    public void setDatas(List<IMChatMessage> datas) {
        // Swaps the list without any notify call, so the view shows the change only after a later
        // notify. A null here makes getItemCount throw.
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        /**计算要指定的布局id*/
        int resID;
        // View type 1 marks the user's own messages and 2 everyone else's. onCreateViewHolder maps
        // these to the right and left layouts.
        if (datas.get(position).isMine()) {
            resID = 1;
        } else {
            resID = 2;
        }
        return resID;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        /**加载布局*/
        View view;
        // Any view type other than 1 falls through to the left layout.
        if (viewType == 1) {
            view = View.inflate(context, R.layout.chat_item_list_right, null);
        } else {
            view = View.inflate(context, R.layout.chat_item_list_left, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final IMChatMessage data = datas.get(position);


        // Status 1 hides both indicators, 2 shows the failure icon and 3 the progress bar. Any
        // other value leaves them as the recycled holder last had them.
        switch (datas.get(position).getStatus()) {
            case 1:
                holder.progress.setVisibility(View.GONE);
                holder.img_sendfail.setVisibility(View.GONE);
                break;
            case 2:
                holder.progress.setVisibility(View.GONE);
                holder.img_sendfail.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.progress.setVisibility(View.VISIBLE);
                holder.img_sendfail.setVisibility(View.GONE);
                break;

        }

        // content_type: 1 文字, 3 图片, 2 语音, 9 系统, 4 视频
        if (data.getContent_type() == 1) {

            // Text content must be a Base64 String. A non-String throws ClassCastException, and
            // malformed Base64 makes Base64.decode throw IllegalArgumentException.
            String str = (String) data.getContent();//接收数据

            holder.rl_list.setVisibility(View.VISIBLE);
            holder.chatItemDate.setVisibility(View.GONE);
            holder.fl_video.setVisibility(View.GONE);
            holder.chatItemLayoutContent.setVisibility(View.VISIBLE);
            holder.chatItemImage.setVisibility(View.GONE);
            holder.fl_recorder.setVisibility(View.GONE);


            byte[] decodeResult = Base64.decode(str, Base64.DEFAULT);

            // The decoded bytes become text using the platform default charset.
            holder.chatItemContentText.setText(new String(decodeResult));
        } else if (data.getContent_type() == 3) {
            holder.rl_list.setVisibility(View.VISIBLE);
            holder.chatItemDate.setVisibility(View.GONE);
            holder.fl_video.setVisibility(View.GONE);
            holder.chatItemLayoutContent.setVisibility(View.GONE);
            holder.chatItemImage.setVisibility(View.VISIBLE);
            holder.fl_recorder.setVisibility(View.GONE);


            ViewGroup.LayoutParams para = holder.chatItemImage.getLayoutParams();
            try {

                if (data.getHeight() > 450 && data.getWidth() > 450) {
                } else {
                    para.width = datas.get(position).getWidth();
                }
                para.height = datas.get(position).getHeight();

                // The box ends up 450 px on its longer side, with the other side scaled by integer
                // division: 900x600 gives 450x300, and 400x800 gives 225x450.
                if (data.getWidth() >= data.getHeight()) {
                    para.width = 450;


                    para.height = 450 * data.getHeight() / data.getWidth();
                } else if (data.getHeight() >= data.getWidth()) {
                    para.height = 450;

                    para.width = 450 * data.getWidth() / data.getHeight();
                }

            } catch (Exception e) {
                // If both sizes are zero, the width branch divides by zero. The
                // ArithmeticException is logged, and the params keep the values set before it:
                // width 450, height 0.
                LogUtils.e(e.getMessage());
                e.printStackTrace();

            }

            // Rounded corners plus a full disk cache. override makes Glide decode at the computed
            // box size instead of the view's measured size.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));//设置圆角
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.override(para.width, para.height);

            // Content may be a local File or a String path. For any other type Glide is not
            // called, and the view keeps whatever image it already held.
            if (data.getContent() instanceof File) {
                Glide.with(context).load((File) data.getContent()).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(holder.chatItemImage);
            } else if (data.getContent() instanceof String) {
                Log.d("IMFriend", "path==" + (String) data.getContent());
                Glide.with(context).load((String) data.getContent()).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(holder.chatItemImage);
            }


        } else if (data.getContent_type() == 2) {
            holder.rl_list.setVisibility(View.VISIBLE);
            holder.chatItemDate.setVisibility(View.GONE);
            holder.fl_video.setVisibility(View.GONE);
            holder.chatItemLayoutContent.setVisibility(View.GONE);
            holder.chatItemImage.setVisibility(View.GONE);
            holder.fl_recorder.setVisibility(View.VISIBLE);

            // Shown as whole seconds after rounding, so 4.6 becomes 5.
            holder.recorde_time.setText("" + Math.round(data.getLim_second()));

            ViewGroup.LayoutParams linearParams = holder.fl_recorder.getLayoutParams();
            // Width grows linearly with length from minAudioWidth. On a 1080 px screen a 10 s clip
            // gives 162 + 12.6 * 10 = 288 px, and a 60 s clip gives 918 px.
            linearParams.width = (int) (minAudioWidth + maxAudioWidth / 60f * data.getLim_second());

        } else if (data.getContent_type() == 9) {
            String str = (String) data.getContent();//接收数据
            // System rows hide the whole message block and show only the date text view. Their
            // content is used as-is, without the Base64 decode applied to text.
            holder.fl_video.setVisibility(View.GONE);
            holder.rl_list.setVisibility(View.GONE);
            holder.chatItemDate.setVisibility(View.VISIBLE);
            holder.chatItemDate.setText(str);
        } else if (data.getContent_type() == 4) {
            holder.rl_list.setVisibility(View.VISIBLE);
            holder.chatItemDate.setVisibility(View.GONE);
            holder.chatItemLayoutContent.setVisibility(View.GONE);
            holder.chatItemImage.setVisibility(View.GONE);
            holder.fl_recorder.setVisibility(View.GONE);
            holder.fl_video.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams para = holder.chat_item_video.getLayoutParams();
            try {

                // Same 450 px box sizing as the image branch, applied to the video preview view.
                if (data.getHeight() > 450 && data.getWidth() > 450) {
                } else {
                    para.width = datas.get(position).getWidth();
                }
                para.height = datas.get(position).getHeight();

                if (data.getWidth() >= data.getHeight()) {
                    para.width = 450;


                    para.height = 450 * data.getHeight() / data.getWidth();
                } else if (data.getHeight() >= data.getWidth()) {
                    para.height = 450;

                    para.width = 450 * data.getWidth() / data.getHeight();
                }

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                e.printStackTrace();

            }

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));//设置圆角
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.override(para.width, para.height);

            // The preview image comes from getLim_video_fic(), not from getContent().
            Glide.with(context).load(data.getLim_video_fic()).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(holder.chat_item_video);


        }


        // The time header shows only when the message's flag asks for it. The timestamp goes to
        // java.util.Date, which takes milliseconds since the epoch.
        if (data.isView_time()) {
            holder.chat_item_time.setVisibility(View.VISIBLE);
            holder.chat_item_time.setText(ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(data.getTimestamp()), true));
        } else {
            holder.chat_item_time.setVisibility(View.GONE);
        }


        // Own messages use the head image of APP.getInstance().getUser_2(), and other messages use
        // the avatar carried on the message. Both are circle-cropped and fall back to the launcher
        // icon on a load error.
        if (data.isMine()) {
            holder.chatItemAvatar.setBackground(null);
            Glide.with(context).load(APP.getInstance().getUser_2().getU_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher)).into(holder.chatItemAvatar);
        } else {
            holder.chatItemAvatar.setBackground(null);
            Glide.with(context).load(data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher)).into(holder.chatItemAvatar);
        }

        // Listeners are set again on every bind so a recycled holder never keeps a previous row's
        // handler. Each handler reads the holder's current adapter position when clicked.
        holder.chatItemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // The isMine flag lets the listener tell the user's own avatar from the other
                    // party's.
                    listener.onHeadimgClick(datas.get(pos).isMine(), datas.get(pos));
                }
            }
        });

        holder.chatItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onPhotoClick(pos, datas.get(pos), holder.chatItemImage);
                }
            }
        });


        holder.fl_recorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onAudioClick(pos, datas.get(pos), holder.recorde_anim);
                }
            }
        });
        holder.chat_item_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onVideo(pos, datas.get(pos), holder.chat_item_video);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever refresh prepends rows.
        return position;
    }

    /**
     * Looks up every child view once per inflated row. Both chat_item_list_left and
     * chat_item_list_right have to contain these ids, because findViewById returns null for
     * missing ones and onBindViewHolder uses them without checks.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * item布局中的组件
         */
        private TextView chatItemDate;
        private ImageView chatItemAvatar;
        private TextView chatItemContentText;
        private RelativeLayout chatItemLayoutContent;
        private ImageView chatItemImage;
        private TextView recorde_time;
        private View recorde_anim;
        private FrameLayout fl_recorder;
        private ImageView img_sendfail;
        private ProgressBar progress;
        private RelativeLayout rl_list;
        private FrameLayout fl_video;
        private ImageView chat_item_video;
        private LinearLayout ll_time;
        private TextView chat_item_time;


        ViewHolder(View itemView) {
            super(itemView);

            chatItemDate = itemView.findViewById(R.id.chat_item_date);
            chatItemAvatar = itemView.findViewById(R.id.chat_item_avatar);
            chatItemContentText = itemView.findViewById(R.id.chat_item_content_text);
            chatItemLayoutContent = itemView.findViewById(R.id.chat_item_layout_content);
            chatItemImage = itemView.findViewById(R.id.chat_item_image);
            recorde_time = itemView.findViewById(R.id.recorde_time);
            recorde_anim = itemView.findViewById(R.id.recorde_anim);
            fl_recorder = itemView.findViewById(R.id.fl_recorder);
            img_sendfail = itemView.findViewById(R.id.chat_item_fail);
            progress = itemView.findViewById(R.id.chat_item_progress);
            rl_list = itemView.findViewById(R.id.rl_list);
            fl_video = itemView.findViewById(R.id.fl_video);
            chat_item_video = itemView.findViewById(R.id.chat_item_video);
            ll_time = itemView.findViewById(R.id.ll_time);
            chat_item_time = itemView.findViewById(R.id.chat_item_time);


        }

    }
}
