/*
 * Lists places from a location search, each row showing the title, with every occurrence of the
 * search word coloured, and the snippet below it. setList swaps both the places and the word
 * without refreshing, so the caller must notify the adapter afterwards. A null list shows no rows,
 * and a null word turns highlighting off. Row taps report only the position to an optional
 * listener, and getmList returns the live list so the caller can look the place up.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found by a location search: name (search word highlighted) and address.
 */
public class SearchAddressAdapter extends RecyclerView.Adapter<SearchAddressAdapter.ViewHolder> {

    private Context context;
    private List<AddressBean> mList;
    private String keyword = "";
    private OnItemClickLisenter onItemClickLisenter;

    public SearchAddressAdapter(Context context, ArrayList<AddressBean> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * Replaces the places and the word to highlight; the caller refreshes.
     */
    public void setList(List<AddressBean> list, String keyword) {
        this.mList = list;
        this.keyword = keyword == null ? "" : keyword;
    }

    public List<AddressBean> getmList() {
        return mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_search_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AddressBean bean = mList.get(position);
        // A null title is shown as empty text, so the span and the searches below always have a
        // string to work on.
        String title = bean.getTitle() == null ? "" : bean.getTitle();
        SpannableString span = new SpannableString(title);
        // An empty word would match at every index and the search would never advance, so
        // highlighting runs only for a non-empty word.
        if (!TextUtils.isEmpty(keyword)) {
            int start = title.indexOf(keyword);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8C00")), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after the match, so matches never overlap: in "Park Road Park"
                // with "Park" the spans cover 0 to 4 and 10 to 14, and then indexOf returns -1.
                start = title.indexOf(keyword, start + keyword.length());
            }
        }
        holder.tv_title.setText(span);
        holder.tv_address.setText(bean.getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLisenter != null) {
                    onItemClickLisenter.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_address;

        ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_address = view.findViewById(R.id.tv_address);
        }
    }

    public interface OnItemClickLisenter {
        void onItemClick(int position);
    }

    public void setOnItemClickLisenter(OnItemClickLisenter onItemClickLisenter) {
        this.onItemClickLisenter = onItemClickLisenter;
    }
}
