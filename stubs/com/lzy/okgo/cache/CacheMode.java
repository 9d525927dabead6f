// Stand-in for OkGo 3.x (not served): only the cache mode this app uses (no cache is kept).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
