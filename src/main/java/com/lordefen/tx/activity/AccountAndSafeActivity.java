/*
 * Shows the account and security menu, where each row opens a settings screen and the current
 * user's mobile number is shown masked. View lookup and listener wiring happen once in onCreate.
 * The phone text is rebuilt in every onResume, so a number changed on the change-phone screen
 * shows on return. The shop row is visible only when the launching intent carries a non-zero
 * shop_id, and that id is passed on to the shop password screen.
 */
package com.lordefen.tx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;

public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlFinish;
    private TextView tvPhone;
    private RelativeLayout rlPhone;
    private RelativeLayout rlLoginPassword;
    private RelativeLayout rlPaymentPassword;
    private RelativeLayout shop_password_view;
    private RelativeLayout rlBind;
    /**
     * Read from the launching intent; 0, the default when the extra is missing, hides the shop
     * row.
     */
    private int shop_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_safe);
        mContext = this;
        initView();

    }

    private void initView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        rlLoginPassword = (RelativeLayout) findViewById(R.id.rl_Login_password);
        rlPaymentPassword = (RelativeLayout) findViewById(R.id.rl_Payment_password);
        shop_password_view = (RelativeLayout) findViewById(R.id.shop_password_view);
        rlBind = (RelativeLayout) findViewById(R.id.rl_bind);
        rlFinish.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlLoginPassword.setOnClickListener(this);
        rlPaymentPassword.setOnClickListener(this);
        shop_password_view.setOnClickListener(this);
        rlBind.setOnClickListener(this);
        shop_id = getIntent().getIntExtra("shop_id", 0);
        if (shop_id == 0) {
            shop_password_view.setVisibility(View.GONE);
        } else {
            shop_password_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        String phone = APP.getInstance().getUser_2().getU_mobile();
        // Keeps the first three characters and everything from index 7 on, so an 11-digit
        // "12345678901" shows as "123****8901"; a stored number shorter than 7 characters throws
        // here.
        String result = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        tvPhone.setText(result);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_phone:
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.rl_Login_password:
                startActivity(SettingLoginPasswordActivity.class);
                break;
            case R.id.rl_Payment_password:
                startActivity(SettingPaymentPasswordActivity.class);
                break;
            case R.id.shop_password_view:
                // This row is the only one whose target needs extra data, so it builds an explicit
                // intent carrying shop_id instead of using the class-only helper.
                Intent intent = new Intent(mContext, ShopPwdActivity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
                break;
            case R.id.rl_bind:
                startActivity(ThirdBindActivity.class);
                break;
        }
    }
}
