/*
 * Shows one system message passed in as the Intent extra "data": its title and formatted time go
 * into text views, and its HTML body goes into a WebView. Long-pressing an image in the WebView
 * offers to save it. Confirming downloads the image on a worker thread (url2bitmap), writes it as
 * a JPEG under an external-storage folder (save2Album), then notifies the media scanner on the UI
 * thread (onSaveSuccess); the imagePath field carries the URL between these steps. A nonzero
 * "by_id" extra hides the WebView and makes selectById1 post a batched "user/finduserinfo"
 * request. Its result fills a user-details dialog whose agree and refuse buttons call
 * agreeOrrefuse and then close the activity.
 */
package com.lordefen.tx.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.R;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.ByIdDtailsBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.SystemMessageBean;
import com.lordefen.tx.utils.DateUtils;
import com.lordefen.tx.utils.HtmlUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：系统消息详情
 */
public class SystemWebActivity extends BaseActivity {
    private RelativeLayout rlFinish;
    private WebView webView;
    private TextView tvTitle, tvTime;
    /**
     * Message bean read from the Intent in onCreate. Besides filling the header, it supplies
     * getN_id() to the dialog's agree and refuse buttons.
     */
    private SystemMessageBean.DataListBean data;
    /**
     * URL of the long-pressed image. It is written on the UI thread when the save is confirmed,
     * then read on the worker thread to download the image and to derive the saved file name.
     */
    private String imagePath;
    /**
     * Value of the "by_id" extra, 0 when absent. Any nonzero value switches the screen into
     * user-lookup mode and is sent back by the agree and refuse buttons.
     */
    private Integer by_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemweb);
        // initView runs before data is read. It reads by_id and may already start the lookup
        // request.
        initView();
        // The following lines call getters on this bean, so the "data" extra must be present and
        // must be a SystemMessageBean.DataListBean.
        data = (SystemMessageBean.DataListBean) getIntent().getSerializableExtra("data");
        tvTitle.setText(data.getN_title());//标题
        tvTime.setText(DateUtils.getDataToHour(data.getN_ctime()));//时间
        // The raw n_info body goes through HtmlUtils.setHtml, and the resulting string is what the
        // WebView renders.
        String html = HtmlUtils.setHtml(data.getN_info());

        LogUtils.e(html);
        // With a null base URL the string is loaded as inline UTF-8 HTML, so relative resource
        // paths in it have no server to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes the element under the last touch. Only IMAGE_TYPE and
                // SRC_IMAGE_ANCHOR_TYPE open the save dialog. Returning true consumes the long
                // press; returning false leaves it to the WebView's default handling.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(SystemWebActivity.this);
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For the two image hit types, getExtra() holds the image URL. It is
                            // stored in the field so save2Album can take the file name from it.
                            imagePath = hitTestResult.getExtra();

                            // The download opens a network connection, which Android forbids on
                            // the main thread, so it runs on a new thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    url2bitmap(imagePath);
                                }
                            }).start();

                        }
                    });
                    // The negative button does nothing beyond the dialog closing itself.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    return true;
                }
                return false;
            }
        });

        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initView() {
        rlFinish = (RelativeLayout) findViewById(R.id.rl_finish);
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webView);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        // getIntExtra falls back to 0, so 0 means there is no user to look up.
        by_id = getIntent().getIntExtra("by_id", 0);
        if (by_id != 0) {
            webView.setVisibility(View.GONE);
            selectById1(by_id);
        } else {
            webView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Runs on the worker thread. getContentLength sizes the read buffer: a length of 20480 gives a
     * 20480-byte buffer, while -1 (unknown) selects the default size. When decodeStream returns
     * null because the data is not an image, nothing is saved and no message appears. The cast to
     * HttpURLConnection means a non-HTTP URL throws, and that exception is caught like any other
     * failure.
     */
    public void url2bitmap(String imageUrl) {
        URL url;
        try {
            url = new URL(imageUrl);
            URLConnection connection = url.openConnection();
            // 得到图片大小信息
            int length = ((HttpURLConnection) connection).getContentLength();
            connection.connect();
            // 得到图片内容
            InputStream inputStream = connection.getInputStream();
            // 大小未知时使用默认缓冲区
            BufferedInputStream inputStream1 = length > 0
                    ? new BufferedInputStream(inputStream, length)
                    : new BufferedInputStream(inputStream);
            // 转成 bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream1);
            inputStream1.close();
            inputStream.close();
            // 保存到相册
            if (bitmap != null) {
                save2Album(bitmap);
            }
        } catch (Exception e) {
            // Toasts must be shown on the main thread, so the failure message is posted there from
            // the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * The file name is the last '/'-separated segment of imagePath; for a URL ending in
     * "/img/p1.jpg" it is "p1.jpg". The bitmap is always written as JPEG at quality 100, whatever
     * the extension. An existing file with the same name is overwritten. mkdir creates only the
     * final folder.
     */
    private void save2Album(Bitmap bitmap) {
        File fileDir = new File(Environment.getExternalStorageDirectory(), "khkx");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        String[] divisionString = imagePath.split("/");
        String fileName = divisionString[divisionString.length - 1];//截取图片名字
        File file = new File(fileDir, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // The finally block closes the stream even when compress or flush throws.
            // onSaveSuccess is reached only when no IOException occurred.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            onSaveSuccess(file);//保存成功
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 保存成功
     *
     * @param file 保存的文件
     */
    private void onSaveSuccess(final File file) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scan broadcast asks the media scanner to index the new file so galleries can
                // list it. It runs on the UI thread together with the success toast.
                SystemWebActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
                ToastUtil.showToast("保存成功");
            }
        });
    }


    /**
     * A one-element list of ApiName is serialised to a JSON array. That array is URL-encoded,
     * RC4-encrypted and posted together with a sign value. The response carries one callback per
     * requested API, so the loop below picks the entry whose apiname matches.
     */
    private void selectById1(Integer by_id) {
        List<ApiName> list = new ArrayList<>();
        Map<String, Object> param1 = new HashMap<>();
        param1.put("by_id", by_id);
        ApiName api_1 = new ApiName("user/finduserinfo", param1);

        list.add(api_1);
        String param = JSON.toJSON(list).toString();
        LogUtils.e(param);

        OkGo.<BaseBean>post("https://service.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(param)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        BaseBean body = response.body();

                        // Two checks must pass before the user data is parsed: requestCode on the
                        // overall envelope, then callBackCode on the per-API result. If either
                        // fails, no dialog opens.
                        if (requestCode(body)) {
                            List<CallBackBean> callBackList = getCallBack(body.getData());
                            for (CallBackBean callBackBean : callBackList) {
                                String apiName = callBackBean.getApiname();

                                if (apiName.equals("user/finduserinfo")) {
                                    CallBackBean.ResultBean result = callBackBean.getResult();
                                    if (callBackCode(result)) {
                                        // The result's data string is parsed into a ByIdDtailsBean
                                        // and passed straight to the dialog.
                                        byIdDtailsBean = JSON.parseObject(result.getData(),
                                                ByIdDtailsBean.class);
                                        LogUtils.e(byIdDtailsBean);
                                        dtailsDialog1(byIdDtailsBean);//二次弹窗
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // On a transport or server error only a generic error toast is shown, and
                        // the screen keeps its hidden WebView.
                        ToastUtil.showError();

                        LogUtils.e(response.message());
                    }
                });

    }

    /**
     * The dialog is sized from the static HomePageActivity.width1 and height1: 75% of the width
     * and 60% of the height. For 1080×1920 that gives 810×1152; if those statics are still 0, the
     * window gets zero size.
     */
    private void dtailsDialog1(final ByIdDtailsBean byIdDtailsBean) {
        View view = getLayoutInflater().inflate(R.layout.addfriends_dialog, null);
        final Dialog prompt = new Dialog(this, R.style.commonDialog);
        prompt.setContentView(view);
        // Only touches outside the dialog are blocked; the back key can still cancel it.
        prompt.setCanceledOnTouchOutside(false);
        Window window = prompt.getWindow();
        //设置弹出窗口样式
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (HomePageActivity.width1 * 0.75);
        lp.height = (int) (HomePageActivity.height1 * 0.6);
        // A dim amount of 0 leaves the activity behind the dialog undimmed.
        lp.dimAmount = 0.0f;// 完全透明
        window.setAttributes(lp);
        //controls
        CircleImageView ivHead = (CircleImageView) view.findViewById(R.id.iv_head);//头像
        // An empty avatar URL skips the Glide load, so the layout's default image stays.
        if (!(byIdDtailsBean.getU_headimg().equals("")))
            Glide.with(this).load(byIdDtailsBean.getU_headimg()).into(ivHead);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SystemWebActivity.this, PVHeadActivity.class);
                intent.putExtra("head", byIdDtailsBean.getU_headimg());
                intent.putExtra("name", byIdDtailsBean.getU_name());
                // u_number is turned into a String before being put in the extra.
                intent.putExtra("id", byIdDtailsBean.getU_number() + "");
                startActivity(intent);
            }
        });
        TextView tvAxin = (TextView) view.findViewById(R.id.tv_axin);//爱心
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);//名字
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);//id号
        TextView tvSuccessOrderNum = (TextView) view.findViewById(R.id.tv_success_order_num);//成功单
        TextView tvCancelOrderNum = (TextView) view.findViewById(R.id.tv_cancel_order_num);//取消单
        TextView tvComprehensiveScore = (TextView) view.findViewById(R.id.tv_comprehensive_score);//综合评分
        TextView tvSf = (TextView) view.findViewById(R.id.tv_sf);//师傅
        TextView tvQy = (TextView) view.findViewById(R.id.tv_qy);//员工
        TextView tvTd = (TextView) view.findViewById(R.id.tv_td);//团队会员
        TextView tvYh = (TextView) view.findViewById(R.id.tv_yh);//用户   is_worker=0，显示 用户
        ImageView imCard = (ImageView) view.findViewById(R.id.im_card);//会员卡
        RatingBar rbQuality = (RatingBar) view.findViewById(R.id.rb_quality);//评分
        Button btAgree = (Button) view.findViewById(R.id.bt_agree);//同意
        Button btRefuse = (Button) view.findViewById(R.id.bt_refuse);//拒绝
        LinearLayout llScore = (LinearLayout) view.findViewById(R.id.ll_score);
        LinearLayout llSendOrderNum = (LinearLayout) view.findViewById(R.id.ll_send_order_num);
        LinearLayout llSuccessOrderNum = (LinearLayout) view.findViewById(R.id.ll_success_order_num);
        TextView tvSendOrderNum = (TextView) view.findViewById(R.id.tv_send_order_num);

        tvAxin.setText(byIdDtailsBean.getLove_score() + "");
        tvName.setText(byIdDtailsBean.getU_name());
        tvNumber.setText("ID: " + byIdDtailsBean.getU_number());
        tvCancelOrderNum.setText(byIdDtailsBean.getCancel_order_num() + "");

        // Agree sends status 1 and refuse sends status 2, each with by_id and the message's n_id.
        // The dialog is dismissed and the activity finished right after agreeOrrefuse is called.
        btAgree.setOnClickListener(new View.OnClickListener() {//同意申请
            @Override
            public void onClick(View v) {
                agreeOrrefuse(by_id, 1, data.getN_id());
                prompt.dismiss();
                finish();
            }
        });
        btRefuse.setOnClickListener(new View.OnClickListener() {//拒绝申请
            @Override
            public void onClick(View v) {
                agreeOrrefuse(by_id, 2, data.getN_id());
                prompt.dismiss();
                finish();
            }
        });

        // An is_worker of 0 gives the plain-user layout: send-order count shown, card and score
        // hidden. Any other value gives the worker layout: card, score, success count, and a
        // rating taken from comprehensive_score.
        if (byIdDtailsBean.getIs_worker() == 0) {//用户 int
            llSendOrderNum.setVisibility(View.VISIBLE);
            imCard.setVisibility(View.GONE);
            llScore.setVisibility(View.GONE);
            tvYh.setVisibility(View.VISIBLE);
            tvSendOrderNum.setText(byIdDtailsBean.getSend_order_num() + "");
        } else {
            imCard.setVisibility(View.VISIBLE);
            llScore.setVisibility(View.VISIBLE);
            tvSf.setVisibility(View.VISIBLE);
            llSuccessOrderNum.setVisibility(View.VISIBLE);
            tvSuccessOrderNum.setText(byIdDtailsBean.getSuccess_order_num() + "");
            tvComprehensiveScore.setText(byIdDtailsBean.getComprehensive_score() + "");
            rbQuality.setRating(byIdDtailsBean.getComprehensive_score());
            // u_card values 1, 2 and 3 select the gold, silver and bronze images. Any other value
            // leaves the card view's background as the layout defines it.
            switch (byIdDtailsBean.getU_card()) {
                case 1://金牌
                    imCard.setBackgroundResource(R.mipmap.wjinpai);
                    break;
                case 2://银牌
                    imCard.setBackgroundResource(R.mipmap.wyin);
                    break;
                case 3://铜牌
                    imCard.setBackgroundResource(R.mipmap.wtong);
                    break;
            }
        }
        prompt.show();
    }


}
