/*
 * Backs a tag layout of picked media. The copied items fill the first cells, and while their count
 * is below maxNum one extra cell shows the add picture. Items are replaced wholesale by
 * onlyAddAll, and both it and setMaxNum refresh the layout at once. LocalMedia items are loaded
 * from their path and marked when they are MP4 video; any other item is handed to Glide as it is.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture tags for a FlowTagLayout: one cell per picked picture or video (with a delete button),
 * then an add cell while fewer than maxNum are picked.
 */
public class TagAdapter<T> extends BaseAdapter {

    private Context context;
    private final List<T> list = new ArrayList<>();
    /**
     * There is no limit by default, so the add cell is shown until setMaxNum lowers the cap.
     */
    private int maxNum = Integer.MAX_VALUE;

    public TagAdapter(Context context) {
        this.context = context;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items by a copy of the given ones and refreshes.
     */
    public void onlyAddAll(List<T> datas) {
        list.clear();
        // The given list must not be null, since addAll would throw before the refresh.
        list.addAll(datas);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // With maxNum 9, three items give four cells, the last one being the add cell; nine items
        // give nine cells and no add cell.
        return list.size() < maxNum ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it reads as null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell and ignores convertView, so no state from an earlier cell
        // carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_comment_image, parent, false);
        ImageView image = view.findViewById(R.id.iv_comment_image);
        View del = view.findViewById(R.id.ll_del);
        View video = view.findViewById(R.id.iv_video);
        image.setClickable(true);
        if (position < list.size()) {
            T item = list.get(position);
            Object source = item;
            boolean isVideo = false;
            if (item instanceof LocalMedia) {
                source = ((LocalMedia) item).getPath();
                isVideo = "video/mp4".equals(((LocalMedia) item).getMimeType());
            }
            Glide.with(context).load(source)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                    .into(image);
            del.setVisibility(View.VISIBLE);
            del.setClickable(true);
            video.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        } else {
            image.setImageResource(R.mipmap.add_img);
            del.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
        }
        return view;
    }
}
