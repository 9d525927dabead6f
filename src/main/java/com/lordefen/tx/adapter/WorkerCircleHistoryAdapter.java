/*
 * Backs a grid of a user's posts. Each tile shows a cover, a view count and a video badge, and a
 * video that is still uploading also gets an overlay with a running progress animation. A tapped
 * post goes to the supplied Handler as a JSON message. The refresh methods mark videos as uploaded
 * by setting their state to 1, then redraw only the affected tile through the notifyDataSetChanged
 * overloads. setData, addData and cleanData swap or extend the list and redraw the whole grid.
 */
package com.lordefen.tx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lordefen.tx.R;
import com.lordefen.tx.bean.WorkmatesCircleBean;
import com.lordefen.tx.custom.MyGridView;
import com.lordefen.tx.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkerCircleHistoryAdapter extends BaseAdapter {

	/**
	 * Each adapter instance keeps its own list, which its constructor or setData call replaces.
	 */
	private List<WorkmatesCircleBean.DataListBean> list;
	private Context mContext;
	private Handler handler;
	private Activity activity;

	public WorkerCircleHistoryAdapter(Context mContext, Activity activity, Handler handler, List<WorkmatesCircleBean.DataListBean> list) {
		this.list = list;
		this.mContext = mContext;
		this.handler = handler;
		this.activity=activity;
	}

	public List<WorkmatesCircleBean.DataListBean> getDataList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem, getView and the other list readers have no
		// such check and expect a list to be present.
		return list != null ? list.size() : 0;
	}

	public void setItem(WorkmatesCircleBean.DataListBean m) {
		// Appends without notifying, so the grid only shows the new item after a later
		// notifyDataSetChanged call.
		this.list.add(m);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshItemFromPosition(final MyGridView listView, final int position) {
		// State 1 is what getView and the click handler treat as an uploaded video.
		list.get(position).setFc_video_state(1);
		notifyDataSetChanged(listView, position);
	}

	public void refreshItemFromId(final MyGridView listView, final int fc_id) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// There is no break here, so every entry with a matching id is updated and
				// redrawn.
				if (list.get(i).getFc_id() == fc_id) {
					list.get(i).setFc_video_state(1);
					notifyDataSetChanged(listView, i);
				}
			}
		}
	}

	public void refreshAllItem(final MyGridView listView, final List<String> fc_ids) {
		if (list != null) {
			for (int j = 0; j < fc_ids.size(); j++) {
				// Each id is text that must parse as an int, otherwise NumberFormatException stops
				// the loop midway. The break stops the inner loop at the first match, so a
				// duplicate id further down keeps its old state.
				int fc_id = Integer.parseInt(fc_ids.get(j));
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getFc_id() == fc_id) {
						list.get(i).setFc_video_state(1);
						notifyDataSetChanged(listView, i);
						break;
					}
				}
			}
		}
	}

	private String getTxt(String name) {
		// Returns the text after the last dot, so "clip.mp4" gives "mp4". With no dot, lastIndexOf
		// gives -1 and the whole name comes back.
		int lastNamePoint = name.lastIndexOf(".");
		String extName = name.substring(lastNamePoint + 1);

		return extName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoledr holedr = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_worker_circle_history, null);//找到自定义中的组件
			holedr = new ViewHoledr();
			holedr.cover_imageview = (ImageView) convertView.findViewById(R.id.cover_imageview);
			holedr.isvideo_imageview = (ImageView) convertView.findViewById(R.id.isvideo_imageview);
			holedr.views_textview = (TextView) convertView.findViewById(R.id.views_textview);
			holedr.iv_video_black = (ImageView) convertView.findViewById(R.id.iv_video_black);
			holedr.tv_uploadtxt = (TextView) convertView.findViewById(R.id.tv_uploadtxt);
			holedr.iv_jindu = (ImageView) convertView.findViewById(R.id.iv_jindu);
			convertView.setTag(holedr);
		} else {
			holedr = (ViewHoledr) convertView.getTag();
		}

		final WorkmatesCircleBean.DataListBean item = list.get(position);

		RequestOptions options = new RequestOptions()
				.error(R.mipmap.loading_img)
				.placeholder(R.drawable.loading_anim)
				.diskCacheStrategy(DiskCacheStrategy.NONE);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Tiles are a third of the screen width and 1.5 times as tall. A 1080 px wide screen gives
		// 360 px, and so a cover height of 540 px; a width of -1 is MATCH_PARENT.
		int gridViewWidth = screenWidth / 3;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holedr.cover_imageview.getLayoutParams();
		layoutParams.width = -1;
		layoutParams.height = (int) (gridViewWidth * 1.5);//设置当前控件布局的高度
		holedr.cover_imageview.setLayoutParams(layoutParams);//将设置
		holedr.cover_imageview.setAdjustViewBounds(true);
		holedr.cover_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The overlay views are hidden first because a recycled tile may still show another post's
		// upload state.
		holedr.iv_video_black.setVisibility(View.GONE);
		holedr.tv_uploadtxt.setVisibility(View.GONE);
		holedr.iv_jindu.setVisibility(View.GONE);
		switch (item.getType()) {
			case 2:
				// Type 2 is a video, and its cover is loaded from the video URL with a frame query
				// appended. State 0 means it is still uploading, which shows the overlay and
				// starts the frame animation set as the background of iv_jindu.
				Glide.with(mContext).load(item.getFc_video() + "?vframe/jpg/offset/0")
						.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
						.placeholder(R.mipmap.loading_img_angle)
						.into(holedr.cover_imageview);
				//视频的上传状态
				if (item.getFc_video_state() == 0) {
					holedr.iv_video_black.setVisibility(View.VISIBLE);
					holedr.tv_uploadtxt.setVisibility(View.VISIBLE);
					holedr.iv_jindu.setVisibility(View.VISIBLE);
					AnimationDrawable animationDrawable = (AnimationDrawable) holedr.iv_jindu.getBackground();
					animationDrawable.start();
				}
				break;
			default:
				// A value that starts with "{" and splits into exactly four comma parts is parsed
				// as a JSON object whose "img" field is the cover URL. Any other value is loaded
				// as a URL itself.
				if (item.getFc_imgs().split(",").length == 4 && item.getFc_imgs().startsWith("{")) {
					JSONObject lm_live = JSONObject.parseObject(item.getFc_imgs());
					String img = lm_live.get("img").toString();

					Glide.with(mContext).load(img)
							.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
							.placeholder(R.mipmap.loading_img_angle)
							.into(holedr.cover_imageview);
				} else
					Glide.with(mContext).load(item.getFc_imgs())
							.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
							.placeholder(R.mipmap.loading_img)
							.into(holedr.cover_imageview);
				break;
		}

		holedr.views_textview.setText("" + item.getFc_number());

		if (item.getType() == 2) {
			holedr.isvideo_imageview.setVisibility(View.VISIBLE);
		} else {
			holedr.isvideo_imageview.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The post is read from list when tapped, so the list current at that moment is
				// used. A video is forwarded only once its state is 1, otherwise a wait toast
				// shows. Other posts always go to the handler as what 0 with a Gson JSON string.
				if (list.get(position).getType() == 2) {
					if (list.get(position).getFc_video_state() == 1) {
						Message message = new Message();
						message.what = 0;
						message.obj = new Gson().toJson(list.get(position));
						handler.sendMessage(message);
					} else {
						ToastUtil.showToast("上传中请稍等");
					}
				} else {
					Message message = new Message();
					message.what = 0;
					message.obj = new Gson().toJson(list.get(position));
					handler.sendMessage(message);
				}
			}
		});

		return convertView;
	}

	public WorkmatesCircleBean.DataListBean getData(int position) {
		return list.get(position);
	}


	public void setData(List<WorkmatesCircleBean.DataListBean> liveBean) {
		if (list == null) {
			list = new ArrayList<WorkmatesCircleBean.DataListBean>();
		}
		// A fresh copy is made every time, so later changes to the caller's list don't alter the
		// rows, though the post objects themselves are shared.
		list = new ArrayList<WorkmatesCircleBean.DataListBean>();
		this.list.addAll(liveBean);
		this.notifyDataSetChanged();
	}

	public void addData(List<WorkmatesCircleBean.DataListBean> liveBean) {
		if (list == null) {
			list = new ArrayList<WorkmatesCircleBean.DataListBean>();
		}
		// Appends in place, so when the list came from the constructor this also grows the
		// caller's list object.
		this.list.addAll(liveBean);
		this.notifyDataSetChanged();
	}

	public void cleanData() {
		list = new ArrayList<WorkmatesCircleBean.DataListBean>();
		this.notifyDataSetChanged();
	}

	static class ViewHoledr {
		public ImageView cover_imageview, isvideo_imageview, iv_video_black, iv_jindu;
		public TextView views_textview, tv_uploadtxt;
	}
	/**
	 * 手动刷新listview item
	 *
	 * @param item ListView的视图
	 */
	public void notifyDataSetChanged(ListView item, int position) {

		// 第一个可见的位置
		int firstVisiblePosition = item.getFirstVisiblePosition();
		// 最后一个可见的位置
		int lastVisiblePosition = item.getLastVisiblePosition();

		// 在看见范围内才更新，不可见的滑动后自动会调用getView方法更新

		if (position >= firstVisiblePosition && position <= lastVisiblePosition) {

			// 获取指定位置view对象

			View view = item.getChildAt(position - firstVisiblePosition);

			// Passing the on-screen child as convertView makes getView rebind that view in place
			// through its tagged holder. For example, with first visible 6 and position 8, child 2
			// is rebound.
			this.getView(position, view, item);

		}

	}

	/**
	 * 手动刷新gridview item
	 *
	 * @param item GridView的视图
	 */
	public void notifyDataSetChanged(MyGridView item, int position) {

		// 第一个可见的位置
		int firstVisiblePosition = item.getFirstVisiblePosition();
		// 最后一个可见的位置
		int lastVisiblePosition = item.getLastVisiblePosition();

		// 在看见范围内才更新，不可见的滑动后自动会调用getView方法更新

		if (position >= firstVisiblePosition && position <= lastVisiblePosition) {

			// 获取指定位置view对象

			View view = item.getChildAt(position - firstVisiblePosition);

			// The refresh methods pass a MyGridView, so they resolve to this overload and get the
			// same in-place rebind.
			this.getView(position, view, item);
		}
	}

}
