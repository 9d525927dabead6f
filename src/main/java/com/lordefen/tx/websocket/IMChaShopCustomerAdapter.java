/*
 * Binds a chat message list to a RecyclerView, using a right-hand row layout for messages whose
 * sender id matches the logged-in user and a left-hand layout for all others. On each bind the
 * message's type code picks one content area (text, image, audio, video, system notice, payment
 * card or transfer box) and hides the rest; text, image, audio and video content is Base64-decoded
 * first. Audio rows fetch their duration over HTTP and resize only if the holder still shows the
 * same message when the reply arrives. The hosting screen changes the shared list through the
 * refresh and add methods, which also send the matching insert or change notifications, and taps
 * go to the supplied listener with the row's current position.
 */
package com.lordefen.tx.websocket;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.utils.ChatTimeFormatUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IMChaShopCustomerAdapter extends RecyclerView.Adapter<IMChaShopCustomerAdapter.ViewHolder> {

    /**
     * Backing list, held by reference: the refresh and add methods mutate it in place, while
     * addData, upData and setDatas replace it outright.
     */
    private List<IMGrandsonSendIMMessage> datas = null;
    private Context context;

    /**
     * Pixel bounds for the audio bubble width, taken from the screen width in the constructor and
     * used when the duration reply arrives.
     */
    private int maxAudioWidth;
    private int minAudioWidth;

    private IMChatShopCustomerActivity.OnChatItemClickListener listener;
    /**
     * Read once when the adapter is built; isMine compares every message's sender id with this
     * value, so a later change of logged-in user is not seen by this adapter.
     */
    private String userId = APP.getInstance().getUser_2().getU_id();

    public IMChaShopCustomerAdapter(Context context, List<IMGrandsonSendIMMessage> datas, IMChatShopCustomerActivity.OnChatItemClickListener listener){
        this.context = context;
        this.datas = datas;
        this.listener = listener;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        // On a 1080 px wide screen this gives 756 px for the maximum and (int) 162.0 = 162 px for
        // the minimum.
        maxAudioWidth = (int) (outMetrics.widthPixels * 0.7f);
        minAudioWidth = (int) (outMetrics.widthPixels * 0.15);
    }



    /**
     * 消息刷新
     * @param data
     */
    public void refresh(List<IMGrandsonSendIMMessage> data, int size){
        // Prepends older messages. The size argument should equal data.size(): with 10 rows and 5
        // prepended, the old rows move to 5..14 and rows 0..4 are reported as inserted.
        if (datas == null) {
            datas = new ArrayList<IMGrandsonSendIMMessage>(0);
        }

        datas.addAll(0, data);
        notifyItemRangeInserted(0, size);
    }

    public void refresh(int size){
        // For callers that have already put size items at the front of the shared list themselves;
        // only the notification is sent.
        notifyItemRangeInserted(0, size);
    }

    /**
     * 刷新某个item
     * @param index
     */
    public void refreshItem(int index){
        notifyItemChanged(index);
    }

    /**
     * Finds the first message whose msg_id equals orderId, switches it to type 6 so it rebinds
     * with the other payment-card backgrounds, and rebinds every row. Nothing happens if the list
     * is null or no id matches.
     */
    public void refreshPayItem(String orderId){
        if(datas != null){
            for(int i=0;i<datas.size();i++){
                if(datas.get(i).getMsg_id()!=null && datas.get(i).getMsg_id().equals(orderId)){
                    datas.get(i).setLim_type(6);
                    notifyItemRangeChanged(0, datas.size());
                    break;
                }
            }
        }
    }

    /**
     * 局部刷新
     * @param index
     */
    public void reset(int index){
        // Rebinds just the one row at index.
        notifyItemRangeChanged(index, 1);
    }

    /**
     * 添加一条消息并刷新
     * @param imMessage
     */
    public void addAndNotifyItemInserted(IMGrandsonSendIMMessage imMessage){
        // Appends at the end and reports the new last position; the list must already exist here.
        datas.add(imMessage);
        notifyItemRangeInserted(datas.size()-1, 1);
    }

    /**
     * Replaces the list and assumes its last size entries are the new ones: with 25 items and size
     * 5, positions 20..24 are reported as inserted. A null argument becomes an empty list.
     */
    public void addData(List<IMGrandsonSendIMMessage> data, int size){
        if (data == null) {
            data = new ArrayList<IMGrandsonSendIMMessage>(0);
        }

        this.datas = data;
        notifyItemRangeInserted(datas.size()-size, size);
    }

    public void upData(List<IMGrandsonSendIMMessage> data){
        // Full replacement with a full rebind; null becomes an empty list so getItemCount still
        // has something to read.
        this.datas = data == null ? new ArrayList<IMGrandsonSendIMMessage>(0) : data;
        notifyDataSetChanged();
    }

    public List<IMGrandsonSendIMMessage> getDatas() {
        return datas;
    }

    public void setDatas(List<IMGrandsonSendIMMessage> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 means the current user's message and 2 someone else's; onCreateViewHolder maps
        // these to the right and left layouts.
        if (isMine(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Guard for async callbacks. True only while the holder has a valid position inside the list
     * and that slot holds the same object (compared by identity), so a recycled holder never
     * receives another message's result.
     */
    private boolean isBoundTo(ViewHolder holder, IMGrandsonSendIMMessage item) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < datas.size() && datas.get(pos) == item;
    }

    private boolean isMine(int position){
        // Called on userId, so a message with a null sender id is treated as someone else's.
        if(userId.equals(datas.get(position).getLim_one_id())){
            return true;
        }else{
            return false;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.chat_item_list_right_transfer, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.chat_item_list_left_transfer, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Captured as final so the payment listener below can find this exact message later.
        final IMGrandsonSendIMMessage message = datas.get(position);

        // 发送状态：3 发送中，2 发送失败，1 发送成功
        switch (message.getStatus()){
            case 3:
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.img_sendfail.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.img_sendfail.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.img_sendfail.setVisibility(View.GONE);
                break;
        }
        // Reset on every bind because holders are recycled: only type 7 with pay state 1 shows the
        // transfer box again, and only type 7 with another state hides the time row.
        viewHolder.ll_zz_container.setVisibility(View.GONE);
        viewHolder.ll_time.setVisibility(View.VISIBLE);

        // Each branch sets the visibility of the content areas for its own type. Type codes with
        // no branch (for example 8) set none, so such a row keeps whatever its holder showed
        // before.
        if (message.getLim_type() == 1) {

            String agreement = message.getLim_content();
            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.VISIBLE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.GONE);

            // Base64.decode throws IllegalArgumentException on malformed input; the bytes become a
            // String in the platform default charset, which is UTF-8 on Android.
            byte[] decodOne = Base64.decode(agreement,Base64.DEFAULT);
            String decode =new String(decodOne);
            viewHolder.chatItemContentText.setText(decode);

        } else if (message.getLim_type() == 2) {

            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.VISIBLE);
            viewHolder.fl_recorder.setVisibility(View.GONE);

            String smallurl = message.getLim_content();
            byte[] decodOne = Base64.decode(smallurl,Base64.DEFAULT);
            smallurl = new String(decodOne);

            // The decoded content is used as an image URL, with a fixed query suffix appended
            // before Glide loads it into the image view.
            Glide.with(context).load(smallurl + "?imageView2/2/h/200").into(viewHolder.chatItemImage);

        }  else if (message.getLim_type() == 4) {

            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.VISIBLE);

            byte[] decodOne = Base64.decode(message.getLim_content(),Base64.DEFAULT);
            String decode = new String(decodOne);

            // The duration reply arrives later, so the callbacks check against this reference
            // rather than the position.
            final IMGrandsonSendIMMessage audioMessage = message;
            // The decoded audio URL plus "?avinfo" is requested, and OKGoGetSecond hands back the
            // reply's duration field as a string.
            OKGoGetSecond(decode+"?avinfo", new UploadFileListenner() {
                @Override
                public void onSuccess(String path) {
                    if (!isBoundTo(viewHolder, audioMessage)) {
                        return;
                    }
                    // The duration is rounded to whole seconds: "12.6" becomes 13.
                    int duration = Math.round(Float.parseFloat(path));
                    viewHolder.recorde_time.setText(duration + "");

                    ViewGroup.LayoutParams lp = viewHolder.fl_recorder.getLayoutParams();
                    // Width grows by maxAudioWidth/60 per second on top of the minimum. With the
                    // 1080 px figures, 162 + 12.6 × 13 = 325.8, stored as 325 px; durations above
                    // 60 s make the bubble wider than minimum plus maximum.
                    lp.width = (int) (minAudioWidth + (maxAudioWidth / 60f) * duration);

                }

                @Override
                public void onError(String message) {
                    // A failed lookup leaves the bubble at minimum width with an empty duration,
                    // but only if the holder still shows this message.
                    if (isBoundTo(viewHolder, audioMessage)) {
                        viewHolder.recorde_time.setText("");
                        viewHolder.fl_recorder.getLayoutParams().width = minAudioWidth;
                    }
                }
            });

        } else if(message.getLim_type() == 9) {

            // System notices are shown as plain, un-decoded text in the centred date view, with
            // the regular message row hidden.
            String temp = message.getLim_content();
            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.rl_list.setVisibility(View.GONE);
            viewHolder.chatItemDate.setLetterSpacing(0.1f);
            viewHolder.chatItemDate.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setText(temp);

            // Keywords are checked in order and the first hit sets the colour, so text holding
            // both the rejection and the approval phrase turns red. Text with no keyword turns
            // black, overriding any colour left by a recycled holder.
            if(temp.contains("已拒绝")){
                viewHolder.chatItemDate.setTextColor(Color.RED);
            }else if(temp.contains("已同意") || temp.contains("您已成功")){
                viewHolder.chatItemDate.setTextColor(context.getResources().getColor(R.color.green));
            }else if(temp.contains("注：")){
                viewHolder.chatItemDate.setTextColor(context.getResources().getColor(R.color.orange));
            }else if(temp.contains("温馨提示")){
                viewHolder.chatItemDate.setTextColor(context.getResources().getColor(R.color.red));
            } else if (temp.contains("用户已对您进行了评价")) {
                viewHolder.chatItemDate.setTextColor(context.getResources().getColor(R.color.blue_z1t));
            }else{
                viewHolder.chatItemDate.setTextColor(Color.BLACK);
            }

            viewHolder.chatItemDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
        else if (message.getLim_type() == 3) {

            // Video rows show a still frame: the decoded video URL with a fixed suffix is loaded
            // as an image.
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.VISIBLE);
            viewHolder.ll_transform_container.setVisibility(View.GONE);

            byte[] decodOne = Base64.decode(message.getLim_content(), Base64.DEFAULT);
            String decode = new String(decodOne);

            Glide.with(context).load(decode + "?vframe/jpg/offset/0").into(viewHolder.chat_item_video);
        } else if (message.getLim_type() == 5) {
            // Payment card. Own messages get one background and others another, and the amount is
            // followed by the yuan sign. Any exception is printed and the row keeps whatever was
            // set before it.
            try {
                viewHolder.rl_list.setVisibility(View.VISIBLE);
                viewHolder.chatItemDate.setVisibility(View.GONE);
                viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
                viewHolder.chatItemImage.setVisibility(View.GONE);
                viewHolder.fl_recorder.setVisibility(View.GONE);
                viewHolder.fl_video.setVisibility(View.GONE);

                viewHolder.tv_transform_money.setText(message.getLim_pay_money() + " 元");

                if (isMine(position)) {
                    viewHolder.ll_transform_container.setBackgroundResource(R.mipmap.bg_invitation_pay_one);
                } else {
                    viewHolder.ll_transform_container.setBackgroundResource(R.mipmap.bg_invitation_pay_two);
                }

                viewHolder.ll_transform_container.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.getLim_type() == 6) {
            // Same card as type 5 but with the other pair of backgrounds; refreshPayItem switches
            // messages to this type.
            try {
                viewHolder.rl_list.setVisibility(View.VISIBLE);
                viewHolder.chatItemDate.setVisibility(View.GONE);
                viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
                viewHolder.chatItemImage.setVisibility(View.GONE);
                viewHolder.fl_recorder.setVisibility(View.GONE);
                viewHolder.fl_video.setVisibility(View.GONE);

                if (isMine(position)) {
                    viewHolder.ll_transform_container.setBackgroundResource(R.mipmap.bg_invitation_pay_four);
                } else {
                    viewHolder.ll_transform_container.setBackgroundResource(R.mipmap.bg_invitation_pay_three);
                }

                viewHolder.tv_transform_money.setText(message.getLim_pay_money() + " 元");
                viewHolder.ll_transform_container.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.getLim_type() == 7) {
            // Pay state 1 shows the transfer box with amount and note. Any other state hides every
            // content area and the time row, while the avatar is still loaded below.
            if (message.getLim_pay_state() == 1) {
                viewHolder.ll_transform_container.setVisibility(View.GONE);
                viewHolder.rl_list.setVisibility(View.VISIBLE);
                viewHolder.chatItemDate.setVisibility(View.GONE);
                viewHolder.fl_video.setVisibility(View.GONE);
                viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
                viewHolder.chatItemImage.setVisibility(View.GONE);
                viewHolder.fl_recorder.setVisibility(View.GONE);

                viewHolder.ll_zz_container.setVisibility(View.VISIBLE);
                viewHolder.tv_zz_money.setText(message.getLim_pay_money() + " 元");
                viewHolder.tv_zz_note.setText(message.getLim_note());
            } else {
                viewHolder.ll_transform_container.setVisibility(View.GONE);
                viewHolder.rl_list.setVisibility(View.GONE);
                viewHolder.chatItemDate.setVisibility(View.GONE);
                viewHolder.fl_video.setVisibility(View.GONE);
                viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
                viewHolder.chatItemImage.setVisibility(View.GONE);
                viewHolder.fl_recorder.setVisibility(View.GONE);
                viewHolder.ll_zz_container.setVisibility(View.GONE);
                viewHolder.ll_time.setVisibility(View.GONE);
            }

        }

        //确认支付
        viewHolder.ll_transform_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bound for every message type, but the container is visible only for types 5 and
                // 6. The position is looked up at the tap: older messages loaded above shift the row.
                listener.onConfirmClick(datas.indexOf(message), message);
            }
        });

        // 消息时间(10位秒级时间戳转为毫秒)
        if (message.getLim_ctime() > 0) {
            // A 10-digit value is taken as seconds and multiplied by 1000; any other digit count,
            // such as a 13-digit millisecond value, is passed on unchanged.
            long time = message.getLim_ctime();
            if (String.valueOf(message.getLim_ctime()).length() == 10) {
                time = time * 1000l;
            }
            viewHolder.chat_item_time.setVisibility(View.VISIBLE);
            viewHolder.chat_item_time.setText(ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(time), true));
        } else {
            // INVISIBLE rather than GONE, so the time view keeps its space in the row.
            viewHolder.chat_item_time.setVisibility(View.INVISIBLE);
        }

        // Own messages use the logged-in user's avatar and others use the message's image; both
        // are circle-cropped and fall back to the launcher icon on error. The background is
        // cleared first in both cases.
        if(isMine(position)){
            viewHolder.chatItemAvatar.setBackground(null);
            Glide.with(context).load(APP.getInstance().getUser_2().getU_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher)).into(viewHolder.chatItemAvatar);
        }else{
            viewHolder.chatItemAvatar.setBackground(null);
            Glide.with(context).load(message.getOne_img()).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.ic_launcher)).into(viewHolder.chatItemAvatar);
        }

        viewHolder.chatItemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position and reads the list at click
                // time.
                int pos = viewHolder.getAdapterPosition();
                if(listener != null && pos != RecyclerView.NO_POSITION)
                    listener.onHeadimgClick(isMine(pos),datas.get(pos));
            }
        });

        // Listeners are attached again on every bind, so each one refers to the current holder;
        // the message is read from the list at tap time, not captured at bind time.
        viewHolder.chatItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if(listener != null && pos != RecyclerView.NO_POSITION)
                    listener.onPhotoClick(pos, datas.get(pos), viewHolder.chatItemImage);
            }
        });

        // The listener gets the animation view so it can play it for this row.
        viewHolder.fl_recorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if(listener != null && pos != RecyclerView.NO_POSITION)
                    listener.onAudioClick(pos, datas.get(pos), viewHolder.recorde_anim);
            }
        });

        viewHolder.chat_item_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if(listener != null && pos != RecyclerView.NO_POSITION)
                    listener.onVideo(pos, datas.get(pos), viewHolder.chat_item_video);
            }
        });

    }


    /**
     * Requests a JSON body with a "format" object holding "duration" and passes that value on as a
     * string. The request is tagged with this adapter, and its response is not cached. On error
     * the listener's onError is called.
     */
    private void OKGoGetSecond(String url, final UploadFileListenner listenner) {
        OkGo.<String>get(url)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body();
                        // Expects a JSON object with a "format" object inside; the duration value
                        // is passed on via toString, whatever its JSON type.
                        JSONObject jsonObject = (JSONObject) JSONObject.parseObject(json).get("format");
                        listenner.onSuccess(jsonObject.get("duration").toString());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The exception is turned into text with String.valueOf, so a missing
                        // exception arrives as "null".
                        listenner.onError(String.valueOf(response.getException()));
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Reads the current list on every call, so the list must not be null while the
        // RecyclerView is attached.
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so prepending rows gives every existing message a new id.
        return position;
    }

    /**
     * Both row layouts are read through the same ids, so each must define every view looked up
     * here; findViewById returns null for an id that is absent.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView chatItemDate, chatItemContentText;
        private LinearLayout ll_time;

        private ImageView chatItemAvatar, chatItemImage, img_sendfail, chat_item_video;
        private RelativeLayout chatItemLayoutContent, rl_list;

        private TextView recorde_time, chat_item_time;
        private FrameLayout fl_recorder, fl_video;

        private ProgressBar progress;
        private View recorde_anim;

        //划拨
        private LinearLayout ll_transform_container;
        private TextView tv_transform_money;
        //转账
        private LinearLayout ll_zz_container;
        private TextView tv_zz_money, tv_zz_note;

        /**
         * Looks up every view once when the holder is created, so binds reuse the references
         * instead of searching the tree again.
         */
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

            ll_transform_container = itemView.findViewById(R.id.ll_transform_container);
            tv_transform_money = itemView.findViewById(R.id.tv_transform_money);

            ll_zz_container = itemView.findViewById(R.id.ll_zz_container);
            tv_zz_money = itemView.findViewById(R.id.tv_zz_money);
            tv_zz_note = itemView.findViewById(R.id.tv_zz_note);
        }
    }

}
