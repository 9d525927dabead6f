// Stand-in for Qiniu's ResponseInfo (com.qiniu.android.http; the served 7.5.2 lacks LogUtil and drags okhttp 4):
// the outcome of one upload, from the HTTP answer.
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
