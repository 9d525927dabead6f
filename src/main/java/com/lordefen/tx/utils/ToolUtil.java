package com.lordefen.tx.utils;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.lordefen.tx.APP;
import com.lordefen.tx.bean.UserBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "sign" form field of every request: json {u_id, go, device, timestamp, token} with
 * token = md5(u_id + go + device + timestamp + SIGN_KEY), URL-encoded and RC4'd like "param".
 * u_id is "" before login; go is the side the user acts as ("0" user, "1" worker).
 */
public class ToolUtil {
    private static final String SIGN_KEY = "lordefen.tx.sign";

    public static String getSign(Context context) {
        return getSign(context, SPUtils.get("workerOruser", "0").toString());
    }

    public static String getSign(Context context, String go) {
        UserBean user = APP.getInstance().getUser_2();
        String u_id = user == null || user.getU_id() == null ? "" : user.getU_id();
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            device = "";
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.put("u_id", u_id);
        sign.put("go", go);
        sign.put("device", device);
        sign.put("timestamp", timestamp);
        sign.put("token", md5(u_id + go + device + timestamp + SIGN_KEY));
        return RC4Utils.encry_RC4_string(RSAUtils.toURLEncoded(JSON.toJSONString(sign)));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
