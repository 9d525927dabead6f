/*
 * Feeds a ListView or grid with images that Glide loads from a list of path or URL strings,
 * reusing rows through a view-holder tag. setData, addData and cleanData replace, append to or
 * empty the list, and each then calls notifyDataSetChanged. The two notifyDataSetChanged overloads
 * redraw just one visible row by calling getView on its existing child view. setShowSY turns on a
 * second overlay image in each row.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordefen.tx.R;
import com.lordefen.tx.custom.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {

	private boolean isShowSY;
	private List<String> list;
	/**
	 * Scratch holder, reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHoledr holedr = null;
	private Context mContext;
	private Handler handler;

	public ImagesAdapter(Context mContext, Handler handler, List<String> list) {
		this.list = list;
		this.mContext = mContext;
		this.handler = handler;
	}

	public List<String> getDataList() {
		return list;
	}
	public void setShowSY(boolean showSY) {
		this.isShowSY = showSY;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	/**
	 * Appends without notifying, so the caller decides when the view refreshes.
	 */
	public void setItem(String itemPath) {
		list.add(itemPath);
	}

	@Override
	public Object getItem(int posi) {
		return list.get(posi);
	}

	static class ViewHoledr {
		public ImageView imageview;

		public ImageView iv_shuiyin;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row has its child views looked up once and stored in the tag; a recycled row
			// reads them back from the tag instead.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_images, null);
				holedr = new ViewHoledr();
				holedr.imageview = (ImageView) convertView.findViewById(R.id.imageview);
				holedr.iv_shuiyin = (ImageView) convertView.findViewById(R.id.iv_shuiyin);
				convertView.setTag(holedr);
			} else {
				holedr = (ViewHoledr) convertView.getTag();
			}

		// This code only ever makes the overlay visible; its starting visibility comes from the
		// layout.
		if (isShowSY) {
			holedr.iv_shuiyin.setVisibility(View.VISIBLE);
		}
		final String imgsrc;
			imgsrc = list.get(position);

		// The loading image serves as both placeholder and error image, and AUTOMATIC lets Glide
		// choose what to keep in the disk cache.
		Glide.with(mContext)
					.load(imgsrc)
					.placeholder(R.mipmap.loading_img)
					.error(R.mipmap.loading_img)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.into(holedr.imageview);
		return convertView;
	}

	public String getData(int position) {
		return list.get(position);
	}

	/**
	 * Copies data into a fresh list, so later changes to the caller's list do not reach the
	 * adapter.
	 */
	public void setData(List<String> data) {
		list = new ArrayList<>();
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void addData(List<String> data) {
		if (list==null){
			list = new ArrayList<>();
		}
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void cleanData() {
		list = new ArrayList<>();
		notifyDataSetChanged();
	}

	/**
	 * Redraws one row in place. Positions outside the visible range are skipped; otherwise
	 * position - first is the child index, so first 4 and position 6 rebind child 2.
	 */
	public void notifyDataSetChanged(ListView mListView, int position) {
		int first = mListView.getFirstVisiblePosition();
		int last = mListView.getLastVisiblePosition();
		if (position < first || position > last) {
			return;
		}
		View view = mListView.getChildAt(position - first);
		getView(position, view, mListView);
	}

	/**
	 * gallery的局部刷新
	 */
	public void notifyDataSetChanged(MyGridView mGridView, int position) {
		// Same single-row refresh as the ListView overload, applied to the custom grid.
		int first = mGridView.getFirstVisiblePosition();
		int last = mGridView.getLastVisiblePosition();
		if (position < first || position > last) {
			return;
		}
		View view = mGridView.getChildAt(position - first);
		getView(position, view, mGridView);
	}
}
