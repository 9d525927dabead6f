/*
 * Lists evaluations. Each row shows the avatar loaded with Glide, the name passed through
 * StringUtils.getStringFirstAndEnd, the time and the text, plus an image grid backed by a new
 * ImgAdapter on each bind. Bulk changes go through setData (replace with a copy), addData (append)
 * and cleanData (empty), and each calls notifyDataSetChanged. The two notifyDataSetChanged(view,
 * position) overloads instead rebind a single visible row in place.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.EvaluationModel;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends BaseAdapter {

	private Context mContext;
	private List<EvaluationModel> list;
	/**
	 * The holder is kept in a field that each getView call overwrites, so it is valid only during
	 * that call.
	 */
	private ViewHoledr holedr = null;
	/**
	 * Only passed on to each row's ImgAdapter.
	 */
	private Handler handler;

	public EvaluationAdapter(Context context, Handler handler, List<EvaluationModel> data) {
		super();
		this.list = data;
		this.mContext = context;
		this.handler = handler;
	}

	public List<EvaluationModel> getDataList() {
		return list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	
	/**
	 * Appends without notifying, and fails if the list is null.
	 */
	public void setItem(EvaluationModel model) {
		this.list.add(model);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		if(view == null){
			view = View.inflate(mContext, R.layout.item_evaluation, null);
			holedr = new ViewHoledr();
			holedr.logo_imageview = (ImageView) view.findViewById(R.id.logo_imageview);
			holedr.name_textview = (TextView) view.findViewById(R.id.name_textview);
			holedr.time_textview = (TextView) view.findViewById(R.id.time_textview);
			holedr.content_textview = (TextView) view.findViewById(R.id.content_textview);
			holedr.img_gridview = (GridView) view.findViewById(R.id.img_gridview);
			view.setTag(holedr);
		}else{
			holedr = (ViewHoledr) view.getTag();
		}
		EvaluationModel model = list.get(i);
		Glide.with(mContext).load(model.getU_headimg()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holedr.logo_imageview);
		holedr.name_textview.setText(StringUtils.getStringFirstAndEnd(model.getU_name()));
		holedr.time_textview.setText(model.getEvaluation_ctime());
		holedr.content_textview.setText(model.getEvaluation_text());
		// getEvaluation_img() must be non-null; an empty list hides the grid.
		if (model.getEvaluation_img().size() > 0) {
			holedr.img_gridview.setVisibility(View.VISIBLE);
		} else {
			holedr.img_gridview.setVisibility(View.GONE);
		}
		// A new grid adapter is built on every bind, so grid state does not carry over between
		// recycled rows.
		ImgAdapter adapter = new ImgAdapter(mContext, handler, model.getEvaluation_img());
		holedr.img_gridview.setAdapter(adapter);
		return view;
	}

	/**
	 * 更新列表某项
	 * @param listView
	 * @param position
	 */
	public void notifyDataSetChanged(ListView listView, int position) {
		// Rows outside the visible range are skipped. getChildAt is indexed from the first visible
		// row: with the first visible at 5 and position 7, child 2 is used. That child is passed
		// back in as convertView, so it is rebound in place.
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();
		if(position >=firstVisiblePosition  && position<=lastVisiblePosition){
			View view = listView.getChildAt(position - firstVisiblePosition);
			this.getView(position, view, listView);
		}
	}
	/**
	 * Does the same for a MyGridView host.
	 */
	public void notifyDataSetChanged(MyGridView listView, int position) {
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();
		if(position >=firstVisiblePosition  && position<=lastVisiblePosition){
			View view = listView.getChildAt(position - firstVisiblePosition);
			this.getView(position, view, listView);
		}
	}
	public EvaluationModel getData(int pos) {
		return list.get(pos);
	}

	public void setData(List<EvaluationModel> data) {
		if (list == null) {
			list = new ArrayList<EvaluationModel>();
		}
		// Always copies the data into a new list, so the adapter no longer shares the caller's
		// list.
		list = new ArrayList<EvaluationModel>();
		list.addAll(data);
		this.notifyDataSetChanged();
	}
	public void addData(List<EvaluationModel> data) {
		if (list == null) {
			list = new ArrayList<EvaluationModel>();
		}
		// Appends to the current list. That may still be the list passed to the constructor, which
		// is shared with the caller.
		list.addAll(data);
		this.notifyDataSetChanged();
	}

	public void cleanData() {
		// Replaces the list with a new empty one, so the caller's list is left untouched.
		list = new ArrayList<EvaluationModel>();
		this.notifyDataSetChanged();
	}

	
	static class ViewHoledr
	{
		public ImageView logo_imageview;
		public TextView name_textview;
		public TextView time_textview;
		public TextView content_textview;
		public GridView img_gridview;
	}
}
