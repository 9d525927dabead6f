// Stand-in for OkGo 3.x (not served): upload progress handed to AbsCallback.uploadProgress.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;

    @Override
    public String toString() {
        return "Progress{" + currentSize + "/" + totalSize + "}";
    }
}
