/*
 * Fetches the splash-screen descriptor from the server in the background and keeps its image and a
 * serialized SplashData record under the external cache "splash" directory.
 * startDownLoadSplashImage queues an intent, onHandleIntent sends one batched POST, and the
 * response callback compares the server image with the stored record to choose between
 * downloading, rewriting the record's type and url, or deleting the record. In the download cases
 * the record is written only after the download callback reports one file.
 */
package com.lordefen.tx.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.bean.ApiName;
import com.lordefen.tx.bean.BaseBean;
import com.lordefen.tx.bean.CallBackBean;
import com.lordefen.tx.bean.SplashData;
import com.lordefen.tx.utils.DownLoadUtils;
import com.lordefen.tx.utils.RC4Utils;
import com.lordefen.tx.utils.RSAUtils;
import com.lordefen.tx.utils.SerializableUtils;
import com.lordefen.tx.utils.ToolUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splash页图片更新服务
 */

public class SplashDownLoadService extends IntentService {

    public SplashDownLoadService() {
        super("SplashDownLoadService");
    }

    /**
     * The type string is stored as an extra under the API name key; IntentService handles queued
     * intents one at a time on its worker thread.
     */
    public static void startDownLoadSplashImage(Context context, String type) {
        Intent intent = new Intent(context, SplashDownLoadService.class);
        intent.putExtra("index/getScreenImgs", type);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent results in no request.
        if (intent != null) {
            intent.getStringExtra("index/getScreenImgs");
            loadSplashNetDate();
        }

    }

    private void loadSplashNetDate() {
        String param = "";

        // The request body is a list of API name and parameter pairs, here just one with an empty
        // parameter; its JSON goes through RSAUtils.toURLEncoded and then
        // RC4Utils.encry_RC4_string, and is sent beside a "sign" value.
        List<ApiName> apis = new ArrayList<>();
        ApiName api = new ApiName("index/getScreenImgs", param);
        apis.add(api);
        String sFinal = JSON.toJSON(apis).toString();

        OkGo.<String>post("https://api.example/Bus/distribute")
                .params("sign", ToolUtil.getSign(this))
                .params("param", RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(sFinal)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only an outer code of 200 proceeds; its data string is parsed as a JSON
                        // array of CallBackBean entries, each matched by apiname.
                        BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            String data = baseBean.getData();
                            List<CallBackBean> callBacks = JSON.parseArray(data, CallBackBean.class);
                            for (CallBackBean callBack : callBacks) {
                                String apiname = callBack.getApiname();

                                if (apiname.equals("index/getScreenImgs")) {
                                    // 需要的数据类型

                                    CallBackBean.ResultBean result = callBack.getResult();
                                    // Each entry carries its own inner result code; only 200 is
                                    // handled, and its data is parsed into SplashData.
                                    if (result.getCode() == 200) {
                                        String data1 = result.getData();
                                        SplashData splashData = JSON.parseObject(data1, SplashData.class);
                                        SplashData localSplash = getLocalSplash();
                                        // A missing local record, or one whose image name or file
                                        // no longer matches, leads to a download; otherwise the
                                        // image is kept and only type and url are copied into the
                                        // stored record.
                                        if (splashData != null) {
                                            if (localSplash == null) {
                                                startDownLoadSplash(splashData, getExternalCacheDir() + "/splash", splashData.getImg());
                                            } else if (isNeedDownLoad(localSplash.getName(), localSplash.getImg(), splashData.getImg())) {
                                                startDownLoadSplash(splashData, getExternalCacheDir() + "/splash", splashData.getImg());
                                            } else if (!isNeedDownLoad(localSplash.getName(), localSplash.getImg(), splashData.getImg())) {
                                                SplashData localSplash1 = getLocalSplash();
                                                if (localSplash1 != null) {
                                                    localSplash1.setType(splashData.getType());
                                                    localSplash1.setUrl(splashData.getUrl());
                                                    SerializableUtils.writeObject(localSplash1, getExternalCacheDir() + "/splash" + "/splashimg");
                                                }

                                            }
                                        } else {
                                            // With no server splash but an existing record, only
                                            // the "splashimg" record file is deleted; the
                                            // downloaded image stays in the directory.
                                            if (localSplash != null){
                                                try {
                                                    File serializableFile = SerializableUtils.getSerializableFile(getExternalCacheDir() + "/splash",
                                                            "splashimg");
                                                    if (serializableFile.exists()){
                                                        serializableFile.delete();
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // No retry is made, so the stored splash stays as it was until the service
                        // runs again.
                        super.onError(response);
                    }
                });

    }

    /**
     * 开始下载图片
     */
    private void startDownLoadSplash(final SplashData splashData, String savePath, String dataPicPath) {
        // The record is saved only when exactly one file name comes back; otherwise the old record
        // stays and the next run compares against it again.
        DownLoadUtils.downLoad(savePath, new DownLoadUtils.DownLoadInterFace() {
            @Override
            public void afterDownLoad(ArrayList<String> fullNameList) {
                if (fullNameList.size() == 1) {
                    SerializableUtils.writeObject(splashData, getExternalCacheDir() + "/splash" + "/splashimg");
                }
            }
        }, dataPicPath);
    }

    /**
     * 判断应用内的本地图片与更新的图片是否相同
     */
    private boolean isNeedDownLoad(String localPicName, String localPicPath, String netPicPath) {
        // True when the stored path is empty, the stored file is missing, or the base names
        // differ: "img/a1.png" against "img/a2.png" gives "a1" and "a2", so download; "img/a1.png"
        // against "new/a1.jpg" both give "a1", so none.
        if (TextUtils.isEmpty(localPicPath)) {
            return true;
        }
        File externalCacheDir = getExternalCacheDir();
        File parent = new File(externalCacheDir + "/splash");
        File file = new File(parent, localPicName);
        if (!file.exists()) {
            return true;
        }

        return getImageName(localPicPath).hashCode() != getImageName(netPicPath).hashCode();
    }


    /**
     * 截取图片名字
     */
    private String getImageName(String imgPath) {
        // Keeps the text after the last "/" and before the first ".", so "img/banner.v2.jpg"
        // yields "banner"; null or empty gives "".
        if (TextUtils.isEmpty(imgPath)) {
            return "";
        }
        String[] split = imgPath.split("/");
        String fullName = split[split.length - 1];
        String[] split1 = fullName.split("\\.");
        String name = split1[0];
        return name;
    }

    /*
    获取本地启动页信息类
     */
    public SplashData getLocalSplash() {
        // An IOException is swallowed and null returned, which the caller treats as no local
        // splash.
        SplashData data = null;
        try {
            data = (SplashData) SerializableUtils.readObject(SerializableUtils.getSerializableFile(
                    getExternalCacheDir() + "/splash", "splashimg"));
        } catch (IOException e) {
        }
        return data;
    }


}
