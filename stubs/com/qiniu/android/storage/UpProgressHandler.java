// Stand-in for Qiniu's UpProgressHandler (com.qiniu.android.storage, not used from the served SDK): called on the main thread.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
