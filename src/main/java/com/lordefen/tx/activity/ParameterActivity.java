/*
 * Lets the user edit a list of ParameterModel entries that arrives as a JSON string in the
 * "parameters" extra, and returns the edited list as JSON under the same key. The adapter displays
 * the rows and reports per-row edit and delete actions through handler, while the floating button
 * adds new rows. Each add or edit opens a ParameterDialog whose confirm button passes the dialog's
 * data to the adapter. Only the confirm text in the title bar sets RESULT_OK; the back arrow just
 * finishes.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.lordefen.tx.Dialog.ParameterDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ParameterManageAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.utils.Loger;
import com.lordefen.tx.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* @Title: ParameterActivity.java
* @function: 参数管理
*/

public class ParameterActivity extends BaseActivity implements View.OnClickListener{

	private ImageView title_left_imageview;
	private TextView title_middle_textview;
	private TextView title_right_textview;
	private ListView listView;
	private ParameterManageAdapter parameterAdapter;
	private List<ParameterModel> parameterModels;
	private FloatingActionButton add_floatingactionbutton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_manage);
		// mContext is assigned before the view and data setup, because both use it.
		mContext = this;
		findViewById();
		setListener();
		initData();
	}

	private void findViewById() {
		title_left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
		title_middle_textview = (TextView) findViewById(R.id.title_middle_textview);
		title_right_textview = (TextView) findViewById(R.id.title_right_textview);
		listView = (ListView) findViewById(R.id.listView);
		add_floatingactionbutton = (FloatingActionButton) findViewById(R.id.add_floatingactionbutton);
	}

	private void setListener() {
		title_left_imageview.setOnClickListener(this);
		title_right_textview.setOnClickListener(this);
		add_floatingactionbutton.setOnClickListener(this);
	}


	private void initData() {
		title_middle_textview.setText("参数管理");
		title_right_textview.setText("确定");
		title_middle_textview.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
		title_right_textview.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
		String parameters = getIntent().getStringExtra("parameters");
		// The list starts empty, so a missing or empty extra still gives the adapter a usable
		// list.
		parameterModels = new ArrayList<ParameterModel>();
		if(!StringUtils.isEmpty(parameters)){
			Loger.e("parameters", parameters);
			// gson is inherited from BaseActivity; the TypeToken keeps the element type so each
			// entry becomes a ParameterModel.
			parameterModels = gson.fromJson(parameters, new TypeToken<List<ParameterModel>>(){}.getType());
		}
		// handler is passed to the adapter so it can report row edit and delete actions back here.
		parameterAdapter = new ParameterManageAdapter(mContext, handler, parameterModels);
		listView.setAdapter(parameterAdapter);
	}

	/**
	 * Receives row actions from the adapter. what 3 carries a JSON string with "position" and
	 * "data" for editing; what 4 carries the index of the row to delete as an Integer.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3://编辑参数
					Map<String, Object> map = (Map<String, Object>) gson.fromJson((String)msg.obj, new TypeToken<Map<String, Object>>(){}.getType());
					// position is final so the confirm listener can write the edited entry back to
					// that same row.
					final int position = Integer.parseInt(map.get("position").toString());
					ParameterModel item = (ParameterModel)gson.fromJson(map.get("data").toString(), new TypeToken<ParameterModel>(){}.getType());
					final ParameterDialog parameterDialog = new ParameterDialog(mContext);
					parameterDialog.builder()
							.setTitle("修改商品参数")
							.setData(item)
							.setPositiveButton("确认", new View.OnClickListener() {
								@Override
								public void onClick(View v){
									// The dialog's current data replaces the row only on confirm.
									// Cancel leaves the list unchanged.
									ParameterModel data = parameterDialog.getData();
									parameterAdapter.editData(position, data);
								}
							})
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v){

								}
							})
							.show();
					break;
				case 4://删除参数
					int position2 = (int)msg.obj;
					// Removes the row from the activity's list, then pushes that list back to the
					// adapter.
					parameterModels.remove(position2);
					parameterAdapter.setData(parameterModels);
					break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_imageview:
				finish();
				break;
			case R.id.title_right_textview:
				// The adapter's list is read here so the result includes adds and edits that went
				// through the adapter.
				parameterModels = parameterAdapter.getDataList();
				Intent it = new Intent();
				it.putExtra("parameters", gson.toJson(parameterModels));
				// The caller receives RESULT_OK with the serialized list. Finishing through the
				// back arrow sets no result, which Android reports as RESULT_CANCELED.
				setResult(RESULT_OK, it);
				finish();
				break;
			case R.id.add_floatingactionbutton:
				final ParameterDialog parameterDialog = new ParameterDialog(mContext);
				parameterDialog.builder()
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v){
								ParameterModel data = parameterDialog.getData();
								// The new entry is appended to the adapter's rows only when the
								// dialog is confirmed.
								parameterAdapter.addData(data);
							}
						})
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v){

							}
						})
						.show();

				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
