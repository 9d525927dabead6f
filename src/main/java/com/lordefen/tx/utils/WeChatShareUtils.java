/*
 * Loads a thumbnail on a worker thread, falling back to the launcher icon. It builds a WeChat
 * web-page message with that thumbnail compressed to JPEG and posts the send request back to the
 * main thread for APP.wxApi. toJpeg lowers JPEG quality in steps until the bytes fit under
 * THUMB_MAX_BYTES.
 */
package com.lordefen.tx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.lordefen.tx.APP;
import com.lordefen.tx.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/** Shares a web page to WeChat through APP.wxApi: scene 0 a chat, 1 Moments. */
public class WeChatShareUtils {
    private static final int THUMB_SIZE = 150;
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static void shareUrlToWx(final String url, final String title, final String description, final String thumbUrl, final int scene) {
        // Glide's submit(...).get() blocks until the image is loaded, and Glide does not allow
        // that on the main thread, hence the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = null;
                if (!TextUtils.isEmpty(thumbUrl)) {
                    try {
                        thumb = Glide.with(APP.context).asBitmap().load(thumbUrl).centerCrop().submit(THUMB_SIZE, THUMB_SIZE).get();
                    } catch (Exception e) {
                        Loger.e("WeChatShare", "thumb not loaded: " + e);
                    }
                }
                if (thumb == null) {
                    Bitmap icon = BitmapFactory.decodeResource(APP.context.getResources(), R.mipmap.ic_launcher);
                    // The icon is scaled to the same 150 by 150 size as a loaded thumbnail.
                    thumb = icon == null ? null : Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true);
                }
                WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
                msg.title = title;
                msg.description = description;
                // With neither image available, the message goes without thumbData.
                if (thumb != null) {
                    msg.thumbData = toJpeg(thumb);
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The time-based transaction gives each request its own id.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Only 1 picks Moments; every other value shares to a chat.
                req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // The built request is handed back to the main thread for sending.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        APP.wxApi.sendReq(req);
                    }
                });
            }
        }).start();
    }

    /** JPEG bytes under WeChat's 32 KB thumbnail limit. */
    private static byte[] toJpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Tries quality 90, then 80, and so on down to 20; after the quality-20 attempt the loop
        // ends and those bytes are returned whatever their size.
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_MAX_BYTES && quality > 10);
        return out.toByteArray();
    }
}
