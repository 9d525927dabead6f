/*
 * Supplies category tabs to an indicator widget. Each tab is the inflated item layout used
 * directly as a TextView, set to 80dp wide and showing the category name. Taps are not reported
 * through a listener interface: they go to the Handler given at construction as a Message with
 * what=1 and the tab index in obj.
 */
package com.lordefen.tx.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.ClassifyModel;
import com.lordefen.tx.inter.IndicatorInterface;
import com.lordefen.tx.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassifyTabAdapter extends IndicatorInterface.IndicatorAdapter {

	private Context context;
	private List<ClassifyModel> list = new ArrayList<>();
	private ClassifyModel model;
	private Handler handler;
	public ClassifyTabAdapter(Context context,Handler handler,List<ClassifyModel> datas) {
		super();
		this.context = context;
		this.handler = handler;
		// Copies the entries one by one, so later changes to the caller's list are not seen until
		// notifyDataSetChanged(List) swaps in a list.
		for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i));
		}
	}

	@Override
	public int getCount() {
		// The list becomes null only if notifyDataSetChanged(List) is passed null.
		return list!=null?list.size():0;
	}
	
	public void setItem(ClassifyModel model) {
		
		// Appends without notifying, so the widget shows the new tab only after a refresh.
		this.list.add(model);
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHoledr holedr;
		if(view == null){
			view = View.inflate(context, R.layout.item_classify_banner, null);
			holedr = new ViewHoledr();
			// The layout's root must itself be a TextView, or this cast throws ClassCastException.
			holedr.classify_textview = (TextView) view;
			view.setTag(holedr);
		}else{
			holedr = (ViewHoledr) view.getTag();
		}
		holedr.classify_textview.setWidth(DisplayUtil.dipToPix(context, 80));
		model = list.get(i);

		holedr.classify_textview.setText(model.getCategory_name());
		// The listener is set again on each bind, because a recycled view must report the index it
		// now shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Message msg = new Message();
			msg.what=1;
			msg.obj=i;
			handler.sendMessage(msg);
			}
		});
		return view;
	}

	public void notifyDataSetChanged(List<ClassifyModel> data) {
		// The list is kept by reference, so from here on it is the caller's list.
		this.list = data;
		this.notifyDataSetChanged();
	}
	
	static class ViewHoledr
	{
		private TextView classify_textview;
	}
}
