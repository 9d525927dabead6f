/*
 * Runs the withdrawal screen: the user enters an amount, picks one of two payout channels, types a
 * six-digit payment password in a bottom dialog, and the request is sent encrypted to the server.
 * onClick validates the amount and routes to binding, password setup or the password dialog. The
 * dialog's finish listener calls upData, whose response can reopen the dialog through CelDialog.
 * The walletDialog and isDismiss fields are shared with a global layout listener that closes the
 * dialog when the soft keyboard is hidden.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.Dialog.TipsDialog;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.CashBean;
import com.lordefen.tx.bean.EditInputFilter;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lordefen.tx.view.PayPwdEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class CashActivity extends BaseActivity implements View.OnClickListener {

	private EditText etPrice;
	private TextView tvBalance;
	private TextView tvWhole;
	private CheckBox cbVx;
	private RelativeLayout rlVx;
	private CheckBox cbAlipay;
	private RelativeLayout rlAlipay;
	private Button btOk;
	private RelativeLayout rlFinish;
	/**
	 * Password dialog currently shown; it is replaced on each showEditPayPwdDialog call and read
	 * by the keyboard listener.
	 */
	private Dialog walletDialog;
	/**
	 * True while the soft keyboard is judged open; a true-to-false change dismisses walletDialog.
	 */
	private boolean isDismiss = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);
		initView();

		// EditInputFilter restricts what can be typed into the amount field.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new EditInputFilter();
		etPrice.setFilters(filters);

		// Keeps the two channel boxes exclusive: checking one unchecks the other, and unchecking
		// one checks the other. The nested setChecked only fires the other listener when the value
		// actually changes, so the pair settles without looping.
		cbVx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					cbAlipay.setChecked(false);
				} else {
					cbAlipay.setChecked(true);
				}
			}
		});

		cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					cbVx.setChecked(false);
				} else {
					cbVx.setChecked(true);
				}
			}
		});
		final View decorView = getWindow().getDecorView();
		// Detects the soft keyboard by how much of the root view lies below the visible frame. For
		// example, with a 2000 px root and a visible bottom at 1200, 800 px are hidden, which
		// exceeds 500, so the keyboard counts as open.
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int rootInvisibleHeight = decorView.getRootView().getHeight() - rect.bottom;
				if (rootInvisibleHeight > decorView.getRootView().getHeight() / 4) {
					isDismiss = true;
				} else {
					// Dismisses only on the transition from open to closed, so a layout pass with
					// the keyboard already closed leaves the dialog alone.
					if (isDismiss) {
						if (walletDialog != null) {
							walletDialog.dismiss();
						}
					}
					isDismiss = false;
				}
			}
		});

		initData();
	}

	/**
	 * Binds views and click handlers; it must run before onCreate attaches filters and listeners
	 * to these fields.
	 */
	private void initView() {
		rlFinish = findViewById(R.id.rl_finish);
		rlFinish.setOnClickListener(this);
		etPrice = findViewById(R.id.et_price);
		tvBalance = findViewById(R.id.tv_balance);
		tvWhole = findViewById(R.id.tv_whole);
		tvWhole.setOnClickListener(this);
		cbVx = findViewById(R.id.cb_vx);
		cbVx.setOnClickListener(this);
		rlVx = findViewById(R.id.rl_vx);
		rlVx.setOnClickListener(this);
		cbAlipay = findViewById(R.id.cb_Alipay);
		rlAlipay = findViewById(R.id.rl_Alipay);
		rlAlipay.setOnClickListener(this);
		btOk = findViewById(R.id.bt_ok);
		btOk.setOnClickListener(this);
	}

	private void initData() {
		// Balance comes from the cached user held by APP, not from a fresh request.
		tvBalance.setText(APP.getInstance().getUser_2().getU_balance() + "元");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_finish:
				finish();
				break;
			// Tapping the box toggles it before this handler runs, and setting it back to true
			// stops a direct tap from leaving both channels unchecked.
			case R.id.cb_vx:
			case R.id.rl_vx:
				cbVx.setChecked(true);
				break;
			case R.id.rl_Alipay:
				cbAlipay.setChecked(true);
				break;
			case R.id.tv_whole:
				// Fills the field with the full cached balance; the range check below still
				// applies when submitting.
				etPrice.setText(APP.getInstance().getUser_2().getU_balance() + "");
				break;
			case R.id.bt_ok:
				if (etPrice.getText().toString().trim().equals("")) {
					ToastUtil.showToast("请输入金额");
					return;
				}
				try {
					float p = Float.parseFloat(etPrice.getText().toString().trim());
					// Accepts 20 to 5000 inclusive, so "19.5" or "5000.01" hit the range toast.
					// Non-numeric text throws and lands in the catch block.
					if (p >= 20 && p <= 5000 ||
							etPrice.getText().toString().trim().equals("20") ||
							etPrice.getText().toString().trim().equals("5000") ) {
						if (cbAlipay.isChecked()) {
							// When stringIsNull reports the stored value as present, the user is
							// sent to ThirdBindActivity instead of the password dialog.
							if (!stringIsNull(APP.getInstance().getUser_2().getU_alipay_amount())) {
								startActivity(ThirdBindActivity.class);
							} else {
								
								// A payment password must already exist (flag 1) before the dialog
								// is offered; otherwise the user goes to password setup.
								if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
									showEditPayPwdDialog();
								} else {
									ToastUtil.showToast("请设置支付密码");
									startActivity(new Intent(CashActivity.this, SettingPaymentPasswordActivity.class));
								}
								
							}
						} else {
							if (!stringIsNull(APP.getInstance().getUser_2().getU_wechat_openid())) {
								startActivity(ThirdBindActivity.class);
							} else {
								
								if (APP.getInstance().getUser_2().getHas_pay_passwd() == 1) {
									showEditPayPwdDialog();
								} else {
									ToastUtil.showToast("请设置支付密码");
									startActivity(new Intent(CashActivity.this, SettingPaymentPasswordActivity.class));
								}
								
							}
						}
					} else {
						ToastUtil.showToast("提现金额为20-5000元");
					}
				} catch (Exception e) {
					ToastUtil.showToast("提现金额输入是否有误");
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Builds a fresh bottom-anchored dialog each call. isDismiss is reset first so a stale
	 * keyboard state cannot close the new dialog immediately.
	 */
	private void showEditPayPwdDialog() {
		isDismiss = false;
		View contentView = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
		walletDialog = new Dialog(this, R.style.walletFrameWindowStyle);
		walletDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = walletDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		walletDialog.onWindowAttributesChanged(attributes);
		// Outside taps are ignored, so the dialog only closes via the close icon, finished input
		// or the keyboard listener.
		walletDialog.setCanceledOnTouchOutside(false);
		ImageView close_imageview = (ImageView) contentView.findViewById(R.id.close_imageview);
		close_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				walletDialog.dismiss();
			}
		});
		TextView forget_textview = (TextView) contentView.findViewById(R.id.forget_textview);
		forget_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SettingPaymentPasswordActivity.class);
			}
		});

		final PayPwdEditText ppet = (PayPwdEditText) contentView.findViewById(R.id.dialog_ppet);
		// Configures a six-cell password entry; onFinish fires once all six digits are entered.
		ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.lightgray, R.color.rdb_bg, 30);

		ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
			@Override
			public void onFinish(String str) {
				//密码输入完毕调用此处  str为输入的密码
				InputMethodManager imm = (InputMethodManager) CashActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0);
				walletDialog.dismiss();
				// The checked channel at finish time picks the payout method string passed to the
				// server.
				if (cbAlipay.isChecked()) {
					upData("aliPay",str);
				}else{
					upData("wechatPay",str);
				}
			}
		});

		// Focus is requested 100 ms later so the dialog window exists and the keyboard can attach
		// to it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ppet.setFocus();
			}
		}, 100);
		walletDialog.show();
	}
	
	/**
	 * Shown when the server reports a wrong password: retry reopens a new password dialog, and the
	 * other button leads to password reset.
	 */
	private void CelDialog() {
		TipsDialog.newInstance()
				.setMessage("密码错误!")
				.setMessageSize(17)
				.setBtCancle("重新输入")
				.setBtOk("忘记密码")
				.setBtOkOnClickListener(new TipsDialog.OnbtOkClicklistener() {
					@Override
					public void onClick(Dialog dialog) {
						//同意按钮的点击事件  进入修改支付密码的界面
						dialog.dismiss();
						startActivity(new Intent(CashActivity.this, SettingPaymentPasswordActivity.class));
					}
				})
				.setBtCancleClickListener(new TipsDialog.OnBtCancleClicklistener() {
					@Override
					public void onClick(Dialog dialog) {
						showEditPayPwdDialog();
					}
				})
				.show(getSupportFragmentManager());
	}

	/**
	 * Sends one withdrawal call. A flagged user from isErrUser(3) gets a warning and no request.
	 * Otherwise the call is wrapped in an ApiName list, serialized to JSON, URL-encoded,
	 * RC4-encrypted and posted alongside a sign value.
	 */
	private void upData(String fn, String str) {
		if (APP.getInstance().isErrUser(3)) {
			warning(APP.getInstance().getErrUser().getMsg(), APP.getInstance().getErrUser().getErr(), APP.getInstance().getErrUser().getTime());
			return;
		}
		List<ApiName> list = new ArrayList<>();
		// The amount is reread from the field at send time, so it is whatever text the field holds
		// when the password is completed.
		list.add(new ApiName("User/userTransfer", new CashBean(fn, etPrice.getText().toString().trim(), str)));
		String s = JSON.toJSON(list).toString();
		final PostRequest<BaseBean> postRequest = OkGo.<BaseBean>post("https://api.example/Bus/distribute")
				.params("sign", ToolUtil.getSign(this), new boolean[]{})
				.params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(s)), new boolean[]{});
		postRequest.execute(new DialogCallback<BaseBean>(this) {
			@Override
			public void onSuccess(Response<BaseBean> response) {
				BaseBean body = response.body();
				if (requestCode(body)) {
					// The response may carry several API results; only the entry matching this
					// call's name is handled.
					List<CallBackBean> callBack = getCallBack(body.getData());
					for (CallBackBean callBackBean : callBack) {
						if (callBackBean.getApiname().equals("User/userTransfer")) {
							CallBackBean.ResultBean result = callBackBean.getResult();
							// The server message is shown for every code, including success.
							ToastUtil.showLongToast(result.getMsg());
							// Code 200 refreshes the cached user so the balance updates, and code
							// 251 means the password was wrong. Other codes only show the message.
							if (result.getCode() == 200) {
								upDateUser(true);
							} else if (result.getCode() == 251) {
								CelDialog();
							}
						}
					}
				}
			}
			@Override
			public void onError(Response<BaseBean> response) {
				super.onError(response);
				ToastUtil.showError();
			}

		});
	}
}
