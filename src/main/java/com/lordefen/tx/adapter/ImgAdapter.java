/*
 * Shows the image entries of an evaluation as Glide-loaded pictures, where each picture's corner
 * rounding depends on its place in the list. getView reuses rows through a holder tag and builds a
 * CornerTransform with a 5dp radius for each position. A tap sends the tapped entry, serialized to
 * JSON by Gson, to the constructor's Handler as a message with what = 0. The data methods and the
 * single-row refresh overloads work the same way as those of the string-based image adapter.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.EvaluationModel;
import com.lordefen.tx.custom.CornerTransform;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends BaseAdapter {

	private List<EvaluationModel.ImgBean> list;
	private ViewHoledr holedr = null;
	private Context mContext;
	/**
	 * Receives the click messages, so it must be non-null before any row is tapped.
	 */
	private Handler handler;

	public ImgAdapter(Context mContext, Handler handler, List<EvaluationModel.ImgBean> list) {
		this.list = list;
		this.mContext = mContext;
		this.handler = handler;
	}

	public List<EvaluationModel.ImgBean> getDataList() {
		return list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}


	/**
	 * Appends without notifying the view and needs a non-null list.
	 */
	public void setItem(EvaluationModel.ImgBean imgBean) {
		list.add(imgBean);
	}

	@Override
	public Object getItem(int posi) {
		return list.get(posi);
	}

	static class ViewHoledr {
		public ImageView imageview;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_img, null);
			holedr = new ViewHoledr();
			holedr.imageview = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		final EvaluationModel.ImgBean imgBean;
		imgBean = list.get(position);

		RequestOptions options = new RequestOptions()
				.error(R.mipmap.loading_img)
				.placeholder(R.drawable.loading_anim)
				.diskCacheStrategy(DiskCacheStrategy.NONE);
		// The radius is 5dp converted to pixels for the screen density.
		CornerTransform transformation = new CornerTransform(mContext, DensityUtils.dip2px(5.0F));
		// The four setExceptCorner flags depend on position. A single image gets all false, the
		// first of several gets false, true, false, true, middle images get all true, and the last
		// gets true, false, true, false. For example, three images at positions 0, 1 and 2 take
		// the last three patterns in that order.
		if (position == 0) {
			if (list.size() > 1) {
				transformation.setExceptCorner(false, true, false, true);
			} else {
				transformation.setExceptCorner(false, false, false, false);
			}
		} else if (position < list.size() - 1) {
			transformation.setExceptCorner(true, true, true, true);
		} else {
			transformation.setExceptCorner(true, false, true, false);
		}
		//把图片圆角化并且存入缓存
		Glide.with(mContext)
				.load(imgBean.getUrl())
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.transform(transformation)
				.placeholder(R.mipmap.loading_img)
				.into(holedr.imageview);

		// The listener is set again on every bind so a recycled row reports its current position,
		// and the message carries the whole entry as a JSON string for the handler to decode.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = new Gson().toJson(list.get(position));
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}


	public EvaluationModel.ImgBean getData(int position) {
		return list.get(position);
	}

	/**
	 * Replaces the list with a new copy of data and refreshes every row; the caller's list itself
	 * is not kept.
	 */
	public void setData(List<EvaluationModel.ImgBean> data) {
		if (list==null){
			list = new ArrayList<>();
		}
		list = new ArrayList<>();
		list.addAll(data);
		notifyDataSetChanged();
	}

	public void addData(List<EvaluationModel.ImgBean> data) {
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
	 * Rebinds only a visible row; for example, first 3 and position 5 rebind child 2, and a
	 * position off screen does nothing.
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
