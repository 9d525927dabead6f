// Stand-in for the Matisse fork com.darren.matissegt (not served): the options of one pick, started as the
// system picker (ACTION_GET_CONTENT, with the camera offered beside it when capture is on) or straight as the
// camera (jumpCapture). Crop, the "original" toggle and the theme belong to Matisse's own screens, which the
// system picker does not have.
package com.darren.matissegt;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private Set<MimeType> mimeTypes = MimeType.ofAll();
    private CaptureMode captureMode;
    private CaptureMode jumpCapture;
    private int maxTotal = 1, maxImage = 1, maxVideo = 1;

    SelectionCreator(Activity activity) {
        this.activity = activity;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public SelectionCreator capture(boolean enable, CaptureMode mode) {
        captureMode = enable ? mode : null;
        return this;
    }

    public SelectionCreator jumpCapture(CaptureMode mode) {
        jumpCapture = mode;
        return this;
    }

    public SelectionCreator isCrop(boolean crop) {
        return this; // no crop step in the system picker
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        maxTotal = maxImage = maxVideo = maxSelectable;
        return this;
    }

    public SelectionCreator maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        maxImage = maxImageSelectable;
        maxVideo = maxVideoSelectable;
        maxTotal = maxImageSelectable + maxVideoSelectable;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this; // the system picker always hands over the original file
    }

    public SelectionCreator theme(int themeId) {
        return this; // the system picker shows in its own theme
    }

    public void forResult(int requestCode) {
        Matisse.prepare(activity, jumpCapture == CaptureMode.Video, maxTotal, maxImage, maxVideo);
        Intent intent;
        if (jumpCapture != null) {
            intent = new Intent(jumpCapture == CaptureMode.Video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            boolean images = false, videos = false;
            List<String> types = new ArrayList<>();
            for (MimeType type : mimeTypes) {
                types.add(type.mimeTypeName);
                if (type.isVideo()) videos = true;
                else images = true;
            }
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(images && videos ? "*/*" : videos ? "video/*" : "image/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]))
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxTotal > 1);
            if (captureMode != null) {
                List<Intent> cameras = new ArrayList<>();
                if (captureMode != CaptureMode.Video) cameras.add(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
                if (captureMode != CaptureMode.Image) cameras.add(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
                intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, cameras.toArray(new Intent[0]));
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
