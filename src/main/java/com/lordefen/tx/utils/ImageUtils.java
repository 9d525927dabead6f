/*
 * Loads pictures into views with Glide and sets up youth Banner carousels from a list of image
 * URLs. Every banner entry point first calls setUpBanner, which gives a banner its adapter,
 * indicator, loop time and lifecycle observer once and on later calls only replaces its data. The
 * entry points differ in the click listener they set afterwards: open ImageBrowseActivity with the
 * whole list as JSON, open the rule screen of an advert, or show a toast. Saving shows a one-item
 * dialog, downloads the bitmap on a new thread, inserts it into MediaStore and reports the result
 * on the UI thread.
 */
package com.lordefen.tx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lordefen.tx.R;
import com.lordefen.tx.activity.ImageBrowseActivity;
import com.lordefen.tx.activity.KHKXRuleActivity;
import com.lordefen.tx.bean.AdvertisementBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/** Head images, plain images, banners (youth Banner 2.x) and saving a picture to the gallery. */
public class ImageUtils {

    /** A round head image; the default head while loading or when there is none. */
    public static void glideRoundOrUserContext(Context context, String url, ImageView imageView) {
        // ic_default is both the placeholder and the error image, so a failing URL still ends on
        // the default head.
        Glide.with(context).load(url).circleCrop()
                .placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(imageView);
    }

    public static void glideRoundOrUser(Activity activity, String url, ImageView imageView) {
        // Glide refuses to start a load for a destroyed activity, so the load is skipped once the
        // activity is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        glideRoundOrUserContext(activity, url, imageView);
    }

    public static void setImage(Context context, String url, ImageView imageView) {
        // Same defaults as the head image but without circleCrop, so the picture keeps its own
        // shape.
        Glide.with(context).load(url).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(imageView);
    }

    /** Image banner; a tap opens the pictures full screen (isSave non-null: long press there saves). */
    public static void startBanner(final Activity activity, Banner banner, final List<String> images, final String isSave) {
        setUpBanner(activity, banner, images);
        banner.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String data, int position) {
                // The whole list is passed rather than the tapped position, and isSave is
                // forwarded unchanged as the extra.
                browse(activity, images, isSave);
            }
        });
    }

    /** Image banner without a tap action of its own: a listener the caller set on the banner is kept. */
    public static void startBannerNoClick(Activity activity, Banner banner, List<String> images, String tag) {
        setUpBanner(activity, banner, images);
    }

    /** Advert banner: a tap opens the advert's rule article (b_id), when it has one. */
    public static void startBannerAdvert(final Activity activity, Banner banner, List<String> images, final List<AdvertisementBean> adverts) {
        setUpBanner(activity, banner, images);
        banner.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String data, int position) {
                // position indexes adverts, so adverts must run parallel to the banner's images
                // and be at least as long, or get throws IndexOutOfBoundsException.
                AdvertisementBean advert = adverts.get(position);
                // A banner_type of 0 has no article, so only a toast is shown; any other type
                // sends the banner id as a String extra built by concatenation.
                if (advert.getBanner_type() != 0) {
                    activity.startActivity(new Intent(activity, KHKXRuleActivity.class).putExtra("b_id", "" + advert.getBanner_id()));
                } else {
                    ToastUtil.show(activity, "无内容");
                }
            }
        });
    }

    /** Picture banner (company photos); a tap opens them full screen, without saving. */
    public static void startBannerAdvertImage(final Activity activity, Banner banner, final List<String> images) {
        setUpBanner(activity, banner, images);
        banner.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String data, int position) {
                // A null isSave puts a null "isSave" extra, which the browser receives as no save
                // option.
                browse(activity, images, null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void setUpBanner(Activity activity, Banner banner, List<String> images) {
        // An existing adapter means this banner was already set up, so only the data is swapped;
        // repeating the rest would add another indicator and lifecycle observer and call start
        // again.
        if (banner.getAdapter() != null) {
            banner.setDatas(images);
            return;
        }
        banner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String url, int position, int size) {
                // Unlike setImage, no error image is set here; the load is tied to the item view
                // through Glide.with(holder.itemView).
                Glide.with(holder.itemView).load(url).placeholder(R.mipmap.ic_default).into(holder.imageView);
            }
        });
        banner.setIndicator(new CircleIndicator(activity));
        // Each page stays 3000 ms before the banner moves on.
        banner.setLoopTime(3000);
        // With the activity's lifecycle observed, the banner can follow its start and stop; an
        // activity that is not a LifecycleOwner gets no observer.
        if (activity instanceof LifecycleOwner) {
            banner.addBannerLifecycleObserver((LifecycleOwner) activity);
        }
        banner.start();
    }

    private static void browse(Activity activity, List<String> images, String isSave) {
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        // The list travels as a JSON array string under "bannerList", so the receiving screen has
        // to parse it back into a list.
        intent.putExtra("bannerList", JSON.toJSONString(images));
        intent.putExtra("isSave", isSave);
        activity.startActivity(intent);
    }

    /** Asks, then downloads the picture and puts it into the phone's gallery. */
    public static void saveUrl2BitmapDialog(final String url, final Activity activity) {
        // The dialog has a single item, so the clicked index is not checked.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        saveToGallery(url, activity);
                    }
                }).show();
    }

    private static void saveToGallery(final String url, final Activity activity) {
        // Glide and the content resolver use the application context, so the download does not
        // depend on the activity's lifecycle.
        final Context app = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try {
                    // submit().get() blocks until the bitmap is ready, and Glide does not allow
                    // this call on the main thread, so it runs on a new thread.
                    Bitmap bitmap = Glide.with(app).asBitmap().load(url).submit().get();
                    // insertImage returns the new entry's URI string or null on failure; the title
                    // is "IMG_" plus the current time in milliseconds.
                    saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), bitmap,
                            "IMG_" + System.currentTimeMillis(), null);
                } catch (Exception e) {
                    // Any failure is logged and leaves saved null, so the user sees the failure
                    // toast and the thread does not crash.
                    Loger.e("saveUrl2Bitmap", e);
                }
                final boolean ok = saved != null;
                // The toast has to be shown from the UI thread, so the result is posted back to
                // the activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(app, ok ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        }).start();
    }
}
