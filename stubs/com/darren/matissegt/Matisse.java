// Stand-in for the Matisse fork com.darren.matissegt (not served): starts a pick (see SelectionCreator) and reads
// its result. Picked items (content Uris) are copied into the app's cache and handed back as file paths, within
// the limits of the last pick; a photo from the camera comes back as its thumbnail saved as JPEG, a recorded video
// (jumpCapture) as its file with its first frame as the capture image. There is no crop step: no crop result.
package com.darren.matissegt;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    private static final String EXTRA_SELECT = "matisse.select_paths";
    private static final String EXTRA_CAPTURE_IMAGE = "matisse.capture_image";
    private static final String EXTRA_CAPTURE_VIDEO = "matisse.capture_video";
    private static Context sContext;
    private static boolean sVideoCapture;
    private static int sMaxTotal, sMaxImage, sMaxVideo;

    private Matisse() {
    }

    public static SelectionCreator from(Activity activity) {
        return new SelectionCreator(activity);
    }

    static void prepare(Activity activity, boolean videoCapture, int maxTotal, int maxImage, int maxVideo) {
        sContext = activity.getApplicationContext();
        sVideoCapture = videoCapture;
        sMaxTotal = maxTotal;
        sMaxImage = maxImage;
        sMaxVideo = maxVideo;
    }

    public static List<String> obtainSelectPathResult(Intent data) {
        if (data == null || sVideoCapture) return null;
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_SELECT);
        if (paths != null) return paths;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) return null;
        paths = new ArrayList<>();
        int images = 0, videos = 0;
        for (Uri uri : uris) {
            String type = mimeOf(uri);
            boolean video = type != null && type.startsWith("video/");
            // Items past a limit are silently dropped here after the pick, whereas Matisse's own
            // grid stops the user from selecting them in the first place.
            if (paths.size() >= sMaxTotal || (video ? videos >= sMaxVideo : images >= sMaxImage)) continue;
            String path = toFile(uri, type);
            if (path == null) continue;
            paths.add(path);
            if (video) videos++;
            else images++;
        }
        data.putStringArrayListExtra(EXTRA_SELECT, paths);
        return paths;
    }

    public static String obtainCaptureImageResult(Intent data) {
        if (data == null) return null;
        String path = data.getStringExtra(EXTRA_CAPTURE_IMAGE);
        if (path != null) return path;
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap == null && sVideoCapture) {
            String video = obtainCaptureVideoResult(data);
            if (video != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(video);
                    bitmap = retriever.getFrameAtTime(0);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (bitmap == null) return null;
        File file = newFile("jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        path = file.getAbsolutePath();
        data.putExtra(EXTRA_CAPTURE_IMAGE, path);
        return path;
    }

    public static String obtainCaptureVideoResult(Intent data) {
        if (data == null || !sVideoCapture || data.getData() == null) return null;
        String path = data.getStringExtra(EXTRA_CAPTURE_VIDEO);
        if (path == null) {
            path = toFile(data.getData(), mimeOf(data.getData()));
            data.putExtra(EXTRA_CAPTURE_VIDEO, path);
        }
        return path;
    }

    public static String obtainCropResult(Intent data) {
        return null; // the system picker crops nothing
    }

    private static String mimeOf(Uri uri) {
        String type = sContext.getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return type;
    }

    private static File newFile(String extension) {
        File dir = new File(sContext.getCacheDir(), "matisse");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + (extension == null ? "" : "." + extension));
    }

    private static String toFile(Uri uri, String type) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = newFile(MimeTypeMap.getSingleton().getExtensionFromMimeType(type));
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
