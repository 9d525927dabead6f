// Stand-in for Qiniu's UpCancellationSignal (com.qiniu.android.storage, not used from the served SDK).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
