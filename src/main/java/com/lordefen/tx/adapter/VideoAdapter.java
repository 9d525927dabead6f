/*
 * Shows a list of VideoBean rows, each with its content text and a cover image loaded by Glide,
 * which falls back to bg_payment if loading fails. The list is held by reference, so its size at
 * each getItemCount call sets the row count. Rows are inflated from item_gtvideo and made full
 * width in the holder.
 */
package com.lordefen.tx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.WorkSettingActivity;
import com.lordefen.tx.playview.PlayTextureView;
import com.lordefen.tx.playview.VideoBean;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {
    private ArrayList<VideoBean> videoBeanList;
    private WorkSettingActivity mContext;


    public VideoAdapter(WorkSettingActivity context, ArrayList<VideoBean> videoBeanList) {
        this.mContext = context;
        this.videoBeanList = videoBeanList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the activity as context, so the row uses the activity's theme.
        MyViewHolder holder = new MyViewHolder(View.inflate(mContext, R.layout.item_gtvideo, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is needed because the adapter uses the raw ViewHolder type. onCreateViewHolder
        // only ever creates MyViewHolder, so the cast holds.
        MyViewHolder holder = (MyViewHolder) viewHolder;
        VideoBean bean = videoBeanList.get(position);

        holder.tv_content.setText(bean.getContent());
        //加载封面
        Glide.with(mContext)
                .load(bean.getCoverUrl())
                .error(R.mipmap.bg_payment)
                .into(holder.iv_cover);


        holder.playTextureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // The constructor stores whatever list it is given, so a null list throws here.
        return videoBeanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_video;
        public PlayTextureView playTextureView;
        public ImageView iv_cover;
        public ProgressBar pb_video;
        public ImageView iv_play_icon;
        private TextView tv_content;
        public TextView tv_play_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            // View.inflate with a null root leaves the row without layout params, so the holder
            // sets MATCH_PARENT width and WRAP_CONTENT height itself.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            rl_video = itemView.findViewById(R.id.rl_video);
            playTextureView = (PlayTextureView) itemView.findViewById(R.id.playTextureView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            pb_video = itemView.findViewById(R.id.pb_video);
            iv_play_icon = itemView.findViewById(R.id.iv_play_icon);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_play_time = itemView.findViewById(R.id.tv_play_time);
        }
    }
}
