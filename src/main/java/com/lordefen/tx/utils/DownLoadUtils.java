/*
 * Each call starts a new thread that fetches one URL with a shared OkHttp client and streams the
 * body into a file named after the URL's last path segment. The callback then gets a list holding
 * the saved path, or an empty list when the response failed or reading and writing threw.
 */
package com.lordefen.tx.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file into a folder on a background thread; the callback gets the saved paths (empty on failure). */
public class DownLoadUtils {
    /**
     * One client is shared by every download, so connections and threads are reused across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface DownLoadInterFace {
        void afterDownLoad(ArrayList<String> savePaths);
    }

    public static void downLoad(final String savePath, final DownLoadInterFace downLoadInterFace, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> saved = new ArrayList<>();
                // The name is the text after the last slash, with any query cut off: a URL ending
                // in /voice.amr?t=5 saves as voice.amr.
                String name = url.substring(url.lastIndexOf('/') + 1);
                int q = name.indexOf('?');
                if (q >= 0) {
                    name = name.substring(0, q);
                }
                // The folder must exist before FileOutputStream can create the file in it.
                FileUtil.makeDir(savePath);
                File file = new File(savePath, name);
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx answer or missing body writes no file and leaves the list empty.
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        saved.add(file.getAbsolutePath());
                    }
                } catch (IOException e) {
                    Loger.e("DownLoadUtils", e);
                    // Removes a partly written file so a failed download leaves nothing behind.
                    file.delete();
                }
                // Runs on this worker thread, so a callback that touches views has to post to the
                // main thread.
                downLoadInterFace.afterDownLoad(saved);
            }
        }).start();
    }
}
