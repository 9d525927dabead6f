/*
 * Shows a list of LocalMedia items as rounded, center-cropped thumbnails in a RecyclerView,
 * optionally wrapped by one header view and one footer view that the caller supplies.
 * getItemCount, getItemViewType and onBindViewHolder agree on one layout: a header, when set,
 * takes adapter position 0, and a footer, when set, takes the last position. So the media index is
 * the adapter position minus one whenever a header is present. Each thumbnail gets a video badge
 * for video/mp4 items and an optional delete icon, and taps on the photo or the delete icon reach
 * the registered listeners with the media index. The getters turn the same list into paths or
 * files for callers.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lordefen.tx.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageVideoNineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Backing media list, held by reference; setList swaps it without any notify call, so the
     * caller must refresh the adapter afterwards.
     */
    private List<LocalMedia> list;

    public onPhotoClickListener onPhotoClickListener;
    public onDeleteClickListener onDeleteClickListener;
    /**
     * Fixed at construction, it decides for every item whether the delete icon is shown.
     */
    private boolean showDelete;

    public ImageVideoNineAdapter(Context context, List<LocalMedia> list,boolean showDelete) {
        this.context = context;
        this.list = list;
        this.showDelete=showDelete;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    /**
     * Returns one path per item, videos included, in list order and typed as Object.
     */
    public List<Object> getObjectList() {
        List<Object> objectslist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            objectslist.add(list.get(i).getPath());
        }
        return objectslist;
    }

    /**
     * Builds File objects only for items whose MIME type is not exactly video/mp4, so two photos
     * and one mp4 yield two files, while other video MIME types are still included.
     */
    public List<File> getFile() {
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getMimeType().equals("video/mp4")) {
                fileList.add(new File(list.get(i).getPath()));
            }
        }
        return fileList;
    }

    /**
     * Returns the same paths as getObjectList, typed as strings.
     */
    public List<String> getString() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            stringList.add(list.get(i).getPath());
        }
        return stringList;
    }


    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * 添加头布局的部分
     */
    private View mHeaderView;
    private View mFooterView;

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Setting a header raises getItemCount by one and announces an insertion at position 0, where
     * getItemViewType places the header.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        notifyItemInserted(0);
    }

    public View getmFooterView() {
        return mFooterView;
    }

    /**
     * getItemCount already counts the new footer at this point, so getItemCount() - 1 is the
     * footer's own position; for example, three media and a header give a count of 5 and an
     * insertion at 4.
     */
    public void setmFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Clears the footer without notifying RecyclerView, so the caller must refresh for the shown
     * rows to match the smaller count.
     */
    public void removeFooterView() {
        mFooterView = null;
    }


    public static final int TYPE_HEADER = 0;//说明是带有Header的
    public static final int TYPE_FOOTER = 1;//说明是带有Footer的
    public static final int TYPE_NORMAL = 2;//说明是不带有header和footer的


    @Override
    public int getItemViewType(int position) {

        // With neither extra view set, every position is a media item.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }

        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }

        // Once a footer is set, the last position gets the footer type.
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer  position 从 0 开始算起
            return TYPE_FOOTER;
        }
        // For example, with a header, a footer and two media the count is 4: position 0 is the
        // header, 3 is the footer, and 1 and 2 are normal rows.
        return TYPE_NORMAL;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Header and footer holders wrap the caller's own view instances instead of inflating a
        // layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ListHolder(mFooterView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_image_nine_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int posit) {
        // Resets each row's height to wrap content before binding, header and footer rows
        // included.
        viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (viewHolder instanceof ViewHolder) {
            // Subtracts one when a header occupies position 0, turning the adapter position into
            // an index into list.
            setViewHolder((ViewHolder) viewHolder, mHeaderView != null ? posit - 1 : posit);
        } else if (viewHolder instanceof ListHolder) {
            setListHolder((ListHolder) viewHolder, posit);
        }
    }

    /**
     * Both click listeners capture the index bound here and are reattached on every bind, so a
     * recycled holder reports its current item.
     */
    private void setViewHolder(final ViewHolder viewholder, final int position) {
        if (showDelete){
            viewholder.iv_delete.setVisibility(View.VISIBLE);
        }else {
            viewholder.iv_delete.setVisibility(View.GONE);
        }
        if (list.get(position).getMimeType().equals("video/mp4")) {
            viewholder.iv_video.setVisibility(View.VISIBLE);
        }else {
            viewholder.iv_video.setVisibility(View.GONE);
        }
        // Glide crops the image to fill the view and then rounds its corners with a radius of 20
        // pixels.
        Glide.with(context)
                .load(list.get(position).getPath())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),new RoundedCorners(20)))
                .into(viewholder.iv_photo);


        viewholder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener!=null){
                    onDeleteClickListener.onClick(v,position);
                }
            }
        });
        viewholder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener!=null){
                    onPhotoClickListener.onClick(v,position);
                }
            }
        });


    }

    /**
     * Header and footer views get no binding and are shown exactly as supplied.
     */
    private void setListHolder(ListHolder viewHolder, int position) {
    }

    /**
     * Holder for header and footer rows. When the wrapped view is the current header or footer,
     * the constructor returns early and iv_add stays null.
     */
    class ListHolder extends RecyclerView.ViewHolder {

        private ImageView iv_add;

        public ListHolder(View itemView) {
            super(itemView);
            //如果是headerView或者是footerView,直接返回
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }

            iv_add = itemView.findViewById(R.id.iv_add);
        }

    }

    /**
     * Counts the media items plus one slot for a header and one for a footer, counting only the
     * extra views that are set.
     */
    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null) {
            return list.size();
        }

        if (mHeaderView == null && mFooterView != null) {
            return list.size() + 1;
        }
        if (mHeaderView != null && mFooterView == null) {
            return list.size() + 1;
        }
        return list.size() + 2;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_photo;
        ImageView iv_delete;
        ImageView iv_video;

        ViewHolder(View view) {
            super(view);
            iv_delete = view.findViewById(R.id.iv_delete);
            iv_photo = view.findViewById(R.id.iv_photo);
            iv_video = view.findViewById(R.id.iv_video);
        }
    }

    /**
     * Callbacks get the clicked view and the media index, with the header offset already removed.
     */
    public interface onPhotoClickListener{
        void onClick(View v,int position);
    }

    public void setOnPhotoClickListener(onPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public interface onDeleteClickListener{
        void onClick(View v,int position);
    }

    public void setonDeleteClickListener(onDeleteClickListener onDeleteClickListener) {
       this.onDeleteClickListener =onDeleteClickListener;
    }
}
