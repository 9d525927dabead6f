/*
 * Binds chat messages to rows of a RecyclerView, each row inflated from one right-side chat
 * layout, for the activity that supplies the message list and a click listener. The list reference
 * is shared with the caller: the refresh, add and update methods either change it in place or
 * replace it, then send the matching RecyclerView notification so rows shift without a full
 * rebind. Each bind sets the send-status indicators, fills text content for text messages, and
 * loads the logged-in user's avatar, whose click reports the message at the row's current
 * position.
 */
package com.lordefen.tx.websocket;

import android.content.Context;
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;

import java.util.ArrayList;
import java.util.List;

public class IMChatMirrorAdapter extends RecyclerView.Adapter<IMChatMirrorAdapter.ViewHolder> {
    private Context context;
    private List<IMGrandsonSendIMMessage> datas = null;

    private int maxAudioWidth;
    private int minAudioWidth;

    private IMChatMirrorActivity.OnChatItemClickListener listener;

    public IMChatMirrorAdapter(Context context, List<IMGrandsonSendIMMessage> mMessageList,
                               IMChatMirrorActivity.OnChatItemClickListener chatItemClickListener) {
        this.context = context;
        this.datas = mMessageList;
        this.listener = chatItemClickListener;

        // Audio bubble widths are derived from the full display width: on a 1080 px wide screen
        // the max is 756 px and the min is 162 px.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        maxAudioWidth = (int) (0.7f * metrics.widthPixels);    // 语音最大宽
        minAudioWidth = (int) (0.15 * metrics.widthPixels);    // 语音最小宽
    }

    /**
     * 往上刷新
     */
    public void refresh(List<IMGrandsonSendIMMessage> messageList, int size) {
        // Older messages are prepended at index 0; size must equal messageList.size() so the
        // inserted range matches the items actually added, e.g. 20 older messages give
        // notifyItemRangeInserted(0, 20).
        if (datas == null) {
            datas = new ArrayList<>(0);
        }
        datas.addAll(0, messageList);
        notifyItemRangeInserted(0, size);
    }
    /**
     * For callers that have already prepended size items into the shared list themselves, so only
     * the notification is sent.
     */
    public void refresh(int size) {
        notifyItemRangeInserted(0, size);
    }
    /**
     * Rebinds the single row at position, for example after a message's status changes.
     */
    public void reset(int position) {
        notifyItemRangeChanged(position, 1);
    }

    /**
     * Appends one message and notifies only the last index, so a list of 9 becomes 10 and index 9
     * is inserted.
     */
    public void addAndNotifyItemInserted(IMGrandsonSendIMMessage message) {
        datas.add(message);
        notifyItemRangeInserted(datas.size() - 1, 1);
    }

    /**
     * @param size     变化长度
     */
    public void addData(List<IMGrandsonSendIMMessage> dataList, int size) {
        // The new list is expected to end with size new items: a list of 25 with size 5 notifies
        // indexes 20 to 24 as inserted and keeps the first 20 rows as bound.
        if (dataList == null) {
            dataList = new ArrayList<>(0);
        }
        datas = dataList;
        notifyItemRangeInserted(datas.size() - size, size);
    }
    /**
     * Swaps in a whole new list and rebinds every row, for changes that are not a simple insert.
     */
    public void upData(List<IMGrandsonSendIMMessage> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>(0);
        }
        datas = dataList;
        notifyDataSetChanged();
    }

    public List<IMGrandsonSendIMMessage> getDatas() {
        return datas;
    }

    /**
     * Replaces the list without any notification, so the caller must notify the adapter
     * afterwards.
     */
    public void setDatas(List<IMGrandsonSendIMMessage> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same right-side layout, which matches getItemViewType returning 1 for
        // every position.
        View view = View.inflate(context, R.layout.chat_item_list_right, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        IMGrandsonSendIMMessage msg = datas.get(position);
        // 消息状态
        switch (msg.getStatus()) {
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
        // setView
        if (msg.getLim_type() == 1) { // 文字
            String content = msg.getLim_content();
                holder.rl_list.setVisibility(View.VISIBLE);
                holder.chatItemDate.setVisibility(View.GONE);
                holder.fl_video.setVisibility(View.GONE);
                holder.chatItemLayoutContent.setVisibility(View.VISIBLE);
                holder.chatItemImage.setVisibility(View.GONE);
                holder.fl_recorder.setVisibility(View.GONE);

                holder.chatItemContentText.setText(content);
        }


        holder.chatItemAvatar.setBackground(null);
        // Every row shows the current user's head image from the app singleton, cropped to a
        // circle, with the launcher icon on load error.
        Glide.with(context)
                .load(APP.getInstance().getUser_2().getU_headimg())
                .apply(
                        RequestOptions
                                .bitmapTransform(new CircleCrop())
                                .error(R.mipmap.ic_launcher)
                )
                .into(holder.chatItemAvatar);
        holder.chatItemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at click time instead of using the bound position, because
                // prepends at index 0 shift rows without rebinding them; NO_POSITION is skipped
                // while the row is being removed or laid out.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onHeadimgClick(datas.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires datas to be non-null.
        return datas.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are the adapter positions, so they change for every existing row when messages are
        // prepended.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }


    /**
     * Caches each row's child views once per inflated view, so binding avoids repeated
     * findViewById lookups.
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
        private LinearLayout ll_time;
        private TextView chat_item_time;

        ViewHolder(View view) {
            super(view);
            chatItemDate = (TextView) view.findViewById(R.id.chat_item_date);
            chatItemAvatar = (ImageView) view.findViewById(R.id.chat_item_avatar);
            chatItemContentText = (TextView) view.findViewById(R.id.chat_item_content_text);
            chatItemLayoutContent = (RelativeLayout) view.findViewById(R.id.chat_item_layout_content);
            chatItemImage = (ImageView) view.findViewById(R.id.chat_item_image);

            recorde_time = (TextView) view.findViewById(R.id.recorde_time);
            recorde_anim = view.findViewById(R.id.recorde_anim);
            fl_recorder = (FrameLayout) view.findViewById(R.id.fl_recorder);
            img_sendfail = (ImageView) view.findViewById(R.id.chat_item_fail);
            progress = (ProgressBar) view.findViewById(R.id.chat_item_progress);

            rl_list = (RelativeLayout) view.findViewById(R.id.rl_list);
            fl_video = view.findViewById(R.id.fl_video);
            chat_item_video = view.findViewById(R.id.chat_item_video);
            ll_time = view.findViewById(R.id.ll_time);
            chat_item_time = view.findViewById(R.id.chat_item_time);
        }

    }

}
