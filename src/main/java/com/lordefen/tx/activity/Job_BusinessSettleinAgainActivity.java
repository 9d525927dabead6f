/*
 * Collects a form of six text fields and several pictures, then posts them all in one multipart
 * request. Each picture comes from the PictureSelector gallery, started by showAlbum with a
 * request code; onActivityResult routes the result by that code: 101 sets the logo, 102 appends to
 * a three-column grid of up to three pictures, and 1001–1004 fill four single-picture slots. The
 * slot fields file1–file4, selectList1 and the grid adapter's list are shared state that submit
 * reads when it builds the request. On a reply that passes the result checks, the activity shows
 * the server message and closes.
 */
package com.lordefen.tx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.lordefen.tx.CallBack.DialogCallback;
import com.lordefen.tx.ChenJingET;
import com.lordefen.tx.R;
import com.lordefen.tx.adapter.ImageNineAdapter;
import com.lordefen.tx.base.BaseActivity;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.utils.GlideEngine;
import com.lordefen.tx.utils.InputMethodUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.ToastUtil;
import com.lordefen.tx.utils.ToolUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Job_BusinessSettleinAgainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_qyyyzz, iv_scyyzz, iv_sfzm, iv_sffm;
    private LinearLayout ll_sfzfm, ll_sfz, ll_scyyzz, ll_qyyyzz;
    private TextView tv_qyyyzz, tv_scyyzz, tv_sfz, tv_sfzfm, tv_statu;
    private Button bt_commit;
    private EditText et_q_name, et_q_faren, et_q_tel, et_q_desc, et_fzr_tel, et_fzr_name;
    private RecyclerView recyclerView;
    private RxPermissions rxPermissions;
    private CircleImageView civ_q_logo;
    private RelativeLayout rl_finish;
    private ImageNineAdapter adapter;
    /**
     * file1–file4 hold the compressed files picked for codes 1001–1004 and stay null until a pick;
     * submit attaches only the non-null ones.
     */
    private File file1, file2, file3, file4, file5;
    /**
     * Read by the slot clicks as a fallback image URL, index 0–3 in slot order, when that slot has
     * no local pick.
     */
    private List<String> img;

    /**
     * Starts as an empty list rather than null so that submit's size check works before any logo
     * has been picked.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();

    /**
     * Each list stays null until its slot gets a pick; a non-null list makes the slot preview open
     * the local file instead of the img URL.
     */
    private List<LocalMedia> selectList101, selectList102, selectList103, selectList104, selectList105;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job__business_settlein);
        ChenJingET.assistActivity(this);
        // Must exist before the grid's add button is tapped, since that button requests the camera
        // permission through it.
        rxPermissions = new RxPermissions(this);

        initView();
        // Runs after initView because it needs the recyclerView found there.
        initAdapter();

    }

    private void initView() {
        rl_finish = findViewById(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        civ_q_logo = findViewById(R.id.civ_q_logo);
        civ_q_logo.setOnClickListener(this);
        tv_statu = findViewById(R.id.tv_statu);
        tv_statu.setOnClickListener(this);
        et_q_name = findViewById(R.id.et_q_name);
        et_q_faren = findViewById(R.id.et_q_faren);
        et_q_tel = findViewById(R.id.et_q_tel);
        // Both phone fields take their key handling from InputMethodUtils.listenerNum.
        et_q_tel.setKeyListener(InputMethodUtils.listenerNum);
        et_q_desc = findViewById(R.id.et_q_desc);
        et_fzr_tel = findViewById(R.id.et_fzr_tel);
        et_fzr_tel.setKeyListener(InputMethodUtils.listenerNum);
        et_fzr_name = findViewById(R.id.et_fzr_name);
        bt_commit = findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);

        ll_qyyyzz = findViewById(R.id.ll_qyyyzz);
        ll_qyyyzz.setOnClickListener(this);
        ll_scyyzz = findViewById(R.id.ll_scyyzz);
        ll_scyyzz.setOnClickListener(this);
        ll_sfz = findViewById(R.id.ll_sfz);
        ll_sfz.setOnClickListener(this);
        ll_sfzfm = findViewById(R.id.ll_sfzfm);
        ll_sfzfm.setOnClickListener(this);

        iv_qyyyzz = findViewById(R.id.iv_qyyyzz);
        iv_scyyzz = findViewById(R.id.iv_scyyzz);
        iv_sfzm = findViewById(R.id.iv_sfzm);
        iv_sffm = findViewById(R.id.iv_sffm);

        tv_qyyyzz = findViewById(R.id.tv_qyyyzz);
        tv_qyyyzz.setOnClickListener(this);
        tv_scyyzz = findViewById(R.id.tv_scyyzz);
        tv_scyyzz.setOnClickListener(this);
        tv_sfz = findViewById(R.id.tv_sfz);
        tv_sfz.setOnClickListener(this);
        tv_sfzfm = findViewById(R.id.tv_sfzfm);
        tv_sfzfm.setOnClickListener(this);
    }

    private void initAdapter() {
        // Three columns, matching the cap of three pictures enforced by the footer and the picker
        // limit.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageNineAdapter(this, new ArrayList<>(), true);
        recyclerView.setAdapter(adapter);
        // Turns off the grid's own nested scrolling so it moves with the enclosing page.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnPhotoClickListener(new ImageNineAdapter.onPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                startImageBrowse(adapter.getList(), position);
            }
        });
        // Deleting removes the item, then puts the add footer back if it had been taken away at
        // three pictures, so the user can fill the freed place.
        adapter.setonDeleteClickListener(new ImageNineAdapter.onDeleteClickListener() {
            @Override
            public void onClick(View v, int position) {
                adapter.getList().remove(position);
                if (adapter.getmFooterView() == null) {
                    setFooterView(recyclerView);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The footer holds the add button and sits after the pictures; it is attached once at
        // start and removed again in onActivityResult when the list reaches three.
        setFooterView(recyclerView);
    }


    private void setFooterView(RecyclerView recyclerView) {
        View footer = LayoutInflater.from(this).inflate(R.layout.adapter_image_footer, recyclerView, false);
        ImageView iv_add = footer.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                // The camera permission is needed because showAlbum turns on the
                                // picker's camera button; a refusal only shows a toast and opens
                                // nothing.
                                if (granted) {
                                    //  有权限  进行相应操作
                                    if (adapter.getList().size() >= 3) {
                                        ToastUtil.showToast("最多选择3张图片");
                                    } else {
                                        // The picker limit is what is left of three, e.g. one
                                        // picture already in the grid gives showAlbum(2, 102).
                                        showAlbum(3 - adapter.getList().size(), 102);
                                    }
                                } else {
                                    //说明这次没有请求到权限
                                    ToastUtil.showToast("请求权限失败,相机不可用");
                                }
                            }
                        });
            }
        });
        adapter.setmFooterView(footer);
    }

    /**
     * numm is the most items the user may select and code is the request code that
     * onActivityResult later switches on; at least one item must be picked.
     */
    private void showAlbum(int numm, int code) {
        // compress(true) is what supplies the getCompressPath values that every result branch
        // reads.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .maxSelectNum(numm)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .rotateEnabled(true)// 裁剪是否可旋转图片
                .forResult(code);
    }


    /**
     * Sends the browse screen the item list serialized as a JSON string together with the tapped
     * position.
     */
    @Override
    public void startImageBrowse(List<Object> list, int position) {
        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("list", JSON.toJSONString(list));
        startActivity(intent);
        overridePendingTransition(R.anim.browser_enter_anim, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another result code and leave all state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // Only the first picked item is used; it is shown in the round logo view and
                    // sent as q_logo by submit.
                    selectList1 = new ArrayList<>();
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    Glide.with(this).load(new File(selectList1.get(0).getCompressPath())).into(civ_q_logo);
                    break;
                case 102:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Each picked item becomes a File appended to the adapter's list, which is
                    // also what submit uploads as q_desc_pic[].
                    for (int i = 0; i < selectList.size(); i++) {
                        adapter.getList().add(new File(selectList.get(i).getCompressPath()));
                    }
                    // Once the grid holds three pictures the add footer goes away, e.g. two
                    // already there plus one new pick gives three and removes it.
                    if (adapter.getList().size() >= 3) {
                        adapter.removeFooterView();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 1001:
                    // The four slot branches follow the same pattern: keep the first compressed
                    // pick as the slot's file, then make the slot's image and text views visible,
                    // which switches later slot clicks from picking to previewing.
                    selectList101 = new ArrayList<>();
                    selectList101 = PictureSelector.obtainMultipleResult(data);
                    file1 = new File(selectList101.get(0).getCompressPath());
                    iv_qyyyzz.setVisibility(View.VISIBLE);
                    tv_qyyyzz.setVisibility(View.VISIBLE);
                    break;
                case 1002:
                    selectList102 = new ArrayList<>();
                    selectList102 = PictureSelector.obtainMultipleResult(data);
                    file2 = new File(selectList102.get(0).getCompressPath());
                    iv_scyyzz.setVisibility(View.VISIBLE);
                    tv_scyyzz.setVisibility(View.VISIBLE);
                    break;
                case 1003:
                    selectList103 = new ArrayList<>();
                    selectList103 = PictureSelector.obtainMultipleResult(data);
                    file3 = new File(selectList103.get(0).getCompressPath());
                    iv_sfzm.setVisibility(View.VISIBLE);
                    tv_sfz.setVisibility(View.VISIBLE);
                    break;
                case 1004:
                    selectList104 = new ArrayList<>();
                    selectList104 = PictureSelector.obtainMultipleResult(data);
                    file4 = new File(selectList104.get(0).getCompressPath());
                    iv_sffm.setVisibility(View.VISIBLE);
                    tv_sfzfm.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        List<LocalMedia> selectList;
        // Dispatches on the clicked view's id, so each id registered in initView needs a case here
        // to do anything.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.civ_q_logo:
                showAlbum(1, 101);
                break;
            case R.id.bt_commit:
                submit();
                break;

            case R.id.ll_qyyyzz:
                // While the slot's image view is GONE nothing has been picked yet and the tap
                // opens the picker; once it is shown, the tap opens PhotoViewActivity with the
                // local path, or with img entry 0 when there is no local pick.
                if (iv_qyyyzz.getVisibility()==View.GONE){
                    showAlbum(3, 1001);
                }else {
                    intent=new Intent(this,PhotoViewActivity.class);
                    if (selectList101!=null){
                        intent.putExtra("localImage",selectList101.get(0).getCompressPath());
                    }else {
                        intent.putExtra("urlImage",img.get(0));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_scyyzz:
                if (iv_scyyzz.getVisibility()==View.GONE){
                    showAlbum(3, 1002);
                }else {
                    intent=new Intent(this,PhotoViewActivity.class);
                    if (selectList102!=null){
                        intent.putExtra("localImage",selectList102.get(0).getCompressPath());
                    }else {
                        intent.putExtra("urlImage",img.get(1));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_sfz:
                if (iv_sfzm.getVisibility()==View.GONE){
                    showAlbum(3, 1003);
                }else {
                    intent=new Intent(this,PhotoViewActivity.class);
                    if (selectList103!=null){
                        intent.putExtra("localImage",selectList103.get(0).getCompressPath());
                    }else {
                        intent.putExtra("urlImage",img.get(2));
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_sfzfm:
                if (iv_sffm.getVisibility()==View.GONE){
                    showAlbum(3, 1004);
                }else {
                    intent=new Intent(this,PhotoViewActivity.class);
                    if (selectList104!=null){
                        intent.putExtra("localImage",selectList104.get(0).getCompressPath());
                    }else {
                        intent.putExtra("urlImage",img.get(3));
                    }
                    startActivity(intent);
                }
                break;
            // The text views always reopen the picker, so a new pick replaces the slot's earlier
            // file.
            case R.id.tv_qyyyzz:
                showAlbum(3, 1001);
                break;
            case R.id.tv_scyyzz:
                showAlbum(3, 1002);
                break;
            case R.id.tv_sfz:
                showAlbum(3, 1003);
                break;
            case R.id.tv_sfzfm:
                showAlbum(3, 1004);
                break;
        }
    }


    /**
     * Builds the request from the form's current state; text fields are trimmed and sent even when
     * empty, while each file is added only when one was picked.
     */
    private void submit() {
        PostRequest<BaseBean> request = OkGo.post("https://api.example/Bus/distribute");
        List<ApiName> list = new ArrayList<>();
        Map<String, String> p1 = new HashMap<>();
        p1.put("q_name", et_q_name.getText().toString().trim());
        p1.put("q_faren", et_q_faren.getText().toString().trim());
        p1.put("q_tel", et_q_tel.getText().toString().trim());
        p1.put("q_desc", et_q_desc.getText().toString().trim());
        p1.put("q_tel_fzr", et_fzr_tel.getText().toString().trim());
        p1.put("q_name_fzr", et_fzr_name.getText().toString().trim());
        if (selectList1.size() != 0) {
            request.params("q_logo", new File(selectList1.get(0).getCompressPath()));
        }
        if (file1 != null) {
            request.params("q_zhizhao", file1);
        }
        if (file2 != null) {
            request.params("q_zhizhao_sc", file2);
        }
        if (file3 != null) {
            request.params("q_idcard_zm", file3);
        }
        if (file4 != null) {
            request.params("q_idcard_fm", file4);
        }
        // The text fields go to the server as one ApiName entry, "qiye/save" with the map, inside
        // a list that is then serialized to JSON.
        list.add(new ApiName("qiye/save", p1));
        String jsonString = JSON.toJSON(list).toString();
        LogUtils.e(jsonString);
        // The JSON passes through RSAUtils.toURLEncoded and then RC4Utils.encry_RC4_string before
        // being sent as "param", so the receiver has to undo the two steps in reverse order; the
        // grid files come from adapter.getFile().
        request.params("sign", ToolUtil.getSign(this))
                .addFileParams("q_desc_pic[]", adapter.getFile())
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(jsonString)))
                .execute(new DialogCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        BaseBean baseBean = response.body();
                        // A reply passes only when requestCode accepts the body; after that each
                        // CallBackBean whose result passes callBackCode shows its message and
                        // closes the screen.
                        if (requestCode(baseBean)) {
                            List<CallBackBean> list = getCallBack(baseBean.getData());
                            for (CallBackBean b : list) {
                                CallBackBean.ResultBean result = b.getResult();
                                if (callBackCode(result)) {

                                    ToastUtil.show(Job_BusinessSettleinAgainActivity.this, result.getMsg());
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        // Calls the superclass handler first, then shows a generic error toast and
                        // logs the response message.
                        super.onError(response);
                        ToastUtil.showError();
                        LogUtils.e(response.message());
                    }
                });
    }
}
