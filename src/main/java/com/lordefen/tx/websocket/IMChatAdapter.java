/*
 * Renders a chat message list in a RecyclerView. Each row uses a right-hand layout for the user's
 * own messages and a left-hand one for others, and is then filled from the message's send status,
 * content type and time flag. The adapter keeps the caller's list reference in datas, so several
 * refresh methods assume the caller has already changed that list and only issue the matching
 * notify call. Images, video thumbnails and avatars load through Glide. Taps on the avatar, image,
 * voice and video views go to the listener together with the tapped row's message.
 */
package com.lordefen.tx.websocket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.util.DisplayMetrics;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.InvoiceDetailsActivity;
import com.lordefen.tx.utils.ChatTimeFormatUtils;
import com.lordefen.tx.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IMChatAdapter extends RecyclerView.Adapter<IMChatAdapter.ViewHolder> {

    /**
     * Holds the list reference passed in, not a copy. Every bind and click reads from it, so
     * changes made elsewhere must be followed by a notify call.
     */
    private List<IMChatMessage> datas = null;
    private Context context;
    private IMChatActivity.OnChatItemClickListener listener;
    /**
     * Voice bubble width bounds in pixels, computed once from the screen width at construction.
     */
    private int maxAudioWidth;
    private int minAudioWidth;

    public IMChatAdapter(Context context, List<IMChatMessage> datas, IMChatActivity.OnChatItemClickListener listener) {
        super();
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        // Reads the default display's metrics so bubble widths scale with the screen; on a
        // 1080-pixel-wide screen the maximum is 756 and the minimum is 162.
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(displayMetrics);
        //语音显示的最大最小宽度
        maxAudioWidth = (int) (displayMetrics.widthPixels * 0.7f);
        minAudioWidth = (int) (displayMetrics.widthPixels * 0.15);
    }

    /**
     * Prepends a batch of messages at the top, creating a fresh list first if datas is null. The
     * notification reports position items inserted from index 0, so position is taken as the
     * inserted count and should equal message.size() for the rows to line up.
     */
    public void refresh(List<IMChatMessage> message, int position) {
        if (datas != null) {
            datas.addAll(0, message);
            notifyItemRangeInserted(0, position);
        } else {
            datas = new ArrayList<>(0);
            datas.addAll(0, message);
            notifyItemRangeInserted(0, position);
        }
    }

    /**
     * Only notifies; the caller must already have inserted position items at the front of the
     * shared list.
     */
    public void refresh(int position) {
        notifyItemRangeInserted(0, position);
    }

    /**
     * Rebinds the single row at index, so changes to its message such as its status are redrawn.
     */
    public void reset(int index) {
        notifyItemRangeChanged(index, 1);
    }

    /**
     * Appends at the end, which needs datas to be non-null, unlike refresh. With 10 messages
     * before the call, the new item is reported at index 10.
     */
    public void addAndNotifyItemInserted(IMChatMessage message) {
        datas.add(message);
        notifyItemRangeInserted(datas.size() - 1, 1);
    }

    /**
     * Replaces the list and reports position items appended at its tail: with 25 items and
     * position 5, rows 20 to 24 are announced as inserted. A null list becomes an empty one with a
     * full refresh.
     */
    public void addData(List<IMChatMessage> datas, int position) {
        if (datas != null) {
            this.datas = datas;
            notifyItemRangeInserted(this.datas.size() - position, position);
        } else {
            this.datas = new ArrayList<>(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list outright and redraws everything; null becomes an empty list so
     * getItemCount never reads null.
     */
    public void upData(List<IMChatMessage> datas) {
        if (datas != null) {
            this.datas = datas;
            notifyDataSetChanged();
        } else {
            this.datas = new ArrayList<>(0);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<IMChatMessage> getDatas() {
        return datas;
    }

    /**
     * Swaps the list without any notify call, so the caller must trigger one before the
     * RecyclerView next reads rows.
     */
    public void setDatas(List<IMChatMessage> datas) {
        this.datas = datas;
    }

    /**
     * Type 1 marks the user's own messages and 2 everyone else's; onCreateViewHolder uses these
     * values to pick the layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (datas.get(position).isMine()) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = null;
        int viewType = i;
        ViewHolder holder = null;
        // Type 1 inflates the right-aligned layout, and every other value falls through to the
        // left-aligned one.
        if (viewType == 1) {
            view = View.inflate(context, R.layout.chat_item_list_right, null);
            holder = new ViewHolder(view);
        } else {
            view = View.inflate(context, R.layout.chat_item_list_left, null);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        //发送状态
        switch (datas.get(position).getStatus()) {
            case 1://发送成功
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.img_sendfail.setVisibility(View.GONE);
                break;

            case 2://发送失败
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.img_sendfail.setVisibility(View.VISIBLE);
                break;

            case 3://发送中
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.img_sendfail.setVisibility(View.GONE);

                break;
        }
        //根据消息类型显示不同的消息内容
        if (datas.get(position).getContent_type() == 1) {//文本消息
            final String content = (String) datas.get(position).getContent();
            // Sets the visibility of each content block so that a recycled row of another type
            // shows only the text bubble.
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.VISIBLE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.GONE);
                  // Text content arrives Base64 encoded; it is decoded with default flags and
                  // turned into a String using the platform charset.
                  byte[] contentbytes= Base64.decode(content,0);
            viewHolder.chatItemContentText.setText(new String(contentbytes));

        } else if (datas.get(position).getContent_type() == 3) {//图片消息

            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.VISIBLE);
            viewHolder.fl_recorder.setVisibility(View.GONE);
            // Fits the image box so its longer side is 450 pixels and the shorter side keeps the
            // aspect ratio: a 900×600 image gets 450×300 and a 300×600 one gets 225×450. The two
            // final branches cover every width and height pair, so they decide the size.
            ViewGroup.LayoutParams layoutParams = viewHolder.chatItemImage.getLayoutParams();
            if (datas.get(position).getHeight() <= 450 || datas.get(position).getWidth() <= 450) {
                layoutParams.width = datas.get(position).getWidth();
            }

            layoutParams.height = datas.get(position).getHeight();
            if (datas.get(position).getWidth() >= datas.get(position).getHeight()) {
                layoutParams.width = 450;
                layoutParams.height = (int) (datas.get(position).getHeight() * 450 / datas.get(position).getWidth());
            } else if (datas.get(position).getHeight() >= datas.get(position).getWidth()) {
                layoutParams.height = 450;
                layoutParams.width = (int) (datas.get(position).getWidth() * 450 / datas.get(position).getHeight());
            }

            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(8));
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide decodes at the box size so the bitmap matches the laid-out view, with 8-pixel
            // rounded corners and disk caching of both the source and the resized image.
            requestOptions.override(layoutParams.width, layoutParams.height);
            // A File content loads from disk and a String content loads as a path or URL. Any
            // other type starts no new load for the view.
            if (datas.get(position).getContent() instanceof File) {
                Glide.with(context).load((File) datas.get(position).getContent()).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).into(viewHolder.chatItemImage);
            } else if (datas.get(position).getContent() instanceof String) {
                Glide.with(context).load((String) datas.get(position).getContent()).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).into(viewHolder.chatItemImage);
            }

        } else if (datas.get(position).getContent_type() == 2) {//语音消息

            viewHolder.rl_list.setVisibility(View.VISIBLE);

            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.VISIBLE);
            // Shows the duration rounded to whole seconds.
            viewHolder.recorde_time.setText("" + Math.round(datas.get(position).getLim_second()));
            // Width grows linearly from the minimum by one sixtieth of the maximum per second.
            // With a minimum of 162 and a maximum of 756, a 10-second clip is 162 + 12.6×10 = 288
            // pixels.
            viewHolder.fl_recorder.getLayoutParams().width = (int) (minAudioWidth + (maxAudioWidth / 60f) * datas.get(position).getLim_second());

        } else if (datas.get(position).getContent_type() == 9) {//特殊事件提示
                final String content = (String) datas.get(position).getContent();//得到文字内容
                viewHolder.fl_video.setVisibility(View.GONE);
                viewHolder.rl_list.setVisibility(View.GONE);
                viewHolder.chatItemDate.setLetterSpacing(0.1f);
                viewHolder.chatItemDate.setVisibility(View.VISIBLE);
                viewHolder.chatItemDate.setText(content);
                // The colour comes from the first phrase that matches, checked in this order, so a
                // text holding both 已拒绝 and 已同意 is red. Text that matches nothing is black.
                if (content.contains("已拒绝")) {
                    viewHolder.chatItemDate.setTextColor(Color.RED);
                } else if (content.contains("已同意") || content.contains("您已成功")) {
                    viewHolder.chatItemDate.setTextColor(context.getResources().getColor(R.color.green));
                } else if (content.contains("注：")) {
                    viewHolder.chatItemDate.setTextColor(context.getResources().getColor(R.color.orange));
                } else if (content.contains("温馨提示")) {
                    viewHolder.chatItemDate.setTextColor(context.getResources().getColor(R.color.red));
                } else if (content.contains("用户已对您进行了评价")) {//去查看评价提示
                    viewHolder.chatItemDate.setTextColor(context.getResources().getColor(R.color.blue_z1t));
                } else {
                    viewHolder.chatItemDate.setTextColor(Color.BLACK);
                }
                // Tapping opens InvoiceDetailsActivity only for the rating notice, and only when
                // the message carries an r_id; otherwise a toast is shown. This listener reads the
                // position captured at bind time, not the holder's current one.
                viewHolder.chatItemDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (content.contains("用户已对您进行了评价")) {
                            if (datas.get(position).getR_id() != null) {
                                Intent intent = new Intent(context, InvoiceDetailsActivity.class);
                                intent.putExtra("com", "jiedan");
                                intent.putExtra("r_id", datas.get(position).getR_id());
                                context.startActivity(intent);
                            } else {
                                ToastUtil.show(context, "请去好评查看,或者点击查看订单。");
                            }
                        }
                    }
                });
        } else if (datas.get(position).getContent_type() == 4) {//视频信息

            viewHolder.rl_list.setVisibility(View.VISIBLE);

            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.VISIBLE);
            // Applies the same 450-pixel fitting as the image branch to the video thumbnail view.
            ViewGroup.LayoutParams layoutParams = viewHolder.chat_item_video.getLayoutParams();
            if (datas.get(position).getHeight() <= 450 || datas.get(position).getWidth() <= 450) {
                layoutParams.width = datas.get(position).getWidth();
            }

            layoutParams.height = datas.get(position).getHeight();
            if (datas.get(position).getWidth() >= datas.get(position).getHeight()) {
                layoutParams.width = 450;
                layoutParams.height = (int) (datas.get(position).getHeight() * 450 / datas.get(position).getWidth());
            } else if (datas.get(position).getHeight() >= datas.get(position).getWidth()) {
                layoutParams.height = 450;
                layoutParams.width = (int) (datas.get(position).getWidth() * 450 / datas.get(position).getHeight());
            }

            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(8));
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.override(layoutParams.width, layoutParams.height);

            // Loads the thumbnail from getLim_video_fic rather than from the message content.
            Glide.with(context).load(datas.get(position).getLim_video_fic()).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).into(viewHolder.chat_item_video);

        }

        // The timestamp is wrapped in a Date, so it is read as milliseconds since the epoch.
        if (datas.get(position).isView_time()) {//是否需要显示时间
            String time = ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(datas.get(position).getTimestamp()), true);
            viewHolder.chat_item_time.setVisibility(View.VISIBLE);
            viewHolder.chat_item_time.setText(time);
        } else {
            viewHolder.chat_item_time.setVisibility(View.GONE);
        }

        // Own messages use the logged-in user's image from the APP singleton rather than the
        // message's avatar. Both cases clear the background first and fall back to the launcher
        // icon on a load error.
        if (datas.get(position).isMine()) {
            //设置自己的头像
            viewHolder.chatItemAvatar.setBackground(null);
            Glide.with(context).load(APP.getInstance().getUser_2().getU_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher)).into(viewHolder.chatItemAvatar);
        } else {
            //设置对方的头像
            viewHolder.chatItemAvatar.setBackground(null);
            Glide.with(context).load(datas.get(position).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher)).into(viewHolder.chatItemAvatar);
        }

        // The click handlers look up the holder's current adapter position and read datas at click time.
        viewHolder.chatItemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                // NO_POSITION means the row was removed or not yet laid out, so the tap is
                // dropped.
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onHeadimgClick(datas.get(pos).isMine(), datas.get(pos));
                }

            }
        });
        viewHolder.chatItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onPhotoClick(pos, datas.get(pos), viewHolder.chatItemImage);
                }
            }
        });
        viewHolder.fl_recorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // Passes recorde_anim along with the message to the audio callback.
                    listener.onAudioClick(pos, datas.get(pos), viewHolder.recorde_anim);
                }
            }
        });

        viewHolder.chat_item_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onVideo(pos, datas.get(pos), viewHolder.chat_item_video);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the position, so an item's id follows its row index rather than the message.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the child views once per inflated row; an id absent from the layout leaves its
     * field null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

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
        //聊天时间
        private LinearLayout ll_time;
        private TextView chat_item_time;


        ViewHolder(View convertView) {
            super(convertView);

            chatItemDate = convertView.findViewById(R.id.chat_item_date);
            chatItemAvatar = convertView.findViewById(R.id.chat_item_avatar);
            chatItemContentText = convertView.findViewById(R.id.chat_item_content_text);
            chatItemLayoutContent = (RelativeLayout) convertView.findViewById(R.id.chat_item_layout_content);
            chatItemImage = (ImageView) convertView.findViewById(R.id.chat_item_image);
            recorde_time = (TextView) convertView.findViewById(R.id.recorde_time);
            recorde_anim = convertView.findViewById(R.id.recorde_anim);
            fl_recorder = (FrameLayout) convertView.findViewById(R.id.fl_recorder);
            img_sendfail = convertView.findViewById(R.id.chat_item_fail);
            progress = convertView.findViewById(R.id.chat_item_progress);
            rl_list = convertView.findViewById(R.id.rl_list);
            fl_video = convertView.findViewById(R.id.fl_video);
            chat_item_video = convertView.findViewById(R.id.chat_item_video);
            ll_time = convertView.findViewById(R.id.ll_time);
            chat_item_time = convertView.findViewById(R.id.chat_item_time);

        }
    }


}
