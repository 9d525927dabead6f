/*
 * Adapts a list of chat messages to RecyclerView rows: a message whose sender id matches the
 * logged-in user gets the right-hand layout, and any other message gets the left-hand one.
 * onBindViewHolder branches on the message type to show one content block, such as text, image,
 * voice, video, a transfer or payment card, or a location. It hides the other blocks because
 * holders are recycled across types. Text, image, voice and video content arrive Base64-encoded,
 * and voice rows fetch their duration over HTTP to size the bubble. The adapter keeps the caller's
 * own list object, so the activity and the refresh and add methods must keep that list and the
 * notify calls in step.
 */
package com.lordefen.tx.websocket;

import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class IMChatOneKilomiterAdapter extends RecyclerView.Adapter<IMChatOneKilomiterAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the list object passed in, not a copy, so items the activity adds to its own list show
     * up here once it calls a notify method such as refresh(int).
     */
    private List<IMGrandsonSendIMMessage> datas = null;
    /**
     * Read once when the adapter is created; isMine compares each message's lim_one_id against
     * this value, so a later change of user is not picked up by this adapter.
     */
    private String userId = APP.getInstance().getUser_2().getU_id();
    /**
     * Width of a zero-second voice bubble: 15% of the screen width in pixels.
     */
    private int minAudioWidth;
    private int maxAudioWidth;//录音最大宽度
    /**
     * Every tap handler set in onBindViewHolder forwards to this listener.
     */
    private IMChatOneKilomiterActivity.OnChatItemClickListener listener;


    public IMChatOneKilomiterAdapter(Context context, List<IMGrandsonSendIMMessage> data,
                                     IMChatOneKilomiterActivity.OnChatItemClickListener listener) {
        this.context = context;
        datas = data;
        this.listener = listener;

        // Both widths come from the default display's full pixel width at construction; on a 1080
        // px wide screen, max is 756 and min is 162.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        maxAudioWidth = (int) (dm.widthPixels * 0.7f);
        minAudioWidth = (int) (dm.widthPixels * 0.15);
    }


    /**
     * 从头部添加数据
     *
     * @param data2
     * @param size
     */
    public void refresh(List<IMGrandsonSendIMMessage> data2, int size) {
        // Creates the list if none was given, so the head insert has a target; the new items go in
        // at index 0, ahead of the older messages. size is the count reported to RecyclerView and
        // has to equal data2's size, or its item count and the list disagree.
        if (datas == null) {
            datas = new ArrayList<>(0);
        }
        datas.addAll(0, data2);
        notifyItemRangeInserted(0, size);
    }

    /**
     * Only notifies: the caller must already have put size items at the head of the shared list,
     * for example 20 older messages added to its own list and then refresh(20).
     */
    public void refresh(int size) {
        notifyItemRangeInserted(0, size);
    }

    /**
     * The argument is the index of the single row to rebind.
     */
    public void refreshItem(int size) {
        notifyItemChanged(size);
    }

    /**
     * 将对应消息标记为已支付（类型6）并刷新
     *
     * @param msgId
     */
    public void refreshPayItem(String msgId) {
        // Stops at the first message whose msg_id equals msgId and then rebinds every row, not
        // only the matched one; messages with a null id are skipped, and an unknown id changes
        // nothing.
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getMsg_id() != null && datas.get(i).getMsg_id().equals(msgId)) {
                    datas.get(i).setLim_type(6);
                    notifyItemRangeChanged(0, datas.size());
                    return;
                }
            }
        }
    }

    /**
     * Rebinds the one row at pos, with the same effect as notifyItemChanged(pos).
     */
    public void reset(int pos) {
        notifyItemRangeChanged(pos, 1);
    }

    /**
     * 发送消息成功刷新一条
     *
     * @param data2
     */
    public void addAndNotifyItemInserted(final IMGrandsonSendIMMessage data2) {
        // datas must be non-null here, since unlike refresh no empty list is created; after the
        // add, the new item's index is size - 1.
        datas.add(data2);
        notifyItemRangeInserted(datas.size()-1, 1);
    }

    public void addData(List<IMGrandsonSendIMMessage> data, int size) {
        if (data == null) {
            data = new ArrayList<>(0);
        }
        // Replaces the stored list; the caller's list must already hold the old rows followed by
        // size new ones at its end. With 10 old and 2 new, the notify below reports rows 10 and 11
        // as inserted.
        datas = data;
        if (!datas.isEmpty()) {
            // Logs the newest item's lim_content as stored, before any Base64 decoding.
            Log.d("ReaderUtils", "addData: " + datas.get(datas.size() - 1).getLim_content());//接收到推送的内容
        }
        notifyItemRangeInserted(datas.size() - size, size);//局部刷新
    }


    public void upData(List<IMGrandsonSendIMMessage> data) {
        // A null list becomes an empty one so getItemCount has something to count;
        // notifyDataSetChanged rebinds every row, which fits a list replaced wholesale.
        if (data != null) {
            datas = data;
        } else {
            datas = new ArrayList<>(0);
        }
        notifyDataSetChanged();
    }

    public List<IMGrandsonSendIMMessage> getDatas() {
        return datas;
    }

    /**
     * Swaps the list without notifying; the caller must follow with a notify call so
     * RecyclerView's count matches the new list.
     */
    public void setDatas(List<IMGrandsonSendIMMessage> datas) {
        this.datas = datas;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the right-hand layout in onCreateViewHolder, and type 2 the left-hand
        // one.
        if (isMine(position)) {
            return 1;//自己
        } else {
            return 2;//他人
        }
    }

    private boolean isMine(int position) {
        // Calling equals on userId rather than on the message's id means a message with a null
        // sender id counts as someone else's.
        if (userId.equals(datas.get(position).getLim_one_id())) {
            return true;//自己
        } else {
            return false;//他人
        }
    }


    @NonNull
    @Override
    public IMChatOneKilomiterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Only the two values from getItemViewType reach here; anything other than 1 gets the left
        // layout.
        if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_item_list_right_transfer, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.chat_item_list_left_transfer, parent, false);
        }
        return new IMChatOneKilomiterAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IMChatOneKilomiterAdapter.ViewHolder viewHolder, int position) {

        // This reference is compared by identity in the voice callback to tell whether the holder
        // still shows this same message.
        IMGrandsonSendIMMessage message = datas.get(position);

        Log.d("ReaderUtils", "onBindViewHolder: " + message.getLim_content());
        Log.d("ReaderUtils", "onBindViewHolder: " + message.getLim_type());

        // Only statuses 1 to 3 set the indicators; any other value leaves the progress bar and
        // failure icon as the recycled holder last had them.
        switch (message.getStatus()) {
            case 1:
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.img_sendfail.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.img_sendfail.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.img_sendfail.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Reset on every bind because the unpaid type 7 branch hides it, and a recycled holder
        // would otherwise keep it hidden.
        viewHolder.ll_time.setVisibility(View.VISIBLE);
        // 显示不同的布局
        if (message.getLim_type() == 1) {//文字
            // Each type branch sets the visibility of each content block it touches, because the
            // holder may last have shown a different message type.
            viewHolder.ll_wz_container.setVisibility(View.GONE);
            viewHolder.ll_zz_container.setVisibility(View.GONE);
            String content = message.getLim_content();
            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.VISIBLE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.GONE);
            //base64解码
            byte[] decode = Base64.decode(content, Base64.DEFAULT);
            // new String uses the platform default charset, UTF-8 on Android, to turn the decoded
            // bytes into the message text.
            viewHolder.chatItemContentText.setText(new String(decode));
        } else if (message.getLim_type() == 2) {//图片
            viewHolder.ll_wz_container.setVisibility(View.GONE);
            viewHolder.ll_zz_container.setVisibility(View.GONE);
            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.VISIBLE);
            viewHolder.fl_recorder.setVisibility(View.GONE);
            //base64解码
            byte[] decode = Base64.decode(message.getLim_content(), Base64.DEFAULT);
            String url = new String(decode);
            // Glide loads asynchronously, and a later into() on the same ImageView replaces this
            // request, so a quick rebind of a recycled holder does not show the old image.
            Glide.with(context).load(url + "?imageView2/2/h/200")
                    .into(viewHolder.chatItemImage);
        } else if (message.getLim_type() == 4) {//语音
            viewHolder.ll_wz_container.setVisibility(View.GONE);
            viewHolder.ll_zz_container.setVisibility(View.GONE);
            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.VISIBLE);
            //base64解码
            byte[] decode = Base64.decode(message.getLim_content(), Base64.DEFAULT);
            String recorder = new String(decode);
            // The decoded content is the voice file URL; OKGoGetSecond requests it with this query
            // and hands back the duration as text.
            String recorder_url = recorder + "?avinfo";
            /**
             * 通过此方法可以获取到一个音频文件的时间长度。返回的时间长度单位为秒。
             */
            OKGoGetSecond(recorder_url, new UploadFileListenner() {
                @Override
                public void onSuccess(String path) {
                    // The request can finish after the holder has been recycled for another
                    // message or removed, so the message at its current position is compared by
                    // reference and stale results are dropped.
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || datas.get(pos) != message) {
                        return;
                    }
                    // Duration text such as "12.6" parses to 12.6f and rounds to 13 seconds.
                    int second = Math.round(Float.parseFloat(path));
                    //获得时间，设置宽度并预览
                    viewHolder.recorde_time.setText(second + "");
                    // On a 1080 px wide screen (min 162, max 756), 30 seconds gives 162 + 756 / 60
                    // * 30 = 540 px and 60 seconds gives 918 px; the width is written into the
                    // view's existing LayoutParams object.
                    ViewGroup.LayoutParams lp = viewHolder.fl_recorder.getLayoutParams();
                    lp.width = (int) (minAudioWidth + maxAudioWidth / 60f * second); // 根据时长计算长度, 60秒长度相当于maxAudioWidth
                }

                @Override
                public void onError(String error) {
                    int pos = viewHolder.getAdapterPosition();
                    // On failure the bubble falls back to its minimum width with no duration text,
                    // again only if the holder still shows this message.
                    if (pos != RecyclerView.NO_POSITION && datas.get(pos) == message) {
                        viewHolder.recorde_time.setText("");
                        viewHolder.fl_recorder.getLayoutParams().width = minAudioWidth;
                    }
                }
            });
        } else if (message.getLim_type() == 9) {//表情

        } else if (message.getLim_type() == 3) {//视频
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.VISIBLE);
            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.ll_zz_container.setVisibility(View.GONE);
            viewHolder.ll_wz_container.setVisibility(View.GONE);
            //base64解码
            byte[] decode = Base64.decode(message.getLim_content(), Base64.DEFAULT);
            String url = new String(decode);
            Glide.with(context).load(url + "?vframe/jpg/offset/0")
                    .into(viewHolder.chat_item_video);
        } else if (message.getLim_type() == 5) {//转账
            // Any exception while filling the card is printed and swallowed, leaving the row as
            // far as it got.
            try {
                viewHolder.ll_zz_container.setVisibility(View.GONE);
                viewHolder.rl_list.setVisibility(View.VISIBLE);
                viewHolder.chatItemDate.setVisibility(View.GONE);
                viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
                viewHolder.chatItemImage.setVisibility(View.GONE);
                viewHolder.fl_recorder.setVisibility(View.GONE);
                viewHolder.fl_video.setVisibility(View.GONE);
                viewHolder.ll_wz_container.setVisibility(View.GONE);
                viewHolder.tv_transform_money.setText(message.getLim_pay_money() + " 元");
                // Types 5 and 6 share ll_transform_container and differ only in background: type 5
                // uses backgrounds one and two, type 6 uses four and three, each pair chosen by
                // whether the current user sent the message.
                if (isMine(position)) {//自己
                    viewHolder.ll_transform_container.setBackgroundResource(R.mipmap.bg_invitation_pay_one);
                } else {//对方
                    viewHolder.ll_transform_container.setBackgroundResource(R.mipmap.bg_invitation_pay_two);
                }
                viewHolder.ll_transform_container.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.getLim_type() == 6) {//立即支付
            try {
                viewHolder.ll_zz_container.setVisibility(View.GONE);
                viewHolder.rl_list.setVisibility(View.VISIBLE);
                viewHolder.chatItemDate.setVisibility(View.GONE);
                viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
                viewHolder.chatItemImage.setVisibility(View.GONE);
                viewHolder.fl_recorder.setVisibility(View.GONE);
                viewHolder.fl_video.setVisibility(View.GONE);
                viewHolder.ll_wz_container.setVisibility(View.GONE);
                if (isMine(position)) {//自己
                    viewHolder.ll_transform_container.setBackgroundResource(R.mipmap.bg_invitation_pay_four);
                } else {//对方
                    viewHolder.ll_transform_container.setBackgroundResource(R.mipmap.bg_invitation_pay_three);
                }
                viewHolder.tv_transform_money.setText(message.getLim_pay_money() + " 元");
                viewHolder.ll_transform_container.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.getLim_type() == 7) {//转账/收款
            // Only pay state 1 shows the zz card with its money and note; any other state hides
            // rl_list, ll_time and every content block, collapsing the row.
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
                viewHolder.ll_wz_container.setVisibility(View.GONE);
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
                viewHolder.ll_wz_container.setVisibility(View.GONE);
            }
        } else if (message.getLim_type() == 10) {//位置
            viewHolder.ll_zz_container.setVisibility(View.GONE);
            // Unlike the text and media types, location content is used as stored, without Base64
            // decoding.
            String content = message.getLim_content();
            viewHolder.ll_transform_container.setVisibility(View.GONE);
            viewHolder.rl_list.setVisibility(View.VISIBLE);
            viewHolder.chatItemDate.setVisibility(View.GONE);
            viewHolder.fl_video.setVisibility(View.GONE);
            viewHolder.chatItemLayoutContent.setVisibility(View.GONE);
            viewHolder.chatItemImage.setVisibility(View.GONE);
            viewHolder.fl_recorder.setVisibility(View.GONE);
            viewHolder.ll_wz_container.setVisibility(View.VISIBLE);
            List<String> retList = new ArrayList<>(4);
            // content must hold at least three comma-separated fields: field 2 goes to tv_wz_money
            // and field 3 to the note. A missing fourth field is caught, and the note is cleared.
            List<String> slist = Arrays.asList(content.split(","));
            // String.split drops trailing empty strings, so "a,b,c," yields three fields and the
            // note falls into the catch; "a,b,c,d" puts c in tv_wz_money and d in the note.
            Log.d("ReaderUtils", "onBindViewHolder: content=" + slist.toString());
            viewHolder.tv_wz_money.setText(slist.get(2));
            try {
                viewHolder.tv_wz_note.setText(slist.get(3));
            } catch (Exception e) {
                viewHolder.tv_wz_note.setText("");
                e.printStackTrace();
            }
        }

        // Listeners are set on every bind, replacing those of the row the holder showed before;
        // the position is looked up at the tap, as older messages loaded above shift the row.
        viewHolder.ll_transform_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // indexOf returns the index of the first element equal to message, or -1 if the
                // message has since left the list.
                listener.onConfirmClick(datas.indexOf(message), message);
            }
        });

        // A zero or negative time hides the label with INVISIBLE, which keeps its space in the
        // layout.
        if (message.getLim_ctime() > 0) {
            // Any length other than 10 digits, such as a 13-digit value, is taken as milliseconds
            // already.
            long time = message.getLim_ctime();
            // 10位时间戳为秒，转换为毫秒
            if (String.valueOf(message.getLim_ctime()).length() == 10) {
                time = time * 1000;
            }
            viewHolder.chat_item_time.setVisibility(View.VISIBLE);
            viewHolder.chat_item_time.setText(ChatTimeFormatUtils.getTimeStringAutoShort2(new Date(time), true));
        } else {
            viewHolder.chat_item_time.setVisibility(View.INVISIBLE);
        }
        // The current user's avatar comes from the app's stored user, and the other side's from
        // the message's one_img; both are circle-cropped and fall back to the launcher icon on
        // error.
        if (isMine(position)) {//自己
            viewHolder.chatItemAvatar.setBackground(null);
            Glide.with(context)
                    .load(APP.getInstance().getUser_2().getU_headimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .error(R.mipmap.ic_launcher))
                    .into(viewHolder.chatItemAvatar);
        } else {
            viewHolder.chatItemAvatar.setBackground(null);
            Glide.with(context)
                    .load(message.getOne_img())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .error(R.mipmap.ic_launcher))
                    .into(viewHolder.chatItemAvatar);
        }
        // These handlers read the holder's position at tap time and ignore NO_POSITION, which
        // RecyclerView reports while the holder is being removed or before a pending update has
        // been laid out.
        viewHolder.chatItemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onHeadimgClick(isMine(pos), datas.get(pos));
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
        viewHolder.ll_wz_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = viewHolder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onLocation(pos, datas.get(pos), viewHolder.chat_item_video);
                }
            }
        });
        viewHolder.ll_wz_container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int pos = viewHolder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onLongLocation(pos, datas.get(pos), viewHolder.chat_item_video);
                }
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the onLocation click when the finger lifts.
                return false;
            }
        });
    }

    /**
     * Fetches audio metadata from url and passes format.duration to the listener as text.
     * tag(this) groups requests under this adapter so OkGo can cancel them by tag. With NO_CACHE
     * the fixed cache key is never used. On error the listener's onError is called.
     */
    private void OKGoGetSecond(String url, final UploadFileListenner listenner) {
        OkGo.<String>get(url)
                .tag(this)
                .cacheKey("cachekey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        JSONObject jsonObject = JSONObject.parseObject(body);
                        JSONObject qiniuobj = (JSONObject) jsonObject.get("format");
                        // toString passes the duration on whether the JSON holds it as a number or
                        // as a string; the caller parses the text with Float.parseFloat.
                        listenner.onSuccess(qiniuobj.get("duration").toString());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        listenner.onError(String.valueOf(response.getException()));
                    }
                });
    }

    @Override
    public int getItemCount() {
        // datas must be non-null here: refresh, addData and upData replace null with an empty
        // list, while the constructor and setDatas store whatever they are given.
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted above it.
        return position;
    }


    /**
     * Looks up every child view once per holder; both row layouts need all these ids, because
     * onBindViewHolder calls into the fields without null checks.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView chatItemDate;
        private ImageView chatItemAvatar;
        private TextView chatItemContentText;
        private RelativeLayout chatItemLayoutContent;
        private ImageView chatItemImage;
        private ImageView img_sendfail;
        private ProgressBar progress;
        private View recorde_anim;
        private FrameLayout fl_recorder;
        private TextView recorde_time;
        private RelativeLayout rl_list;
        private FrameLayout fl_video;
        private ImageView chat_item_video;
        private LinearLayout ll_time;
        private TextView chat_item_time;
        private LinearLayout ll_transform_container;
        private TextView tv_transform_money;
        private LinearLayout ll_zz_container;
        private TextView tv_zz_money;
        private TextView tv_zz_note;
        private LinearLayout ll_wz_container;
        private TextView tv_wz_note;
        private TextView tv_wz_money;


        ViewHolder(View itemView) {
            super(itemView);
            chatItemDate = (TextView) itemView.findViewById(R.id.chat_item_date);
            chatItemAvatar = (ImageView) itemView.findViewById(R.id.chat_item_avatar);
            chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
            chatItemLayoutContent = (RelativeLayout) itemView.findViewById(R.id.chat_item_layout_content);
            chatItemImage = (ImageView) itemView.findViewById(R.id.chat_item_image);
            recorde_time = (TextView) itemView.findViewById(R.id.recorde_time);
            recorde_anim = itemView.findViewById(R.id.recorde_anim);
            fl_recorder = (FrameLayout) itemView.findViewById(R.id.fl_recorder);
            img_sendfail = (ImageView) itemView.findViewById(R.id.chat_item_fail);
            progress = (ProgressBar) itemView.findViewById(R.id.chat_item_progress);
            rl_list = (RelativeLayout) itemView.findViewById(R.id.rl_list);
            fl_video = (FrameLayout) itemView.findViewById(R.id.fl_video);
            chat_item_video = (ImageView) itemView.findViewById(R.id.chat_item_video);
            ll_time = (LinearLayout) itemView.findViewById(R.id.ll_time);
            chat_item_time = (TextView) itemView.findViewById(R.id.chat_item_time);
            ll_transform_container = (LinearLayout) itemView.findViewById(R.id.ll_transform_container);
            tv_transform_money = (TextView) itemView.findViewById(R.id.tv_transform_money);
            ll_zz_container = (LinearLayout) itemView.findViewById(R.id.ll_zz_container);
            tv_zz_money = itemView.findViewById(R.id.tv_zz_money);
            tv_zz_note = itemView.findViewById(R.id.tv_zz_note);
            ll_wz_container = itemView.findViewById(R.id.ll_wz_container);
            tv_wz_money = itemView.findViewById(R.id.tv_wz_money);
            tv_wz_note = itemView.findViewById(R.id.tv_wz_note);
        }
    }
}
