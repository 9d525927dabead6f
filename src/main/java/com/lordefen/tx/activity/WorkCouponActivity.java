/*
 * Shows a coupon screen. onCreate inflates the layout and binds the back area and four image
 * views, then posts message 0 to a Handler that sets the title text and loads four remote images
 * into those views with Glide. Tapping any of the four images opens the same centered dialog,
 * sized from the screen dimensions kept as static fields on HomePageActivity. Tapping the back
 * area finishes the activity.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;

//工单优惠券去使用界面
public class WorkCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. Its messages are handled after onCreate returns, so the fields set in
     * initView are already assigned by then.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled, and onCreate sends it exactly once.
            if (msg.what == 0) {
                tv_title.setText("\u5de5\u52b5");
                Glide.with(WorkCouponActivity.this).load("http://image.example/20210429/608a2c15c496a_64.png").into(im_tyq_100);
                Glide.with(WorkCouponActivity.this).load("http://image.example/20210429/608a2c441d5b6_64.png").into(im_fd_100);
                Glide.with(WorkCouponActivity.this).load("http://image.example/20210429/608a2c3543a72_64.png").into(im_fd_50);
                Glide.with(WorkCouponActivity.this).load("http://image.example/20210429/608a2c264dffc_64.png").into(im_hbq_50);
            }
        }
    };

    private RelativeLayout rl_finish;

    private TextView tv_title;

    private ImageView im_tyq_100, im_fd_100, im_fd_50, im_hbq_50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_coupon);
        initView();
        // This must come after initView, because handleMessage writes to tv_title and the four
        // image fields.
        mHandler.sendEmptyMessage(0);
    }

    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        im_tyq_100 = findViewById(R.id.im_tyq_100);
        im_tyq_100.setOnClickListener(this);
        im_fd_100 = findViewById(R.id.im_fd_100);
        im_fd_100.setOnClickListener(this);
        im_fd_50 = findViewById(R.id.im_fd_50);
        im_fd_50.setOnClickListener(this);
        im_hbq_50 = findViewById(R.id.im_hbq_50);
        im_hbq_50.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four coupon images lead to the same dialog, and the tapped view's id is not passed
        // on, so the dialog content is the same for each image.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.im_tyq_100:
            case R.id.im_fd_100:
            case R.id.im_fd_50:
            case R.id.im_hbq_50:
                workcouponDialog();
                break;
        }
    }

    /**
     * Builds a new dialog from dialog_workcoupon on each call, and touching outside it dismisses
     * it.
     */
    private void workcouponDialog() {
        View view1 = getLayoutInflater().inflate(R.layout.dialog_workcoupon, null);
        Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(view1);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //屏幕居中
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the window from the screen size cached in HomePageActivity. For example, width1
        // 1080 and height1 1920 give 810 by 960 pixels, and the int casts truncate any fraction.
        lp.width = (int) (0.75 * HomePageActivity.width1);
        lp.height = (int) (0.5 * HomePageActivity.height1);
        lp.dimAmount = 0.0f;      //设置阴影透明度
        window.setAttributes(lp);
        CardView cd_bac = view1.findViewById(R.id.cd_bac);
        // An alpha of 248 out of 255 leaves the card background about 97 percent opaque.
        cd_bac.getBackground().setAlpha(248);
        dialog.show();
    }

}
