/*
 * Shows a list of picture items in a RecyclerView, optionally followed by one footer view in the
 * last slot. While a footer is set, the item count is the list size plus one, and getItemViewType
 * marks only that last position as the footer. onCreateViewHolder wraps the footer view as-is, and
 * onBindViewHolder skips it. Each picture cell loads its item with Glide, shows a delete icon when
 * showDelete is set and a video marker for items ending in .mp4, and forwards photo and delete
 * taps with the cell's position to the public listeners. The list is held by reference and is
 * protected, so ImageAdapter can replace or extend it.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Nine-grid of pictures. Items are local Files (just picked) or String URLs (already uploaded);
 * an optional footer view (the add button) takes the last slot.
 */
public class ImageNineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types only need to differ from each other, since they are only compared.
     */
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_FOOTER = 1;

    private Context context;
    /**
     * Held as given, not copied; the caller's changes show up after the next notify.
     */
    protected List<Object> list;
    private boolean showDelete;
    private View mFooterView;
    /**
     * Public as well as settable; while a listener is null, its taps do nothing.
     */
    public onPhotoClickListener onPhotoClickListener;
    public onDeleteClickListener onDeleteClickListener;

    /**
     * The raw List parameter is assigned to List<Object>, hence the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public ImageNineAdapter(Context context, List list, boolean showDelete) {
        this.context = context;
        this.list = list;
        this.showDelete = showDelete;
    }

    public List<Object> getList() {
        return list;
    }

    /**
     * The File items, in list order (URL strings are left out).
     */
    public List<File> getFile() {
        List<File> fileList = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof File) {
                fileList.add((File) o);
            }
        }
        return fileList;
    }

    /**
     * The String (URL) items, in list order.
     */
    public List<String> getString() {
        List<String> stringList = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof String) {
                stringList.add((String) o);
            }
        }
        return stringList;
    }

    public View getmFooterView() {
        return mFooterView;
    }

    public void setmFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        // The footer is set first so getItemCount already counts it; for example, 3 pictures give
        // a count of 4 and an insert notified at index 3.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Does not notify; the caller refreshes.
     */
    public void removeFooterView() {
        mFooterView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last slot, and only while a footer exists; with 3 pictures and a footer,
        // position 3 is the footer.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The footer holder wraps the stored view itself rather than inflating a new one.
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new FooterHolder(mFooterView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_image_nine_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Footer holders need no binding.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewholder = (ViewHolder) holder;
        viewholder.iv_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        Object item = list.get(position);
        // Uses toString, so for a File the test runs on its path; case is ignored, so a name
        // ending in .MP4 also shows the marker.
        viewholder.iv_video.setVisibility(item.toString().toLowerCase().endsWith(".mp4") ? View.VISIBLE : View.GONE);
        // Glide accepts both a File and a String URL as the model. Center crop runs before corner
        // rounding, so the corners are rounded on the cropped image; the radius of 20 is in
        // pixels.
        Glide.with(context)
                .load(item)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20)))
                .into(viewholder.iv_photo);
        viewholder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    // Passes the position bound here; nothing is removed from the list in this
                    // class, so the listener decides what deleting means.
                    onDeleteClickListener.onClick(v, position);
                }
            }
        });
        viewholder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    onPhotoClickListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A footer adds one slot after the pictures.
        return mFooterView == null ? list.size() : list.size() + 1;
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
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

    public interface onPhotoClickListener {
        void onClick(View v, int position);
    }

    public void setOnPhotoClickListener(onPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public interface onDeleteClickListener {
        void onClick(View v, int position);
    }

    public void setonDeleteClickListener(onDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
